package com.garmerex.game.jewelsmania.screen;

import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.actions.OnceAction;

/**
 * Middle step of the booster animation: turns the gem into special 4 and plays its sound.
 */
public class TileSpecialAction extends OnceAction {
  @Override
  public void perform() {
    ((Gem) actor).setSpecial(Gem.HYPERSPACE);
    SoundPlayer.playSound(52);
  }
}
