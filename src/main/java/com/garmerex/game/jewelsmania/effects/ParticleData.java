/*
 * Mutable holder for one particle's age, lifetime, offset and kind.
 */
package com.garmerex.game.jewelsmania.effects;

class ParticleData {
	public float age, lifetime, offsetX, offsetY;
	public int kind;
}
