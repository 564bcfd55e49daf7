/*
 * Two limit kinds, which decide whether a level's limit counts moves or time.
 */
package com.garmerex.game.jewelsmania.match;

public enum LimitType
{
	Moves,
	Time
}
