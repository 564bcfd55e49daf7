/*
 * A touchable actor drawn from a normal, pressed or disabled region chosen by its current state,
 * with tint, scale and rotation applied. An optional touch padding widens its hit area on every
 * side.
 */
package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TextureButton extends ClickableActor {
	
	private TextureRegion normalRegion;
	private TextureRegion pressedRegion;
	private TextureRegion disabledRegion;
	/**
	 * Extra hit margin on each side in local units; zero uses the default Actor hit test.
	 */
	private float touchPadding;
	
	public final int slot;
	
	public TextureButton(int slot) {
		this.slot = slot;
	}
	
	public void setTouchPadding(float val) {
		touchPadding = val;
	}
	
	protected void drawRegion(SpriteBatch batch, float parentAlpha, TextureRegion textureRegion) {
		// A null region falls back to the normal region, so a missing pressed or disabled image
		// draws the normal one.
		textureRegion = textureRegion == null ? normalRegion : textureRegion;
		// Saves the batch colour as packed bits and restores it at the end, so this actor's tint
		// does not carry over to later draws.
		float oldBatchColor = batch.getColor().toFloatBits();
		final Color color = this.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		final float scaleX = this.getScaleX();
		final float scaleY = this.getScaleY();
		final float rotation = this.getRotation();
		// Without scale or rotation the plain sized draw is used; otherwise the region is
		// transformed around the actor's origin.
		if (scaleX == 1 && scaleY == 1 && rotation == 0) {
			batch.draw(textureRegion, this.getX(), this.getY(), this.getWidth(), this
				.getHeight());
		} else {
			batch.draw(textureRegion, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
				this.getWidth(), this.getHeight(), scaleX, scaleY, rotation);
		}
		batch.setColor(oldBatchColor);
	}
	
	public void setTexturesFromAtlas(TextureAtlas atlas, String name) {
		// Looks up name, name_pressed and name_disabled; any region the atlas lacks comes back
		// null and draws as the normal image.
		setAllTextures(atlas.findRegion(name),
						atlas.findRegion(name + "_pressed"),
						atlas.findRegion(name + "_disabled"));
	}
	
	public void setTextures(TextureRegion normal) {
		setTextures(normal, null);
	}
	
	public void setTextures(TextureRegion normal, TextureRegion pressed) {
		setAllTextures(normal, pressed, null);
	}
	
	public void setAllTextures(TextureRegion normal, TextureRegion pressed, TextureRegion disabled) {
		this.pressedRegion = pressed;
		this.disabledRegion = disabled;
		this.normalRegion = normal;
	}
	
	@Override
	public void draw(SpriteBatch batch, float alpha) {
		if(!this.isInteractive())
			drawRegion(batch, alpha, disabledRegion);
		else if(this.isHeld())
			drawRegion(batch, alpha, pressedRegion);
		else 
			drawRegion(batch, alpha, normalRegion);
	}
	
	
	@Override
	public Actor hit (float x, float y, boolean touchable) {
		if(this.touchPadding != 0) {
			// Matches the default behaviour of ignoring non-touchable actors when a touchable hit
			// is requested.
			if (touchable && getTouchable() != Touchable.enabled) return null;
			// Example: padding 10 on a 50-wide button accepts x from -10 up to but not including
			// 60.
			return (x < -touchPadding || x >= getWidth() + touchPadding
					|| y < -touchPadding || y >= getHeight() + touchPadding) ? null : this;
		}
		else {
			return super.hit(x, y, touchable);
		}
	}

	
}
