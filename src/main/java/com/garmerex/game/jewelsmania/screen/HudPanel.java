package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * HUD group BoardStage refreshes each round and reads the highlight colour from.
 */
abstract class HudPanel extends Group {
  public abstract void refresh();

  public abstract Color getGlowColor();
}
