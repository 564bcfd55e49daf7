/*
 * Timed tutorial step for row 3: it cuts a hole over cells (3,3) and (4,3) in the dimmer, puts the
 * dialog_h dialog 32 units above row 4's y, accepts only that pair and hints the gem at (3,3).
 * Pausing fades the tutorial stage out.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Gem;

class Row3SwapStep extends TimedStep {
	final TutorialStage owner;
	/**
	 * Covers cells (3,3) and (4,3); it must stay in step with containsCell and the hint cell.
	 */
	private final Rectangle[] highlightArea = {
		TutorialStage.cellRect(3, 3, 2, 1)
	};

	Row3SwapStep(TutorialStage owner) {
		super(owner);

		this.owner = owner;
	}

	@Override
	public boolean containsCell(int col, int row) {
		// All other cells, including the rest of row 3, are outside the step.
		return (col == 3 || col == 4) && row == 3;
	}

	@Override
	protected Gem getHint() {
		// The hinted gem lies inside the highlighted pair.
		return BoardStage.current().getBoard().getCell(3, 3).getGem();
	}

	@Override
	public void activate() {
		owner.dimmer.splitFreeRects(highlightArea);
		owner.dialogActor.setPosition(0, TutorialStage.rowToY(4) + 32);
		owner.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_h"));
	}

	@Override
	public void pause() {
		// Leaving this step fades the tutorial stage out.
		owner.fadeOutStage(true);
	}
}
