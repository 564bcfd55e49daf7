package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.state.LevelState;

public abstract class JewelTypeLimit {

	/**
	 * Seven kinds until progress is complete, then LevelState.levelPack.
	 */
	public static final int getTypeCount() {
		return JewelsGame.progress.isComplete() ? LevelState.levelPack : 7;
	}
}
