/*
 * Plays a libGDX Animation at a fixed point and rotation on board layer 1 for a caller-chosen
 * time, then takes itself off the stage and returns to the Pools pool. spawn fills a pooled
 * instance and adds it to the board. act advances the clock that draw uses to pick the frame.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;
import com.garmerex.game.jewelsmania.screen.BoardStage;

public class AnimationEffect extends Actor implements Poolable {
    private Animation animation;
    private float elapsed;
    private float duration;

    public static void spawn(Animation animation, float duration,
        float x, float y, float rotation) {
        AnimationEffect fx = Pools.obtain(AnimationEffect.class);
        fx.setAnimation(animation);
        fx.setDuration(duration);
        fx.setX(x);
        fx.setY(y);
        fx.setRotation(rotation);
        BoardStage.current().addToLayer(fx, 1);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        // The test is strictly greater, so a 0.5 s effect still draws on the frame where elapsed
        // is exactly 0.5. It is removed from the stage before being freed, so it is detached
        // before the pool can hand it out again.
        if (elapsed > duration) {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Frames are chosen by the same elapsed clock as the expiry check.
        TextureRegion frame = animation.getKeyFrame(elapsed);
        SpriteRenderer.drawRotated(batch, frame, getX(), getY(), getRotation());
    }

    @Override
    public void reset() {
        // Only the animation and the clock are cleared; spawn sets duration, position and rotation
        // afresh on each reuse.
        animation = null;
        elapsed = 0;
    }
}
