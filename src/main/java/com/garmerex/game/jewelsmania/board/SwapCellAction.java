package com.garmerex.game.jewelsmania.board;

import com.garmerex.game.jewelsmania.effects.GemMatchResolver;
import com.garmerex.game.jewelsmania.actions.OnceAction;

public class SwapCellAction extends OnceAction {

    private Gem cell;

    @Override
    public void perform() {
        //Activate the gem:
        GemMatchResolver.activateGem((Gem) actor, cell);
        //Update gem state:
        if (cell != null) {
            cell.release();
            ((Gem) actor).release();
        }
    }

    /**
     * Both gems are selected only when there is a partner cell. A null cell leaves selection
     * alone.
     */
    public void setCells(Gem actor, Gem cell) {
        this.cell = cell;
        if (cell != null) {//Select both cells:
            cell.hold();
            actor.hold();
        }
    }

    @Override
    public void reset() {
        super.reset();
        cell = null;
    }
}
