/*
 * Image banner with the same slide-in, bounce, hold and slide-out sequence as the out-of-moves
 * banner but with a different image and sound. When the sequence ends it removes itself and
 * reports its pause id through onOutOfTimeShown.
 */
package com.garmerex.game.jewelsmania.banners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;

public class OutOfTimeBanner extends TextureImage implements Runnable {
	private int pauseId;

	public OutOfTimeBanner() {
		super(Assets.getGameDialogAtlas(), "out_of_time");
		setTouchable(Touchable.disabled);
	}

	public void show(int pauseId) {
		this.pauseId = pauseId;
		BoardStage.current().addActor(this);
		
		clearActions();
		
		setPosition(480, (800 - getHeight()) / 2);

		// Starting at x=480, the first move lands at (480-w)/2-10, and the +20, -15, +5 bounces
		// net +10, which centres the image.
		addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.moveBy(((480 - getWidth()) / 2 -10) - 480, 0, 0.2f, Interpolation.sine),
				Actions.moveBy(20, 0, 0.08f), 
				Actions.moveBy(-15, 0, 0.08f),
				Actions.moveBy(+5, 0, .08f), 
				Actions.delay(.8f), 
				Actions.moveBy(-800, 0, 0.2f, Interpolation.sineIn), 
				Actions.delay(0.5f), 
				Actions.run(this)));
		
		SoundPlayer.playSound(38);
	}

	@Override
	public void run() {
		remove();
		
		BoardStage.current().onOutOfTimeShown(pauseId);
	}
}
