/*
 * Decides from the stored star count whether the current level's tutorial still applies.
 */
package com.garmerex.game.jewelsmania.settings;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.state.LevelState;

/**
 * Settings read by the tutorial overlay.
 */
public class GameSettings {

	/**
	 * A level's tutorial is pending until the level has been won once (it has stars).
	 */
	public static boolean isTutorialPending() {
		// levelId counts from 1, so level 19 reads levelStars[18].
		return JewelsGame.progress.levelStars[LevelState.levelId - 1] == 0;
	}
}
