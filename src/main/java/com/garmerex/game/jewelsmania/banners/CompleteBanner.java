/*
 * Banner group holding one sprite that slides in from the right, pauses and slides off to the left
 * while a sound plays. After a fixed delay it removes itself and returns its pause id to the
 * current BoardStage through onCompleteShown. show() may be called again, since it clears old
 * actions and resets the sprite position first.
 */
package com.garmerex.game.jewelsmania.banners;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;

class CompleteBanner extends Group implements Runnable {
	private int pauseId;
	private TextureImage sprite;

	public CompleteBanner() {
		setTouchable(Touchable.disabled);

		TextureAtlas atlas = Assets.getGameDialogAtlas();
		
		sprite = new TextureImage(atlas, "complete");
		addActor(sprite);
		
	}

	public void show(int pauseId) {
		this.pauseId = pauseId;

		BoardStage.current().addActor(this);
		
		clearActions();
		
		// The callback runs after 1.8 s, which is longer than the sprite's 0.5+0.06+0.35+0.3 =
		// 1.21 s of motion, so the banner is off screen before it is removed.
		addAction(Actions.delay(1.8f, Actions.run(this)));

		sprite.clearActions();
		// Trace of x: 480, then -390 gives 90, then -10 gives 80, and after the pause -480 gives
		// -400.
		sprite.setPosition(480, 458);
		sprite.addAction(Actions.sequence(
					Actions.moveBy(-390, 0, .5f, Interpolation.sineOut),
					Actions.moveBy(-10, 0, .06f),
					Actions.delay(.35f),
					Actions.moveBy(-480, 0, .3f, Interpolation.sineIn)
				));

		SoundPlayer.playSound(35);
	}

	@Override
	public void run() {
		remove();
		
		BoardStage.current().onCompleteShown(
				pauseId);
	}
}
