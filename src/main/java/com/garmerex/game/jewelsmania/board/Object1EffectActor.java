/*
 * Draws the object1 picture centred on the gem, then the shared object1 animation across the gem's
 * 60 by 60 area, shifted 5 pixels down.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garmerex.game.jewelsmania.assets.Assets;

public class Object1EffectActor extends GemImageActor {

    private Animation object1Animation;
    private float stateTime;

    @Override
    public void init() {
        object1Animation = EffectAnimations.getObject1Animation();
        setRegion(Assets.getGameAtlas().findRegion("object1"));
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        // stateTime belongs to this instance and reset clears it, so each reuse from a pool
        // restarts the animation at its first frame.
        stateTime += Gdx.graphics.getDeltaTime();
        drawRegion(batch, object1Animation.getKeyFrame(stateTime), 0, -5, 60, 60);
    }

    @Override
    public void reset() {
        super.reset();
        object1Animation = null;
        stateTime = 0;
    }
}
