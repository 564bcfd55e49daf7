/*
 * Image banner that drops in from the top, bounces, then grows and fades out before it removes
 * itself. It returns its pause id to the current BoardStage through onNoMoreMatchesShown.
 */
package com.garmerex.game.jewelsmania.banners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;

class NoMoreMatchesBanner extends TextureImage implements Runnable {
	private int pauseId;

	public NoMoreMatchesBanner() {
		super(Assets.getGameDialogAtlas(), "no_more_matches");
		// Setting the origin at the centre makes the later scaleTo grow the image around its
		// middle.
		setOrigin(getWidth()/2, getHeight()/2);
		setTouchable(Touchable.disabled);
	}

	public void show(int pauseId) {
		this.pauseId = pauseId;

		BoardStage.current().addActor(this);
		
		clearActions();
		
		// Scale and alpha are reset here because the previous run ended at scale 2 and alpha 0.
		setPosition((480 - getWidth()) / 2, 800);
		setScale(1f);
		getColor().a = 1f;
		// Trace of y: 800-370 = 430, then the bounces add +30-20+15-10+5 = +20, so the image rests
		// at 450 before the 0.1 s grow and fade.
		addAction(Actions.sequence(
						Actions.moveBy(0, -370, 0.5f, Interpolation.sineOut),
						Actions.moveBy(0, 30, 0.05f),
						Actions.moveBy(0, -20, 0.05f),
						Actions.moveBy(0, 15, 0.05f),
						Actions.moveBy(0, -10, 0.05f),
						Actions.moveBy(0, +5, .05f),
						Actions.delay(.3f),
						Actions.parallel(
							Actions.scaleTo(2f, 2f, .1f),
							Actions.fadeOut(.1f)
						),
						Actions.run(this)));

		SoundPlayer.playSound(36);
	}

	@Override
	public void run() {
		remove();
		
		BoardStage.current().onNoMoreMatchesShown(pauseId);
	}
}
