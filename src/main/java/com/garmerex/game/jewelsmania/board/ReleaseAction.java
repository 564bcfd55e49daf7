/*
 * Ends a gem's hold by calling release on the target, which is the counterpart of Gem.hold.
 */
package com.garmerex.game.jewelsmania.board;

import com.garmerex.game.jewelsmania.actions.OnceAction;

/**
 * The target actor must be a Gem. Any other actor fails the cast.
 */
public class ReleaseAction extends OnceAction {

    @Override
    public void perform() {
        ((Gem) actor).release();
    }
}
