/*
 * Base type for Bezier curves sampled at a parameter t, with static factories for the quadratic
 * and cubic forms. The float factories wrap each coordinate pair in a new Vector2 and pass it to
 * the vector factories.
 */
package com.garmerex.game.jewelsmania.curve;

import com.badlogic.gdx.math.Vector2;

/**
 * Curve
 * 
 */
public abstract class Curve {

	/**
	 * Point
	 */
	protected Vector2 point = new Vector2();

	public static Curve quadratic(final float x1, final float y1, final float cx1, final float cy1, final float x2, final float y2) {
		return quadratic(new Vector2(x1, y1), new Vector2(cx1, cy1), new Vector2(x2, y2));
	}

	public static Curve cubic(final float x1, final float y1, final float cx1, final float cy1, final float cx2, final float cy2, final float x2,
			final float y2) {
		return cubic(new Vector2(x1, y1), new Vector2(cx1, cy1), new Vector2(cx2, cy2), new Vector2(x2, y2));
	}

	public static Curve quadratic(final Vector2 p0, final Vector2 p1, final Vector2 p2) {
		return new QuadraticCurve(p0, p1, p2);
	}

	public static Curve cubic(final Vector2 p0, final Vector2 p1, final Vector2 p2, final Vector2 p3) {
		return new CubicCurve(p0, p1, p2, p3);
	}

	/**
	 * Both subclasses write into the shared point field and return it, so each call overwrites the
	 * previous result.
	 */
	public abstract Vector2 pointAt(float t);
}
