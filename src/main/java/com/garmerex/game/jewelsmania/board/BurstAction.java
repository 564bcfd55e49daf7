/*
 * Casts its actor to a Cell and bursts it; only ice or box overlays break.
 */
package com.garmerex.game.jewelsmania.board;

import com.garmerex.game.jewelsmania.actions.OnceAction;

public class BurstAction extends OnceAction {

	public BurstAction() {

	}

	@Override
	public void perform() {
		Cell cell = (Cell)actor;
		cell.triggerBurst();
	}
}
