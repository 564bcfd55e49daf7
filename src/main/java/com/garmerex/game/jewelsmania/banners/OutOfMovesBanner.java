/*
 * Image banner that slides in from the right edge, settles with a small bounce, holds, then slides
 * out to the left. After a final delay it removes itself and returns its pause id to BoardStage
 * through onOutOfMovesShown.
 */
package com.garmerex.game.jewelsmania.banners;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;

public class OutOfMovesBanner extends TextureImage implements Runnable {
	private int pauseId;

	public OutOfMovesBanner() {
		super(Assets.getGameDialogAtlas(), "out_of_moves");
		setTouchable(Touchable.disabled);
	}

	public void show(int pauseId) {
		this.pauseId = pauseId;
		
		BoardStage.current().addActor(this);
		
		clearActions();
		
		setPosition(480, (800 - getHeight()) / 2);

		// The first move ends at (480-w)/2-10, and the bounces add +20-15+5 = +10, so the image
		// settles at exactly (480-w)/2. The whole sequence lasts 0.5+0.2+0.24+0.8+0.2+0.5 = 2.44
		// s.
		addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.moveBy(((480 - getWidth()) / 2 -10) - 480, 0, 0.2f, Interpolation.sine),
				Actions.moveBy(20, 0, 0.08f), 
				Actions.moveBy(-15, 0, 0.08f),
				Actions.moveBy(+5, 0, .08f), 
				Actions.delay(.8f), 
				Actions.moveBy(-800, 0, 0.2f,
						Interpolation.sineIn), 
				Actions.delay(0.5f), 
				Actions.run(this)));

		SoundPlayer.playSound(37);
	}

	@Override
	public void run() {
		remove();
		
		BoardStage.current().onOutOfMovesShown(pauseId);
	}
}
