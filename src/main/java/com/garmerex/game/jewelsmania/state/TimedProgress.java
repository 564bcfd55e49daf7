/*
 * A Time-mode run whose starting total is half the bonus for stage 1, using integer division, with
 * no bonus time yet.
 */
package com.garmerex.game.jewelsmania.state;

import com.garmerex.game.jewelsmania.match.LevelBonus;

public class TimedProgress extends BoardProgress {
	public float bonusTime;

	public TimedProgress() {
		super();
		// Init time limit
		initTime();
	}

	private void initTime() {
		total = LevelBonus.bonusFor(stage) / 2;
		bonusTime = 0f;
	}
}
