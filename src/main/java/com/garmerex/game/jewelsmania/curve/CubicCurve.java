package com.garmerex.game.jewelsmania.curve;

import com.badlogic.gdx.math.Vector2;

/**
 * Cubic curve
 * 
 */
public class CubicCurve extends Curve {

	public Vector2 start, end, control1, control2;

	public CubicCurve(final Vector2 start, final Vector2 control1, final Vector2 control2, final Vector2 end) {
		super();
		this.start = start;
		this.control1 = control1;
		this.control2 = control2;
		this.end = end;
	}

	/**
	 * Interpolate using cubic Bezier formulas
	 */
	@Override
	public Vector2 pointAt(final float t) {
		// Bernstein weights (1-t)^3, 3(1-t)^2 t, 3(1-t)t^2, t^3 sum to 1. At t=0.5 they are 0.125,
		// 0.375, 0.375, 0.125. t is not clamped.
		final float I = 1f - t;
		final float t2 = t * t;
		final float I2 = I * I;
		final float I3 = I2 * I;
		final float c1 = 3f * I2 * t;
		final float c2 = 3f * I * t2;
		final float t3 = t2 * t;
		point.x = // cubic bezier
		I3 * start.x + // start point
				c1 * control1.x + // deformed by control 1
				c2 * control2.x + // deformed by control 2
				t3 * end.x; // finally reach end point
		point.y = // cubic bezier
		I3 * start.y + // start point
				c1 * control1.y + // deformed by control 1
				c2 * control2.y + // deformed by control 2
				t3 * end.y; // finally reach end point

		// The same point instance is returned every time.
		return point;
	}

}
