/*
 * Draws the "item" atlas region for the gem's kind over the shared flame animation, advancing its
 * own clock by each frame's delta time.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;

public class FlameItemActor extends BaseActorDrawable {

    private Animation flameAnimation;
    private float stateTime;
    private TextureRegion itemRegion;

    @Override
    public void init() {
        flameAnimation = EffectAnimations.getFlameAnimation();
        itemRegion = Assets.getGameAtlas().findRegion("item", actor.getKind());
    }

    @Override
    public void draw(SpriteBatch batch) {
        stateTime += Gdx.graphics.getDeltaTime();
        // The flame is drawn first, at 72 by 71 and offset by -6,-5, so it spills a few pixels
        // past the 60 by 60 item painted over it.
        drawRegion(batch, flameAnimation.getKeyFrame(stateTime), -6, -5, 72, 71);
        drawRegion(batch, itemRegion, 0, 0, 60, 60);
    }

    @Override
    public void reset() {
        super.reset();
        flameAnimation = null;
        stateTime = 0;
        itemRegion = null;
    }
}
