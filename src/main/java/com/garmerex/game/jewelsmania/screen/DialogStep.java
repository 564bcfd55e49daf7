/*
 * Base for tutorial steps that show a dialog until a tap or a back-key release dismisses it. start
 * shows the shared continue label at (76, 130), drops its old actions and then calls the
 * subclass's showContent. showContent can move the label and call scheduleFade to make it blink.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;

abstract class DialogStep extends AbstractStep {
	final TutorialStage owner;

	DialogStep(TutorialStage owner) {
		super(owner);

		this.owner = owner;
	}

	@Override
	public boolean containsCell(int col, int row) {
		// Every cell is reported as inside the step.
		return true;
	}

	protected abstract void showContent();

	@Override
	public boolean handleInput(InputEvent event) {
		// Dismisses on back key release or touch up. Every event is consumed either way.
		if (BackKeyUtils.isBackKeyUp(event) || event.getType() == InputEvent.Type.touchUp) {
			dismiss();
		}

		return true;
	}

	@Override
	public final void start() {
		owner.continueLabel.setVisible(true);
		owner.continueLabel.setPosition(76.0F, 130.0F);
		// Clears the fade loop left by an earlier dialog before showContent schedules its own.
		owner.continueLabel.clearActions();
		showContent();
	}

	@Override
	public void pause() {
	}

	protected final void scheduleFade(float delay) {
		// Alpha starts at 0 so the label stays hidden during the delay.
		owner.continueLabel.getColor().a = 0.0F;
		// Timing: after delay + 1.5 s the label fades in over 1.2 s, holds 0.3 s, fades out over
		// 1.2 s and waits 0.6 s, a 3.3 s cycle repeated without end (count -1).
		owner.continueLabel.addAction(
				Actions.delay(delay + 1.5F,
				Actions.repeat(-1,
				Actions.sequence(
				Actions.fadeIn(1.2F, Interpolation.sine),
				Actions.delay(0.3F),
				Actions.fadeOut(1.2F, Interpolation.sine),
				Actions.delay(0.6F)))));
	}
}
