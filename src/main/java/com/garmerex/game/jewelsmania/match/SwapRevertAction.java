package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Returning true ends the action after a single call, so onRevert runs once.
 */
class SwapRevertAction extends Action {
    final GemSwap owner;

    SwapRevertAction(GemSwap swap) {
        owner = swap;
    }

    @Override
    public boolean act(float delta) {
        owner.onRevert();
        return true;
    }
}
