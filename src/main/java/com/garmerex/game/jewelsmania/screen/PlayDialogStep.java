/*
 * Dialog step that shows only on level 19: it dims everything but the hint panel and continue
 * button, places the dialog_p dialog at the base height and gives the continue label a delayed
 * blink at y 240.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.state.LevelState;

class PlayDialogStep extends DialogStep {
	final TutorialStage owner;
	/**
	 * Both areas are passed to the dimmer as exclusions each time the content is shown.
	 */
	private final Rectangle[] highlightAreas = {
			TutorialStage.hintPanelBounds,
			TutorialStage.continueButtonBounds
	};

	PlayDialogStep(TutorialStage owner) {
		super(owner);

		this.owner = owner;
	}

	@Override
	public boolean isReady() {
		// Shown only on level 19.
		return LevelState.levelId == 19;
	}

	@Override
	protected void showContent() {
		// Leaves the hint panel and continue button undimmed.
		owner.dimmer.splitFreeRects(highlightAreas);
		owner.dialogActor.setPosition(0, TutorialStage.dialogBaseY);
		owner.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_p"));
		// Overrides the y of 130 set in start.
		owner.continueLabel.setY(300 - 60);
		// The label starts fading in after 2.7 + 1.5 = 4.2 s.
		scheduleFade(2.7F);
	}
}
