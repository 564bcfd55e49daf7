package com.garmerex.game.jewelsmania.panels;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.ButtonEvent;
import com.garmerex.game.jewelsmania.screen2.WorldSelectScreen;

/**
 * Panel that lists three world badges and opens the tapped one.
 */
public class LevelSelectPanel extends BasePanel {
	public LevelSelectPanel(WorldSelectScreen screen) {
		super(screen);
		
		setBackground(0);
		
		for(int i = 1; i <= 3; i++) {
			LevelBadge badge = new LevelBadge(this, i);
			// Level 1 sits highest (y=564), level 3 lowest (y=170), 197 px apart.
			badge.setBounds(0, 170 + (3 - i) * 197, 445, 178);
			addContent(badge);
		}
	}

	private boolean onLevelTapped(ButtonEvent targetEvent) {
		if (targetEvent.getTarget() instanceof LevelBadge) {
			LevelBadge target = (LevelBadge) targetEvent.getTarget();
			if(target.isAvailable()) {
				SoundPlayer.playSound(17);
				JewelsGame.instance.openWorld(target.getLevel());
			}
		}
		// Always false, so the event still reaches the close-button check in BasePanel.
		return false;
	}

	@Override
	public boolean handle(Event event) {
		if(event instanceof ButtonEvent) {
			if(onLevelTapped((ButtonEvent) event)) {
				return true;
			}
		} 
		return super.handle(event);
	}
}
