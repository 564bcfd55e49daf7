/*
 * Draws one atlas region centred on the gem. By default this is "gem" indexed by the gem's kind,
 * and subclasses replace it through setRegion.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;

public class GemImageActor extends BaseActorDrawable {

    private float offsetY;
    private float regionHeight;
    private float regionWidth;
    private float offsetX;
    private TextureRegion region;

    @Override
    public void init() {
        setRegion(Assets.getGameAtlas().findRegion("gem", actor.getKind()));
    }

    @Override
    public void draw(SpriteBatch batch) {
        drawRegion(batch, region, offsetX, offsetY, regionWidth, regionHeight);
    }

    /**
     * Uses the region's pixel size as its draw size and centres it on actor, so a 50 by 50 region
     * on a 60 by 60 gem gets offsets of 5,5. actor must already be set.
     */
    protected final void setRegion(TextureRegion region) {
        this.region = region;
        regionWidth = region.getRegionWidth();
        regionHeight = region.getRegionHeight();
        offsetX = (actor.getWidth() - regionWidth) / 2;
        offsetY = (actor.getHeight() - regionHeight) / 2;
    }

    @Override
    public void reset() {
        super.reset();
        region = null;
    }
}
