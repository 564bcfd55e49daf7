/*
 * An actor that ignores input and leaves drawing to Background.draw, passing it the stored band
 * and alpha.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.assets.Background;

/**
 * Touch is disabled so this actor never takes input from the actors under it.
 */
public class BackgroundActor extends Actor {

	/**
	 * Stays -1 until setBand is called.
	 */
	private int band = -1;

	/**
	 * Never changed in this class, so draw always passes 0.
	 */
	private float alpha = 0f;

	public BackgroundActor() {
		setTouchable(Touchable.disabled);
	}

	public void setBand(int band) {
		this.band = band;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// animation
		Background.draw(batch, band, alpha);

	}

}
