/*
 * Draws the object2 picture centred on the gem, then the shared object2 animation across the gem's
 * 60 by 60 area at its origin.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garmerex.game.jewelsmania.assets.Assets;

public class Object2EffectActor extends GemImageActor {

    private Animation object2Animation;
    private float stateTime;

    @Override
    public void init() {
        object2Animation = EffectAnimations.getObject2Animation();
        setRegion(Assets.getGameAtlas().findRegion("object2"));
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        // The clock belongs to this instance and reset sets it back to 0, so a drawer reused from
        // a pool starts the animation again from its first frame.
        stateTime += Gdx.graphics.getDeltaTime();
        drawRegion(batch, object2Animation.getKeyFrame(stateTime), 0, 0, 60, 60);
    }

    @Override
    public void reset() {
        super.reset();
        object2Animation = null;
        stateTime = 0;
    }
}
