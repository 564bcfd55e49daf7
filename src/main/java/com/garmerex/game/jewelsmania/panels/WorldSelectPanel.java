/*
 * Builds three WorldBadge actors stacked vertically. When a ButtonEvent comes from a badge, it
 * plays a sound and opens that world's level select. Events this panel does not consume go on to
 * BasePanel.
 */
package com.garmerex.game.jewelsmania.panels;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.ButtonEvent;
import com.garmerex.game.jewelsmania.screen2.WorldSelectScreen;

/**
 * Panel that lists three world badges and opens the tapped one.
 */
public class WorldSelectPanel extends BasePanel {
	public WorldSelectPanel(WorldSelectScreen screen) {
		super(screen);
		
		setBackground(0);
		
		for(int i = 1; i <= 3; i++) {
			WorldBadge badge = new WorldBadge(this, i);
			// World 1 sits highest (y=564), world 3 lowest (y=170), 197 px apart.
			badge.setBounds(0, 170 + (3 - i) * 197, 445, 178);
			addContent(badge);
		}
	}

	private boolean onWorldTapped(ButtonEvent targetEvent) {
		if (targetEvent.getTarget() instanceof WorldBadge) {
			WorldBadge target = (WorldBadge) targetEvent.getTarget();
			if(target.isAvailable()) {
				SoundPlayer.playSound(17);
				// getWorld is 1-based, so it is 1 to 3 here.
				JewelsGame.instance.openLevelSelect(target.getWorld());
			}
		}
		// Always false, so the event still reaches the close-button check in BasePanel.
		return false;
	}

	@Override
	public boolean handle(Event event) {
		if(event instanceof ButtonEvent) {
			if(onWorldTapped((ButtonEvent) event)) {
				return true;
			}
		} 
		return super.handle(event);
	}
}
