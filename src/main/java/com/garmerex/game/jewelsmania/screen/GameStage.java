/*
 * Scene2d stage sized 480 by 800 that draws through the game's shared sprite batch and passes
 * setBackground bands to a single background actor built on first use.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmerex.game.jewelsmania.JewelsGame;

public class GameStage extends Stage {
	private BackgroundActor background;

	public GameStage() {
		super(480.0F, 800.0F, false, JewelsGame.instance.spriteBatch);
	}

	// Lazily creates the layer and puts it behind all other actors
	private BackgroundActor getBackground() {
		if (background == null) {
			background = new BackgroundActor();
			getRoot().addActorAt(0, background);
		}

		return background;
	}

	public void setBackground(int band) {
		getBackground().setBand(band);
	}
}
