/*
 * Draws the item region for the gem's kind and then the shared lightning animation over it. The
 * animation is upright when the gem's type is 3 and turned 90 degrees otherwise.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garmerex.game.jewelsmania.assets.Assets;

public class LightningItemActor extends GemImageActor {

    private Animation lightningAnimation;
    private float stateTime;

    @Override
    public void init() {
        setRegion(Assets.getGameAtlas().findRegion("item", actor.getKind()));
        lightningAnimation = EffectAnimations.getLightningAnimation();
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        // The clock advances only while the gem is drawn and starts at 0 after reset, so each
        // reuse from a pool begins at the first frame.
        stateTime += Gdx.graphics.getDeltaTime();
        if (actor.getType() == 3) {
            drawRegion(batch, lightningAnimation.getKeyFrame(stateTime), 10, 0, 40, 60);
        } else {
            drawRegionRotated(batch, lightningAnimation.getKeyFrame(stateTime), 10, 0, 40, 60, 90);
        }
    }

    @Override
    public void reset() {
        super.reset();
        lightningAnimation = null;
        stateTime = 0;
    }
}
