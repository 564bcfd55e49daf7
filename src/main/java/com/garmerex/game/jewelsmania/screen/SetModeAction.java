package com.garmerex.game.jewelsmania.screen;

import com.garmerex.game.jewelsmania.actions.OnceAction;

public class SetModeAction extends OnceAction {
	public TutorialStep mode;

	@Override
	public void perform() {
		((TutorialStage) actor.getStage()).currentStep = mode;
		mode.start();
	}

	@Override
	public void reset() {
		super.reset();
		// Drops the step on reset so a pooled action holds no reference.
		mode = null;
	}
}
