/*
 * Loads the limit label regions and the moves and time digit arrays, storing the arrays in
 * LimitWidget's static fields. The lookups run on every call with no cache check, and a dispose
 * listener registered at class initialization nulls the move label and moves digits.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class LimitTextures implements DisposeListener {
  public static TextureRegion limitMoveRegion, limitTimesRegion;

  private LimitTextures() {
  }

  static {
    Assets.addDisposeListener(new LimitTextures());
  }

  public static void loadRegions() {
    TextureAtlas atlas = Assets.getGameAtlasForFx();

    limitMoveRegion = atlas.findRegion("limit_move");
    limitTimesRegion = atlas.findRegion("limit_times");

    LimitWidget.movesRegions = atlas.findRegions("limit_moves").toArray(TextureRegion.class);
    LimitWidget.timeRegions = atlas.findRegions("limit_time").toArray(TextureRegion.class);
  }

  @Override
  public void onDispose() {
    limitMoveRegion = null;
    LimitWidget.movesRegions = null;
  }
}
