/*
 * An actor that draws one region with its tint, scale and rotation, and can size itself to that
 * region. It can also draw with batch blending turned off for this image.
 */
package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextureImage extends Actor {
	
	private TextureRegion region;
	private boolean fitToRegion;
	
	/**
	 * When true, draw turns batch blending off for this image and back on afterwards.
	 */
	private boolean drawOpaque;
	
	public TextureImage() {
		this(null);
	}
	
	public TextureImage(TextureAtlas atlas, String name) {
		this(atlas.findRegion(name));
	}
	
	public TextureImage(TextureRegion region) {
		this(region, true);
	}
	
	public TextureImage(TextureRegion region, boolean fitToRegion) {
		this.region = region;
		this.fitToRegion = fitToRegion;
		// Sizes the actor only when fitting is on and a region exists; otherwise the current size
		// is kept.
		resizeToRegion();
	}
	
	private void resizeToRegion() {
		if(fitToRegion && region != null) {
			this.setWidth(region.getRegionWidth());
			this.setHeight(region.getRegionHeight());
		}
	}
	
	public void setRegion(TextureRegion region) {
		this.region = region;
		resizeToRegion();
	}
	
	/**
	 * Turning fitting on resizes at once, while turning it off keeps the current size.
	 */
	public void setFitToRegion(boolean fit) {
		this.fitToRegion = fit;
		resizeToRegion();
	}
	
	@Override
	public void draw(SpriteBatch batch, float alpha) {
		// With no region nothing is drawn and the batch is left untouched.
		if(region != null) {
			float oldBatchColor = batch.getColor().toFloatBits();
			final Color color = this.getColor();
			batch.setColor(color.r, color.g, color.b, color.a * alpha);
			final float scaleX = this.getScaleX();
			final float scaleY = this.getScaleY();
			final float rotation = this.getRotation();
			boolean wasBlending = false;
			// Blending is turned back on only if this draw turned it off, so a batch that already
			// had blending off stays that way.
			if(drawOpaque && batch.isBlendingEnabled()) {
				batch.disableBlending();
				wasBlending = true;
			}
			if (scaleX == 1 && scaleY == 1 && rotation == 0) {
				batch.draw(region, this.getX(), this.getY(), this.getWidth(), this
					.getHeight());
			} else {
				batch.draw(region, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
					this.getWidth(), this.getHeight(), scaleX, scaleY, rotation);
			}
			if(wasBlending) batch.enableBlending();
			// Restores the batch colour saved before the tint was applied.
			batch.setColor(oldBatchColor);
		}
	}

}
