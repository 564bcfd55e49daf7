/*
 * Keeps static scoring state for matches and combos and sends points into the current mode's
 * score. During a frame, scoreFor and recordMatch add to pending counters; update, called with the
 * frame delta, folds them into matchCount and comboCount, spawns bonus and combo effects, and
 * clears them. Points pass through applyMultiplier and then addToMode, which scales them outside
 * arcade and adds them to the classic, time or arcade score. reset clears every counter and timer.
 */
package com.garmerex.game.jewelsmania.score;

import com.badlogic.gdx.math.MathUtils;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.LimitType;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.effects2.BonusEffect;
import com.garmerex.game.jewelsmania.effects2.ScoreLabel;
import com.garmerex.game.jewelsmania.effects2.ComboText;

public class ScoreCounter {
	private static int matchCount = 0;
	/**
	 * Seconds of cooldown after a CLOCK trigger; while it is positive, update makes no new CLOCK
	 * roll.
	 */
	private static float bonusTimer = 0.0F;
	private static int comboCount = 0;
	/**
	 * Shared by bonusForCount, indexed from 2, and bonusForSize, indexed from 3; both give 500
	 * past the table's end.
	 */
	private static final int[] bonusTable = new int[] {50, 100, 150, 200, 300, 400, 500};
	private static int pendingMatches = 0;
	private static int pendingGems = 0;
	private static int pendingBonusMatches = 0;
	private static int comboGems = 0;
	/**
	 * Seconds without any match while a combo is active; once it passes 1.8 the combo and its gem
	 * count reset.
	 */
	private static float elapsed = 0.0F;

	public static int scoreForGem(Gem gem) {
		int points = 0;
		switch (gem.getType()) {
		case Gem.FLAME:
			points = 300;
			break;
		case Gem.ROW_LIGHTNING:
		case Gem.COLUMN_LIGHTNING:
			points = 200;
			break;
		case Gem.HYPERSPACE:
			points = 1000;
			break;
		case Gem.ITEM_BOOM:
			points = 100;
		}

		return points;
	}

	public static int matchCount(boolean bonus) {
		// Parsed as bonus ? pendingBonusMatches : (matchCount + pendingMatches).
		return bonus ? pendingBonusMatches : matchCount + pendingMatches;
	}

	public static void countGem() {
		++pendingGems;
	}

	// Applies the matches recorded since the last frame and clears the pending counters
	public static void update(float delta) {
		if (pendingMatches > 0) {
			int prevMatchCount = matchCount;
			matchCount += pendingMatches;
			BonusEffect.spawnForCombo(matchCount, prevMatchCount);
			// Triggers ITEM_BOOM only on the frame matchCount first crosses packLevelCount, not on later
			// frames above it.
			if (JewelsGame.progress.isArcade() && matchCount >= LevelState.packLevelCount && prevMatchCount < LevelState.packLevelCount) {
				BoardStage.current().getBoard().trigger(Gem.ITEM_BOOM);
			}
		}

		// Any bonus match replaces matchCount with the bonus count.
		if (pendingBonusMatches > 0) {
			matchCount = pendingBonusMatches;
		}

		if (pendingBonusMatches > 0) {
			++comboCount;
			elapsed = 0.0F;
			ComboText.spawn(comboCount);
		} else if (pendingMatches > 0) {
			// A plain match keeps the combo alive by resetting its idle time, without raising
			// comboCount.
			elapsed = 0.0F;
		} else if (comboCount != 0 && BoardStage.current().isRunning()) {
			elapsed += delta;
			if (elapsed > 1.8F) {
				comboCount = 0;
				comboGems = 0;
			}
		}

		comboGems += pendingGems;
		// Outside timed play, and outside arcade time-limit levels that are still running, pending
		// counters are dropped with no CLOCK roll.
		if (!JewelsGame.progress.isTimed() && (!JewelsGame.progress.isArcade() || LevelState.goal.limitType != LimitType.Time || LevelState.levelEnded)) {
			pendingBonusMatches = 0;
			pendingMatches = 0;
			pendingGems = 0;
		} else {
			if (bonusTimer <= 0.0F) {
				// Each matched gem has a 1 in 100 chance to trigger a bonus
				for (int i = 0; i < pendingGems; ++i) {
					if (MathUtils.random(99) == 0) {
						BoardStage.current().getBoard().trigger(Gem.CLOCK);
						bonusTimer = 5.0F;
						break;
					}
				}

				pendingBonusMatches = 0;
				pendingMatches = 0;
				pendingGems = 0;
			} else {
				// The cooldown only counts down on frames that reach this branch.
				bonusTimer -= delta;
				pendingBonusMatches = 0;
				pendingMatches = 0;
				pendingGems = 0;
			}
		}
	}

	public static void addScore(int points) {
		// addScore and addScoreAt go through applyMultiplier first, so arcade points reach
		// LevelState.score unscaled.
		addToMode(applyMultiplier(points));
	}

	public static void addScoreAt(int points, float x, float y, int color) {
		int scaled = applyMultiplier(points);
		addToMode(scaled);
		ScoreLabel.spawn(scaled, x, y, color);
	}

	public static void recordMatch(int count, boolean bonus) {
		if (bonus) {
			++pendingBonusMatches;
		} else {
			++pendingMatches;
		}

		pendingGems += count;
	}

	public static void recordGemScore(Gem gem, int extraPoints) {
		countGem();
		// extraPoints is added to the base points: a FLAME gem with extraPoints 3 gives 303 before the
		// multiplier.
		addScoreAt(scoreForGem(gem) + extraPoints, gem.getCenterX(), gem.getCenterY(), gem.getColorIndex());
	}

	/**
	 * recordMatch runs first, so the new match is counted: with matchCount 0 and nothing pending,
	 * the first plain match scores bonusForCount(1) = 0 and the second bonusForCount(2) = 50, each
	 * plus bonusForSize(comboCount).
	 */
	public static int scoreFor(int count, boolean bonus) {
		recordMatch(count, bonus);
		return bonusForCount(matchCount(bonus)) + bonusForSize(comboCount(bonus));
	}

	public static int comboCount(boolean bonus) {
		// A bonus match counts as the next combo step, since update raises comboCount only at the
		// end of the frame.
		return bonus ? comboCount + 1 : comboCount;
	}

	public static int bonusForCount(int count) {
		int points;
		if (count < 2) {
			points = 0;
		} else if (count < 9) {
			// Count 2 maps to 50 and count 8 to 500.
			points = bonusTable[count - 2];
		} else {
			points = 500;
		}

		return points;
	}

	public static int bonusForSize(int count) {
		int points;
		if (count < 3) {
			points = 0;
		} else if (count < 10) {
			// Count 3 maps to 50 and count 9 to 500.
			points = bonusTable[count - 3];
		} else {
			points = 500;
		}

		return points;
	}

	/**
	 * Three or fewer gems give 50, four give 100, five or more give 200.
	 */
	public static int pointsFor(int count) {
		int points;
		if (count <= 3) {
			points = 50;
		} else {
			switch (count) {
			case 4:
				points = 100;
				break;
			default:
				points = 200;
			}
		}

		return points;
	}

	public static void reset() {
		comboCount = 0;
		matchCount = 0;
		comboGems = 0;
		pendingBonusMatches = 0;
		pendingMatches = 0;
		pendingGems = 0;
		elapsed = 0.0F;
		bonusTimer = 0.0F;
	}

	/**
	 * Classic and Time add to both the running score and the total; Arcade adds only to
	 * LevelState.score; any other mode drops the points.
	 */
	private static void addToMode(int value) {
		switch (JewelsGame.progress.getMode()) {
			case Classic:
				JewelsGame.progress.classicProgress.score = JewelsGame.progress.classicProgress.score + value;
				JewelsGame.progress.classicProgress.total = JewelsGame.progress.classicProgress.total + value;
				break;
			case Time:
				JewelsGame.progress.timeProgress.score = JewelsGame.progress.timeProgress.score + value;
				JewelsGame.progress.timeProgress.total = JewelsGame.progress.timeProgress.total + value;
				break;
			case Arcade:
				LevelState.score += value;
		}
	}

	private static int applyMultiplier(int value) {
		// Outside arcade, 303 points with a multiplier of 2 become 606.
		return !JewelsGame.progress.isArcade() ? value * JewelsGame.progress.getMultiplier() : value;
	}
}
