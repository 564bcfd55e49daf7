/*
 * Each goal pairs a limit type with a goal kind in public final fields; only the Flip kind has a
 * Time variant.
 */
package com.garmerex.game.jewelsmania.match;

public enum LevelGoal
{
	MovesFlip( LimitType.Moves, GoalKind.Flip ),
	MovesObject( LimitType.Moves, GoalKind.Object ),
	MovesScore( LimitType.Moves, GoalKind.Score ),
	TimeFlip( LimitType.Time, GoalKind.Flip );

	public final LimitType limitType;
	public final GoalKind goalKind;

	private LevelGoal(LimitType limitType, GoalKind goalKind) {
		this.limitType = limitType;
		this.goalKind = goalKind;
	}
}
