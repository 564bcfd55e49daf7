/*
 * Caches the goal icon regions from the effects atlas as statics; a dispose listener, registered
 * once at class initialization, nulls them so the next load looks them up again.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class GoalTextures implements DisposeListener {
  public static TextureRegion flipRegion, objectOneRegion, objectTwoRegion;

  private GoalTextures() {
  }

  static {
    Assets.addDisposeListener(new GoalTextures());
  }

  public static void loadRegions() {
    // Only flipRegion is tested, since all three fields are set and cleared together.
    if (flipRegion == null) {
      TextureAtlas atlas = Assets.getGameAtlasForFx();
      flipRegion = atlas.findRegion("goal_flip");
      objectOneRegion = atlas.findRegion("goal_object1");
      objectTwoRegion = atlas.findRegion("goal_object2");
    }
  }

  @Override
  public void onDispose() {
    flipRegion = null;
    objectOneRegion = null;
    objectTwoRegion = null;
  }
}
