package com.garmerex.game.jewelsmania.screen;

import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.actions.OnceAction;

/**
 * Last step of the booster animation: unlocks the gem and tells it its transformation finished.
 */
public class TileResetAction extends OnceAction {

  @Override
  public void perform() {
    Gem ti = (Gem) actor;
    ti.setLocked(false);
    ti.onTransformed();
  }

}
