/*
 * Runs once on a gem actor: spawns a burst matching the gem's type at its position, marks the gem
 * removed, holds it for 0.1 seconds and plays a sound.
 */
package com.garmerex.game.jewelsmania.board2;

import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.actions.OnceAction;
import com.garmerex.game.jewelsmania.effects2.ObjectBurst;

public class HitEffectAction extends OnceAction {

    @Override
    public void perform() {
        final Gem target = (Gem)this.actor;
        ObjectBurst.spawn(target.getType(), target.getX(), target.getY());
        target.setRemoved(true);
        target.holdFor(0.1f);
        SoundPlayer.playSound(45);
    }
}
