/*
 * Three constant-only modes; nothing shown here attaches data or behaviour.
 */
package com.garmerex.game.jewelsmania.match;

public enum GameMode
{
	Classic,
	Time,
	Arcade
}
