/*
 * spawn fetches a pooled instance, init resets it and queues its actions, and the instance is
 * added to board layer 4. draw then renders the current scale, rotation and alpha each frame.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.actions.RemoveActorAction;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.screen.BoardStage;

/**
 * Pooled burst drawn centered on its origin: it shrinks through zero while rotating and vanishes
 * at 0.4 s; at 1 s it leaves the stage for its pool.
 */
public class ObjectBurst extends Actor implements Poolable {
    private TextureRegion region;

    public static void spawn(int id, float x, float y) {
        ObjectBurst fx = Pools.obtain(ObjectBurst.class);
        fx.init(id, x, y);
        BoardStage.current().addToLayer(fx, 4);
    }

    private void init(int id, float x, float y) {
        TextureAtlas atlas = Assets.getGameAtlasForPanel();
        // id 14 selects object1 and every other id selects object2. These images come from the
        // panel atlas, not from the effects atlas.
        region = atlas.findRegion( id == 14 ? "object1" : "object2");
        setPosition(x, y);
        setSize(60, 60);
        // The origin is the centre of the 60 by 60 box, so scaling and rotation pivot around x+30,
        // y+30, while x and y mark the lower-left corner.
        setOrigin(30, 30);
        // Alpha, scale and rotation are reset because a reused instance keeps the faded, flipped
        // and turned state of its previous run.
        getColor().a = 1;
        setScale(1);
        setRotation(0);
        // A zero-length fadeOut after the 0.4 s delay hides the image at once. The 1 s scale tween
        // is the longest branch, so removal waits for it, after the 0.8 s, 144-degree turn has
        // already ended.
        addAction(
            Actions.sequence(
                Actions.parallel(
                    Actions.delay(0.4f, Actions.fadeOut(0)),
                    Actions.scaleTo(-10, -10, 1f, Interpolation.sineIn),
                    Actions.rotateBy(144, 0.8f, Interpolation.sine)
                    ),
                RemoveActorAction.obtain()
                )
            );
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The batch tint is saved and restored so the actor's fade does not carry over to later
        // sprites.
        float oldBatchColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
            getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setColor(oldBatchColor);
    }

    @Override
    public void reset() {
        // Only the region is cleared; init sets everything else again.
        region = null;
    }
}
