/*
 * Maps a praise index from 0 to 4 to one of five named word images for BonusEffect.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

import java.util.Arrays;

/**
 * Lazy per-index cache of praise regions, cleared when assets are disposed so the next lookup
 * reads the reloaded atlas.
 */
class PraiseRegions implements DisposeListener {
    private static final String[] words = { "good", "perfect", "awesome",
        "spectacular", "unbelievable" };

    /**
     * There is one slot per word, so an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static TextureRegion[] regions = new TextureRegion[words.length];

    static {
        Assets.addDisposeListener(new PraiseRegions());
    }

    private PraiseRegions() {
    }

    public static TextureRegion getRegion(int index) {
        TextureRegion region = regions[index];
        if (region == null) {
            TextureAtlas atlas = Assets.getGameAtlasForFx();
            // The result is stored so later calls skip the atlas search; a null result leaves the
            // slot empty and is searched again next time.
            regions[index] = region = atlas.findRegion(words[index]);
        }
        return region;
    }

    @Override
    public void onDispose() {
        // Slots are cleared in place, so the array stays the same length as words.
        Arrays.fill(regions, null);
    }

}
