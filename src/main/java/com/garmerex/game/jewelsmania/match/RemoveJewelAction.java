/*
 * Runs once on its actor, which must be a Gem, and spawns that gem's fragment effect.
 */
package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.actions.OnceAction;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.effects.FragmentEffects;

public class RemoveJewelAction extends OnceAction {
	@Override
	public void perform() {
		FragmentEffects.spawnFragments((Gem) actor);
	}
}
