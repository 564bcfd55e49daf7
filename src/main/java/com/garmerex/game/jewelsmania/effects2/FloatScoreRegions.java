/*
 * Lazily loads the float_score images from the effects atlas and hands out one per digit for
 * ScoreLabel. A dispose listener registered at class load nulls the cache, so the next lookup
 * reloads it.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class FloatScoreRegions implements DisposeListener {
    private static Array<AtlasRegion> regions;

    static {
        Assets.addDisposeListener(new FloatScoreRegions());
    }

    private FloatScoreRegions() {
    }

    @Override
    public void onDispose() {
        regions = null;
    }

    public static TextureRegion getRegion(int digit) {
        if (regions == null) {
            TextureAtlas atlas = Assets.getGameAtlasForFx();
            regions = atlas.findRegions("float_score");
        }
        // digit is a position in the region array and must be within its size.
        return regions.get(digit);
    }
}
