/*
 * Draws the fail dialog's score panel, with a number that counts up from 0 to the current progress
 * score each time startCount runs. draw reads countAction, so startCount has to run before the
 * actor is first drawn.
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

class ScoreActor extends Actor {

	private TextureRegion scoreBackground;
	private IntAction countAction;

	public ScoreActor() {
		scoreBackground = Assets.getGameDialogAtlas().findRegion("bg_score");
	}

	public void startCount() {
		// A finished IntAction no longer belongs to this actor, so only a count still running is
		// removed; this keeps two counts from updating the display together.
		if (countAction != null && countAction.getActor() == this) {
			removeAction(countAction);
		}

		countAction = Actions.action(IntAction.class);
		countAction.setStart(0);
		countAction.setEnd(JewelsGame.progress.getScore());
		countAction.setDuration(0.7f);
		// sineOut makes the number rise quickly and slow down near the end of the 0.7 s.
		countAction.setInterpolation(Interpolation.sineOut);
		addAction(countAction);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
        // 800 - 617.5 places the panel at x 182.5 relative to the actor; the digits follow at x
        // 210, 40 units lower.
        batch.draw(scoreBackground, 800-617.5f + getX(), getY());

		DigitFont.draw(batch, String.valueOf(countAction.getValue()),
		800 - 590 + getX(), getY() - 40, 20);
	}
}
