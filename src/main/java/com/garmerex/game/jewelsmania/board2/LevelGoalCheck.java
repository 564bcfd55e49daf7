package com.garmerex.game.jewelsmania.board2;

import com.garmerex.game.jewelsmania.state.LevelState;

public class LevelGoalCheck {
	public void checkGoal(float delta) {
		// LevelState.score grows from arcade scoring (ScoreCounter.addToMode), so the level ends once
		// that score reaches goalScore.
		if (LevelState.score >= LevelState.goalScore) {
			LevelState.levelDone = true;
		}
	}

	public void idle() {
	}
}
