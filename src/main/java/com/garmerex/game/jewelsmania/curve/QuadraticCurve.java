package com.garmerex.game.jewelsmania.curve;

import com.badlogic.gdx.math.Vector2;

/**
 * Quadratic curve
 * 
 */
public class QuadraticCurve extends Curve {

	public Vector2 start, end, control;

	public QuadraticCurve(final Vector2 start, final Vector2 control, final Vector2 end) {
		this.start = start;
		this.control = control;
		this.end = end;
	}

	/**
	 * Interpolate using quadratic Bezier formulas
	 */
	@Override
	public Vector2 pointAt(final float t) {
		// Weights (1-t)^2, 2(1-t)t, t^2 sum to 1. At t=0.5 they are 0.25, 0.5, 0.25, so the
		// control point pulls hardest mid-curve. t is not clamped.
		final float I = 1f - t;
		final float t2 = t * t;
		final float I2 = I * I;
		final float l1 = 2f * I * t;
		point.x = // quadratic bezier
		I2 * start.x + // start point
				l1 * control.x + // deformed by control point
				t2 * end.x; // finally reach end point
		point.y = // quadratic bezier
		I2 * start.y + // start point
				l1 * control.y + // deformed by control point
				t2 * end.y; // finally reach end point

		// The same point instance is returned every time.
		return point;
	}
}
