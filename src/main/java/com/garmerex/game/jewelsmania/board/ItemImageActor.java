/*
 * Uses the "item" atlas region for the gem's kind in place of the default gem region.
 */
package com.garmerex.game.jewelsmania.board;

import com.garmerex.game.jewelsmania.assets.Assets;

public abstract class ItemImageActor extends GemImageActor {

    @Override
    public void init() {
        setRegion(Assets.getGameAtlas().findRegion("item", actor.getKind()));
    }
}
