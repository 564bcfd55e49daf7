/*
 * Calls the owning swap's onFinish, which frees the swap to the pool, then reports itself finished
 * at once.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.scenes.scene2d.Action;

class SwapFinishAction extends Action {
    final GemSwap owner;

    SwapFinishAction(GemSwap swap) {
        owner = swap;
    }

    @Override
    public boolean act(float delta) {
        owner.onFinish();
        return true;
    }
}
