/*
 * Constant-acceleration helpers: time for velocity vi to become vf, displacement vi*t + a*t*t/2,
 * and velocity vi + a*t.
 */
package com.garmerex.game.jewelsmania.physics;

public class Kinematics {

	public static float timeToReach(float vi, float vf, float a) {
		return (vf - vi) / a;
	}

	public static float displacement(float vi, float a, float t) {

		return vi * t + 0.5f * a * t * t;
	}

	public static float product(float a, float b) {
		return a * b;
	}

	public static float valueAfter(float vi, float a, float t) {
		return vi + a * t;
	}

}
