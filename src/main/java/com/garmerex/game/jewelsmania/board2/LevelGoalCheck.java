package com.garmerex.game.jewelsmania.board2;

import com.garmerex.game.jewelsmania.state.LevelState;

public class LevelGoalCheck {
	public void checkGoal(float delta) {
		// tickCount grows from arcade scoring (ScoreCounter.addToMode), so the level ends once
		// that score reaches goalScore.
		if (LevelState.tickCount >= LevelState.goalScore) {
			LevelState.levelDone = true;
		}
	}

	public void idle() {
	}
}
