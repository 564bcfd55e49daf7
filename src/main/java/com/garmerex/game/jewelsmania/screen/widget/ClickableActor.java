/*
 * An actor base class whose constructor attaches a click listener that fires a ButtonEvent. It
 * reports touchability and held state from that listener.
 */
package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ClickableActor extends Actor {
	
	protected final ClickListener clickListener;
	
	public ClickableActor() {
		clickListener = new ClickFireListener(this);
		addListener(clickListener);
	}
	
	public boolean isInteractive() {
		return this.getTouchable() == Touchable.enabled;
	}
	
	public boolean isHeld() {
		// True while the attached listener sees a press on this actor.
		return clickListener.isPressed();
	}
	
}
