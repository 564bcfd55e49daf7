/*
 * Lazily looks up the combo number images and the combo title image in the effects atlas and keeps
 * them in static fields. The static block registers an instance as a dispose listener when the
 * class is first used. onDispose nulls both fields, so the next getter call searches the atlas
 * again.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class ComboRegions implements DisposeListener {
    private static Array<AtlasRegion> numberRegions;
    private static TextureRegion comboRegion;

    static {
        Assets.addDisposeListener(new ComboRegions());
    }

    private ComboRegions() {
    }

    public static TextureRegion getNumberRegion(int num) {
        if (numberRegions == null) {
            TextureAtlas atlas = Assets.getGameAtlasForFx();
            numberRegions = atlas.findRegions("combo_num");
        }
        // num is a position in the combo_num array, so a value outside its size makes Array.get
        // throw.
        return numberRegions.get(num);
    }

    public static TextureRegion getComboRegion() {
        if (comboRegion == null) {
            TextureAtlas atlas = Assets.getGameAtlasForFx();
            comboRegion = atlas.findRegion("combos");
        }
        return comboRegion;
    }

    @Override
    public void onDispose() {
        comboRegion = null;
        numberRegions = null;
    }
}
