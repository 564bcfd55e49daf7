/*
 * Draws the win dialog's score panel, with a number that counts from 0 up to the current progress
 * score over 0.7 s each time startCount runs. draw reads countAction, so startCount has to run
 * before the first draw.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DigitFont;

class WinScoreActor extends Actor {

	private TextureRegion scoreBackground;
	private IntAction countAction;

	public WinScoreActor() {
		scoreBackground = Assets.getGameDialogAtlas().findRegion("bg_score");
	}

	public void startCount() {
		// Only a count still attached to this actor is removed, so restarting never leaves two
		// counts updating together.
		if (countAction != null && countAction.getActor() == this) {
			removeAction(countAction);
		}

		countAction = Actions.action(IntAction.class);
		countAction.setStart(0);
		countAction.setEnd(JewelsGame.progress.getScore());
		countAction.setDuration(0.7f);
		countAction.setInterpolation(Interpolation.sineOut);
		addAction(countAction);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The panel sits at x 182.5 relative to the actor; the digits start at x 185, 40 units
		// lower, with 30 passed as the last argument where the fail dialog's counter passes 20.
		batch.draw(scoreBackground, 182.5f + getX(), getY());

		DigitFont.draw(batch, String.valueOf(countAction.getValue()),
				185 + getX(), getY() - 40, 30);
	}
}
