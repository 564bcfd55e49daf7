/*
 * Runs a one-shot gem activation through GemMatchResolver, with an optional partner gem. setGems
 * must be called before the action runs. It records the partner and holds both gems, and perform
 * releases both only when a partner exists, so every hold taken here is matched by a release.
 */
package com.garmerex.game.jewelsmania.board;

import com.garmerex.game.jewelsmania.effects.GemMatchResolver;
import com.garmerex.game.jewelsmania.actions.OnceAction;

public class ActivateAction extends OnceAction {

    private Gem partner;

    @Override
    public void perform() {
        //Activate the gem:
        GemMatchResolver.activateGem((Gem) actor, partner);
        //Update gem state:
        if (partner != null) {
            partner.release();
            ((Gem) actor).release();
        }
    }

    /**
     * Both gems are held only when there is a partner. A null partner leaves them
     * alone.
     */
    public void setGems(Gem gem, Gem partner) {
        this.partner = partner;
        if (partner != null) {//Hold both gems:
            partner.hold();
            gem.hold();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the partner means a reused instance with no partner releases nothing from its
        // earlier run.
        partner = null;
    }
}
