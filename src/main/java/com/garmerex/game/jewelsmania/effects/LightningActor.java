/*
 * Pooled actor that draws one lightning strike at a point: an animated burst centred there, plus a
 * beam strip. A horizontal beam is drawn twice, rotated by 90 and -90 degrees about its bottom
 * centre. A vertical beam is drawn up and, rotated 180 degrees, down, with each piece cropped to
 * its distance from the top or bottom edge. The actor advances its own clock, and after 0.55
 * seconds it removes itself and returns to the pool.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

public class LightningActor extends Actor {
	private boolean horizontal;
	private float stateTime;

	private int topClip, bottomClip;

	/**
	 * The clip distances are only recomputed for a vertical beam. The horizontal branch of draw never
	 * reads them.
	 */
	public void setup(float x, float y, boolean horizontal) {
		setX(x);
		setY(y);
		this.horizontal = horizontal;
		// distances from the beam to the top and bottom edges
		if (!horizontal) {
			// Takes 480 as the top edge. For y = 100, topClip is 380 and bottomClip is 100.
			topClip = Math.round(480.0f - y);
			bottomClip = Math.round(y);
		}
		stateTime = 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		if (stateTime > 0.55f) {
			// The actor is detached before it is freed, so a pooled instance is never still on the
			// stage when handed out again.
			remove();
			Pools.free(this);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float ox = getX(), oy = getY();
		SpriteRenderer.drawAt(batch, LightningEffects.getLightning().getKeyFrame(stateTime), ox, oy);
		TextureRegion xRegion = LightningEffects.getLightningX().getKeyFrame(stateTime);
		int w = xRegion.getRegionWidth(), h = xRegion.getRegionHeight();
		float localXP = -w / 2f;
		if (horizontal) {
			batch.draw(xRegion, ox + localXP, oy, -localXP, 0, w, h, 1, 1, 90);
			batch.draw(xRegion, ox + localXP, oy, -localXP, 0, w, h, 1, 1, -90);

		} else {
			int regionOffsetX = 0, regionOffsetY, regionWidth = w, regionHeight;
			// Keeps only the topReserve rows nearest the origin. With h = 400 and topClip = 380,
			// the offset is 20 and the height 380, so the beam stops at the edge.
			int topReserve = Math.min(topClip, h);
			regionOffsetY = h - topReserve;
			regionHeight = topReserve;
			clipRegion.setRegion(xRegion, regionOffsetX, regionOffsetY, regionWidth, regionHeight);
			batch.draw(clipRegion, ox + localXP, oy, regionWidth, regionHeight);
			int bottomReserve = Math.min(bottomClip, h);
			regionOffsetY = h - bottomReserve;
			regionHeight = bottomReserve;
			clipRegion.setRegion(xRegion, regionOffsetX, regionOffsetY, regionWidth, regionHeight);
			batch.draw(clipRegion, ox + localXP, oy, -localXP, 0, regionWidth, regionHeight, 1, 1, 180);
			clipRegion.setTexture(null);
		}
	}

	/**
	 * Scratch region reused for the cropped beam pieces, so draw allocates nothing per frame.
	 */
	private final TextureRegion clipRegion = new TextureRegion();
}
