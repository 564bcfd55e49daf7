/*
 * Calls the owning swap's onCheck once, then reports itself finished so the sequence it ends
 * completes.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.scenes.scene2d.Action;

class SwapCheckAction extends Action {
    final GemSwap owner;

    SwapCheckAction(GemSwap swap) {
        owner = swap;
    }

    @Override
    public boolean act(float delta) {
        owner.onCheck();
        return true;
    }
}
