package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.state.LevelState;

public abstract class JewelTypeLimit {

	/**
	 * Seven kinds outside Arcade; an Arcade level uses its own count, LevelState.gemKinds.
	 */
	public static final int getTypeCount() {
		return JewelsGame.progress.isArcade() ? LevelState.gemKinds : 7;
	}
}
