/*
 * Unlocks the gem it is attached to; animateIn adds it after the gem is hidden at its new cell.
 */
package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.actions.OnceAction;

public class ShuffleResetAction extends OnceAction {
    @Override
    public void perform() {
        Gem gem = (Gem) actor;
        gem.setLocked(false);
    }
}
