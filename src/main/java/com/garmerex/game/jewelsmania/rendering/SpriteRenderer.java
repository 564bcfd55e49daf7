/*
 * Static helpers for drawing texture regions on a SpriteBatch. Regions are drawn either centred on
 * a point or placed relative to a scene2d Actor, following its position, scale and rotation. A
 * single static color stack lets callers save the batch tint with pushColor and restore it with
 * popColor, so calls must come in matching pairs.
 */
package com.garmerex.game.jewelsmania.rendering;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.FloatArray;

public class SpriteRenderer {

	/**
	 * Tints are stored as packed float bits; the stack is static, so every caller and batch shares
	 * it.
	 */
	private static final FloatArray colorStack = new FloatArray();

	public static void popColor(final SpriteBatch batch) {
		batch.setColor(colorStack.pop());
	}

	public static void drawAt(final SpriteBatch batch, final TextureRegion r, final float x, final float y) {
		drawRotated(batch, r, x, y, 0);
	}

	public static void drawRotated(final SpriteBatch batch, final TextureRegion r, final float x, final float y, final float rotation) {
		// Absolute values keep the drawn size non-negative.
		final float w = Math.abs(r.getRegionWidth());
		final float h = Math.abs(r.getRegionHeight());
		drawCentered(batch, r, x, y, w, h, rotation);
	}

	public static void drawCentered(final SpriteBatch batch, final TextureRegion r, final float x, final float y, final float w, final float h,
			final float rotation) {
		// With no rotation the plain overload is used. Otherwise the pivot is w/2, h/2, the
		// centre, so a 64x64 region at (100,100) is drawn from (68,68) and turns about (100,100).
		if (rotation == 0) {
			batch.draw(r, x - w / 2f, y - h / 2f, w, h);
		} else {
			batch.draw(r, x - w / 2f, y - h / 2f, w / 2f, h / 2f, w, h, 1, 1, rotation);
		}
	}

	public static void drawOnActor(final SpriteBatch batch, final Actor actor, final TextureRegion r, final float originX, final float originY,
			final float w, final float h) {
		final float sx = actor.getScaleX();
		final float sy = actor.getScaleY();
		final float rotation = actor.getRotation();

		if (sx == 1 && sy == 1 && rotation == 0) {
			// originX/originY offset the region from the actor's position; with unit scale and no
			// rotation a plain positioned draw is enough.
			batch.draw(r, originX + actor.getX(), originY + actor.getY(), w, h);
		} else {
			// Subtracting turns the actor's origin into a pivot relative to the region's corner,
			// so both turn about the same point; an actor origin of 32 with region offset 8 gives
			// pivot 24.
			batch.draw(r, originX + actor.getX(), originY + actor.getY(), actor.getOriginX() - originX, actor.getOriginY() - originY, w, h, sx, sy,
					rotation);
		}
	}

	public static void drawOnActorRotated(final SpriteBatch batch, final Actor actor, final TextureRegion r, final float originX,
			final float originY, final float w, final float h, final float localRotation) {

		// Local rotation adds to the actor's; scale comes only from the actor.
		batch.draw(r, originX + actor.getX(), originY + actor.getY(), actor.getOriginX() - originX, actor.getOriginY() - originY, w, h, actor.getScaleX(),
				actor.getScaleY(), actor.getRotation() + localRotation);
	}

	public static void drawOnActorUniformScaled(final SpriteBatch batch, final Actor actor, final TextureRegion r, final float originX, final float originY,
			final float w, final float h, final float localScale, final float localRotation) {
		// The same local scale is applied on both axes.
		drawOnActorScaledRotated(batch, actor, r, originX, originY, w, h, localScale, localScale, localRotation);
	}

	public static void drawOnActorScaledRotated(final SpriteBatch batch, final Actor actor, final TextureRegion r, final float originX, final float originY,
			final float w, final float h, final float localScaleX, final float localScaleY, final float localRotation) {

		// Local and actor scales multiply, so 0.5 local on an actor scaled 2 draws at full size;
		// rotations add.
		batch.draw(r, originX + actor.getX(), originY + actor.getY(), actor.getOriginX() - originX, actor.getOriginY() - originY, w, h, localScaleX
				* actor.getScaleX(), localScaleY * actor.getScaleY(), localRotation + actor.getRotation());
	}

	public static void pushColor(final SpriteBatch batch) {
		// Saves the current tint as packed bits for a later popColor.
		colorStack.add(batch.getColor().toFloatBits());
	}
}
