/*
 * Base action that calls perform() only on its first act() and reports itself finished at once;
 * restart() arms it again.
 */
package com.garmerex.game.jewelsmania.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class OnceAction extends Action {
	protected boolean done;
	
	abstract public void perform();

	@Override
	public boolean act(float delta) {
		if(!done) {
			perform();
			done = true;
		}
		
		return true;
	}
	
	@Override
	public void restart() {
		done = false;
	}
}
