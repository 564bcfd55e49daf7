/*
 * One-shot action that makes step the current step of its actor's TutorialStage and starts it; if
 * the actor is on any other stage, the cast fails.
 */
package com.garmerex.game.jewelsmania.screen;

import com.garmerex.game.jewelsmania.actions.OnceAction;

public class SetStepAction extends OnceAction {
	public TutorialStep step;

	@Override
	public void perform() {
		((TutorialStage) actor.getStage()).currentStep = step;
		step.start();
	}

	@Override
	public void reset() {
		super.reset();
		// Drops the step on reset so a pooled action holds no reference.
		step = null;
	}
}
