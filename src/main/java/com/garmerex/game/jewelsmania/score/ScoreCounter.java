package com.garmerex.game.jewelsmania.score;

import com.badlogic.gdx.math.MathUtils;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.LimitType;
import com.garmerex.game.jewelsmania.screen.GameStage2;
import com.garmerex.game.jewelsmania.effects2.BonusEffect;
import com.garmerex.game.jewelsmania.effects2.ScoreLabel;
import com.garmerex.game.jewelsmania.effects2.ComboText;

public class ScoreCounter {
	private static int bonusScore = 0;
	private static float bonusTimer = 0.0F;
	private static int comboCount = 0;
	private static final int[] bonusTable = new int[] {50, 100, 150, 200, 300, 400, 500};
	private static int pendingScore = 0;
	private static int pendingCombo = 0;
	private static int bonusCombo = 0;
	private static int displayScore = 0;
	private static float elapsed = 0.0F;

	/**
	 * Gem types not listed score 0.
	 */
	public static int scoreForGem(Gem gem) {
		int points = 0;
		switch (gem.getType()) {
		case 1:
			points = 300;
			break;
		case 2:
		case 3:
			points = 200;
			break;
		case 4:
			points = 1000;
			break;
		case 9:
			points = 100;
		}

		return points;
	}

	public static int totalScore(boolean bonus) {
		// Parsed as bonus ? bonusCombo : (bonusScore + pendingScore).
		return bonus ? bonusCombo : bonusScore + pendingScore;
	}

	public static void incrementCombo() {
		++pendingCombo;
	}

	// Applies the matches recorded since the last frame and clears the pending counters
	public static void update(float delta) {
		if (pendingScore > 0) {
			int prevScore = bonusScore;
			bonusScore += pendingScore;
			BonusEffect.spawnForCombo(bonusScore, prevScore);
			// Triggers 9 only on the frame bonusScore first crosses packLevelCount, not on later
			// frames above it.
			if (JewelsGame.progress.isArcade() && bonusScore >= LevelState.packLevelCount && prevScore < LevelState.packLevelCount) {
				GameStage2.current().getBoard().trigger(9);
			}
		}

		// Any bonus match replaces bonusScore with the bonus count.
		if (bonusCombo > 0) {
			bonusScore = bonusCombo;
		}

		if (bonusCombo > 0) {
			++comboCount;
			elapsed = 0.0F;
			ComboText.spawn(comboCount);
		} else if (pendingScore > 0) {
			elapsed = 0.0F;
		} else if (comboCount != 0 && GameStage2.current().isBusy()) {
			elapsed += delta;
			if (elapsed > 1.8F) {
				comboCount = 0;
				displayScore = 0;
			}
		}

		displayScore += pendingCombo;
		// Every branch below clears the pending counters, so each match is applied once per frame.
		if (!JewelsGame.progress.isTimed() && (!JewelsGame.progress.isArcade() || LevelState.goal.limitType != LimitType.Time || LevelState.hintShown)) {
			bonusCombo = 0;
			pendingScore = 0;
			pendingCombo = 0;
		} else {
			if (bonusTimer <= 0.0F) {
				// Each matched gem has a 1 in 100 chance to trigger a bonus
				for (int i = 0; i < pendingCombo; ++i) {
					if (MathUtils.random(99) == 0) {
						GameStage2.current().getBoard().trigger(8);
						// Blocks further bonus rolls for 5 s of frame time.
						bonusTimer = 5.0F;
						break;
					}
				}

				bonusCombo = 0;
				pendingScore = 0;
				pendingCombo = 0;
			} else {
				bonusTimer -= delta;
				bonusCombo = 0;
				pendingScore = 0;
				pendingCombo = 0;
			}
		}
	}

	public static void addScore(int points) {
		// addScore and addScoreAt go through applyMultiplier first, so arcade points reach
		// tickCount unscaled.
		addToMode(applyMultiplier(points));
	}

	public static void addScoreAt(int points, float x, float y, int color) {
		int scaled = applyMultiplier(points);
		addToMode(scaled);
		ScoreLabel.spawn(scaled, x, y, color);
	}

	public static void recordMatch(int count, boolean bonus) {
		if (bonus) {
			++bonusCombo;
		} else {
			++pendingScore;
		}

		pendingCombo += count;
	}

	public static void recordGemScore(Gem gem, int count) {
		incrementCombo();
		// count is added to the base points: a type 1 gem with count 3 gives 303 before the
		// multiplier.
		addScoreAt(scoreForGem(gem) + count, gem.getCenterX(), gem.getCenterY(), gem.getColorIndex());
	}

	public static int scoreFor(int count, boolean bonus) {
		// The match is recorded first so the totals below include it.
		recordMatch(count, bonus);
		return bonusForCount(totalScore(bonus)) + bonusForSize(comboCount(bonus));
	}

	public static int comboCount(boolean bonus) {
		return bonus ? comboCount + 1 : comboCount;
	}

	public static int bonusForCount(int count) {
		int points;
		if (count < 2) {
			points = 0;
		} else if (count < 9) {
			// Counts 2 to 8 map to table slots 0 to 6: count 4 gives 150. Count 9 or more gives
			// 500.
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
			// Counts 3 to 9 map to slots 0 to 6: count 5 gives 150.
			points = bonusTable[count - 3];
		} else {
			points = 500;
		}

		return points;
	}

	public static int pointsFor(int count) {
		int points;
		// 3 or fewer gives 50, exactly 4 gives 100, 5 or more gives 200.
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
		bonusScore = 0;
		displayScore = 0;
		bonusCombo = 0;
		pendingScore = 0;
		pendingCombo = 0;
		elapsed = 0.0F;
		bonusTimer = 0.0F;
	}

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
				LevelState.tickCount += value;
		}
	}

	private static int applyMultiplier(int value) {
		return !JewelsGame.progress.isArcade() ? value * JewelsGame.progress.getMultiplier() : value;
	}
}
