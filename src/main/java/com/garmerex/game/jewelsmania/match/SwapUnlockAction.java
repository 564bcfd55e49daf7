/*
 * A libGDX action that notifies its owning GemSwap through onMoved from inside an actor's action
 * queue.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Returning true ends the action after a single call, so onMoved runs once.
 */
class SwapUnlockAction extends Action {
    final GemSwap owner;

    SwapUnlockAction(GemSwap swap) {
        owner = swap;
    }

    @Override
    public boolean act(float delta) {
        owner.onMoved();
        return true;
    }
}
