/*
 * Three goal kinds, each used by at least one LevelGoal constant.
 */
package com.garmerex.game.jewelsmania.match;

public enum GoalKind
{
	Flip,
	Object,
	Score
}
