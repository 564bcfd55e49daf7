package com.garmerex.game.jewelsmania.state;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.match.LevelGoal;
import com.garmerex.game.jewelsmania.match.LimitType;

public class LevelState {
	public static boolean gameOver;
	public static boolean levelDone;
	public static boolean hintShown;
	public static int streak;

	public static int goalColor;
	public static int goalAmount;
	public static int goalScore;

	public static int levelId;
	public static LevelGoal goal;

	public static int movesLeft;
	public static int pieceCount;

	public static float timeLeft;
	public static int tickCount;

	public static int bonusCount;

	public static int starCount;
	public static int packLevelCount;
	public static boolean paused;
	public static int levelPack;
	public static int movesLimit;
	public static int timeLimit;

	/**
	 * Relies on movesLimit and timeLimit already being set by loadLevel.
	 */
	public static void resetLevel() {
		gameOver = paused = hintShown = levelDone = false;
		tickCount = 0;
		movesLeft = movesLimit;
		timeLeft = timeLimit;
		bonusCount = starCount = streak = 0;
	}

	/**
	 * Counts down only for arcade levels with a time limit. The value is clamped so it stops at 0
	 * and never goes negative.
	 */
	public static void tickTime(float delta) {
		if (JewelsGame.progress.isArcade()) {
			if (goal.limitType == LimitType.Time) {
				if (timeLeft > 0) {
					timeLeft -= delta;
					if (timeLeft < 0)
						timeLeft = 0;
				}
			}
		}
	}

	/**
	 * Only the limit matching the goal's limitType is written; the other limit keeps its value
	 * from an earlier level. Call before resetLevel, which copies these limits.
	 */
	public static void loadLevel(int level) {
		levelId = level;
		goal = LevelData.getGoal(level);
		levelPack = LevelData.getKindCount(level);
		packLevelCount = LevelData.mapGroup(levelPack);

		// Goal fields are set the same way: Object goals set goalColor and goalAmount, Score goals
		// set goalScore, and the rest keep stale values.
		switch (goal.limitType) {
			case Moves:
				movesLimit = LevelData.getLimit(level);
				break;
			case Time:
				timeLimit = LevelData.getLimit(level);
				break;
		}

		switch (goal.goalKind) {
			case Object:
				goalColor = LevelData.getObject1Goal(level);
				goalAmount = LevelData.getObject2Goal(level);
				break;
			case Score:
				goalScore = LevelData.getScoreGoal(level);
				break;
		}
	}

	/**
	 * Counts down only for arcade levels with a move limit, and never below 0.
	 */
	public static void tickMoves() {
		if (JewelsGame.progress.isArcade()) {
			if (goal.limitType == LimitType.Moves) {
				if (movesLeft > 0) {
					movesLeft--;
				}
			}
		}
	}
}
