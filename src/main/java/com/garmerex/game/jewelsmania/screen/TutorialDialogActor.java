/*
 * Draws the tutorial dialog: the ready_go_arcade background stretched to 490x142 at the actor's
 * position, with the current label region centred on it. Both are tinted by the actor's colour and
 * the parent alpha.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

class TutorialDialogActor extends Actor {
	/**
	 * setLabel must be called before the first draw.
	 */
	private TextureRegion label;
	/**
	 * Fetched once, when the actor is constructed.
	 */
	private TextureRegion background = Assets.getGameDialogAtlas().findRegion("ready_go_arcade");

	public TutorialDialogActor() {
	}

	public void setLabel(TextureRegion label) {
		this.label = label;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The batch colour is saved and restored so the tint and alpha apply only to this actor.
		SpriteRenderer.pushColor(batch);
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX();
		float y = getY();
		batch.draw(background, x, y, 490.0F, 142.0F);
		// Centers the label inside the 490x142 background
		float labelX = (490 - label.getRegionWidth()) / 2 + x;
		float labelY = (142 - label.getRegionHeight()) / 2 + y;
		batch.draw(label, labelX, labelY);
		SpriteRenderer.popColor(batch);
	}
}
