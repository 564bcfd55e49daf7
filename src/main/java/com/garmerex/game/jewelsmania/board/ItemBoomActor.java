/*
 * Draws the item image from its parent class, then a looping boom animation, then the same item
 * region again on top. Each is centred in a 60 by 60 area using its own pixel size.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;

public class ItemBoomActor extends ItemImageActor {

    private TextureRegion itemRegion;
    private Animation boomAnimation;

    private float stateTime;

    public ItemBoomActor() {
    }

    @Override
    public void init() {
        // super.init sets the centred base region that draw paints first, so it has to run even
        // though this class loads the same item region again.
        super.init();
        itemRegion = Assets.getGameAtlas().findRegion("item", actor.getKind());
        boomAnimation = EffectAnimations.getGemBoomAnimation();
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        stateTime += Gdx.graphics.getDeltaTime();
        TextureRegion region = boomAnimation.getKeyFrame(stateTime);
        // A frame 40 wide and 30 tall gets offsets of 10 and 15, which centres it in the 60 by 60
        // area.
        drawRegion(batch, region, (60f - region.getRegionWidth()) / 2, (60f - region.getRegionHeight()) / 2,
                region.getRegionWidth(), region.getRegionHeight());
        drawRegion(batch, itemRegion, (60f - itemRegion.getRegionWidth()) / 2, (60f - itemRegion.getRegionHeight()) / 2
                , itemRegion.getRegionWidth(), itemRegion.getRegionHeight());
    }

    @Override
    public void reset() {
        super.reset();
        itemRegion = null;
        boomAnimation = null;
        stateTime = 0;
    }
}
