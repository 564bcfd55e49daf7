/*
 * Holds the running level's state in static fields shared across the game. loadLevel fills the
 * level id, goal, gem kind count and limit from LevelData. resetLevel must come after it, because
 * resetLevel copies movesLimit and timeLimit into movesLeft and timeLeft. tickTime and tickMoves
 * count down only in Arcade mode and only for the goal's own limit type, and both stop at zero.
 */
package com.garmerex.game.jewelsmania.state;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.match.LevelGoal;
import com.garmerex.game.jewelsmania.match.LimitType;

public class LevelState {
	public static boolean gameOver;
	public static boolean levelDone;
	public static boolean levelEnded;
	public static int object2Count;

	public static int object1Goal;
	public static int object2Goal;
	public static int goalScore;

	public static int levelId;
	public static LevelGoal goal;

	public static int movesLeft;
	public static int flipGoal;

	public static float timeLeft;
	public static int score;

	public static int flipCount;

	public static int object1Count;
	public static int packLevelCount;
	public static boolean paused;
	public static int gemKinds;
	public static int movesLimit;
	public static int timeLimit;

	public static void resetLevel() {
		gameOver = paused = levelEnded = levelDone = false;
		score = 0;
		// These limits come from the last loadLevel; a limit of the other type keeps whatever an
		// earlier level set.
		movesLeft = movesLimit;
		timeLeft = timeLimit;
		flipCount = object1Count = object2Count = 0;
	}

	public static void tickTime(float delta) {
		if (JewelsGame.progress.isArcade()) {
			if (goal.limitType == LimitType.Time) {
				if (timeLeft > 0) {
					timeLeft -= delta;
					// Clamps an overshoot, so 0.01 left with a delta of 0.016 ends at 0 instead of
					// -0.006.
					if (timeLeft < 0)
						timeLeft = 0;
				}
			}
		}
	}

	public static void loadLevel(int level) {
		levelId = level;
		goal = LevelData.getGoal(level);
		gemKinds = LevelData.getKindCount(level);
		packLevelCount = LevelData.mapGroup(gemKinds);

		// Goal fields are set the same way: Object goals set object1Goal and object2Goal, Score goals
		// set goalScore, and the rest keep stale values.
		switch (goal.limitType) {
			// Only the limit matching the goal's limit type is refreshed; any other limit type
			// leaves both limits unchanged.
			case Moves:
				movesLimit = LevelData.getLimit(level);
				break;
			case Time:
				timeLimit = LevelData.getLimit(level);
				break;
		}

		switch (goal.goalKind) {
			case Object:
				object1Goal = LevelData.getObject1Goal(level);
				object2Goal = LevelData.getObject2Goal(level);
				break;
			case Score:
				goalScore = LevelData.getScoreGoal(level);
				break;
		}
	}

	public static void tickMoves() {
		if (JewelsGame.progress.isArcade()) {
			if (goal.limitType == LimitType.Moves) {
				// Moves stop at zero rather than going negative.
				if (movesLeft > 0) {
					movesLeft--;
				}
			}
		}
	}
}
