/*
 * Handles taps on the level-select pages. The back button returns to the previous screen. A tap on
 * an unlocked level switches to the game screen, loads that level and starts it in Arcade mode.
 */
package com.garmerex.game.jewelsmania.screen2;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.widget.LevelItem;
import com.garmerex.game.jewelsmania.screen.widget.PageItem;
import com.garmerex.game.jewelsmania.screen.widget.PageListener;

class LevelItemListener implements PageListener {
	final LevelSelectScreen screen;
	LevelItemListener(LevelSelectScreen screen) {
		this.screen =  screen;
	}
	
	@Override
	public void onBack() {
		SoundPlayer.playSound(16);
		JewelsGame.instance.goBack();
	}

	@Override
	public void onItemSelected(PageItem item) {
		// The cast holds because LevelSelectScreen adds only LevelItem objects to its pages.
		LevelItem level = (LevelItem) item;
		// unlocked is set by refreshLocks from the unlocked flags, and a locked item only plays a
		// sound.
		if (level.isUnlocked()) {
			SoundPlayer.playSound(17);
			
			// The game stage is brought forward first, then the level data is loaded, and only
			// then is the board started with it.
			JewelsGame.instance.getGameScreen().showGame();
			JewelsGame.instance.openGame();
			
			LevelState.loadLevel(level.getNumber());
			BoardStage.current().startLevel(GameMode.Arcade, true);
		} else {
			// A locked level gets a different sound and nothing else changes.
			SoundPlayer.playSound(18);
		}
	}
}
