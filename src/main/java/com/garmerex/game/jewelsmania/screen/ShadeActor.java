/*
 * Paints a translucent black rectangle over the play area by pausing the stage's SpriteBatch and
 * filling with the game's shared ShapeRenderer. The fill's opacity is the actor's color alpha
 * times the parent alpha times a fixed multiplier, so fadeIn and fadeOut animate only the color
 * alpha while the multiplier caps how dark the shade gets.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.JewelsGame;

public class ShadeActor extends Actor {
	/**
	 * Extra opacity factor applied on top of the color alpha; 0.7 when the no-argument constructor
	 * is used.
	 */
	private float alpha;

	public ShadeActor() {
		this(0.7f);
	}

	/**
	 * gray background
	 */
	public ShadeActor(float alpha) {
		this.setAlpha(alpha);
		// setColor copies black into the actor's color, leaving its alpha at 1 until fadeIn resets
		// it.
		setColor(Color.BLACK);
	}

	@Override
	public void addAction(Action action) {
		super.addAction(action);
	}

	/**
	 * show shade
	 * 
	 * @param duration
	 */
	public void fadeIn(float duration) {
		clearActions();
		setVisible(true);
		// Starting from 0 makes the fade begin transparent even if the shade was already showing.
		getColor().a = 0f;
		addAction(Actions.fadeIn(duration));
	}

	/**
	 * hide shade
	 * 
	 * @param duration
	 */
	public void fadeOut(float duration) {
		clearActions();
		// Hiding once the fade ends keeps the actor from drawing while fully transparent.
		addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false)));
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * fill rect
	 */
	protected void fillRect(float x, float y, float width, float height) {
		// in the JewelsGame class we have a shared environment, ShapeRenderer
		JewelsGame.instance.shapeRenderer.rect(x, y, width, height);
	}

	/**
	 * end shape
	 * 
	 * @param batch
	 */
	protected void endShapes(SpriteBatch batch) {
		JewelsGame.instance.shapeRenderer.end();
		// turn off blending
		Gdx.gl.glDisable(GL20.GL_BLEND);
		batch.begin();
	}

	/**
	 * begin shape
	 * 
	 * @param batch
	 * @param parentAlpha
	 */
	protected void beginShapes(SpriteBatch batch, float parentAlpha) {
		// The batch has to end before the ShapeRenderer begins; endShapes reverses this and begins
		// the batch again so later actors keep drawing.
		batch.end();
		// turn on blending
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Standard alpha blending makes the fill translucent rather than solid black.
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		JewelsGame.instance.shapeRenderer
				.setProjectionMatrix(JewelsGame.instance.camera.combined);
		JewelsGame.instance.shapeRenderer.begin(ShapeType.Filled);

		Color color = getColor();
		// Example: after fadeIn, with parent alpha 1 and multiplier 0.9, the fill is drawn at 0.9
		// opacity.
		JewelsGame.instance.shapeRenderer.setColor(color.r, color.g, color.b,
				color.a * parentAlpha * alpha);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		beginShapes(batch, parentAlpha);

		// Covers 480 by 800 stage units from the origin.
		fillRect(0, 0, 800 - 320, 800);

		endShapes(batch);

	}

}
