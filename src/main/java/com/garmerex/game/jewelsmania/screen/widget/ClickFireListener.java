/*
 * Turns a completed click on the actor it is attached to into a pooled ButtonEvent fired on that
 * same actor.
 */
package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.screen.ButtonEvent;

class ClickFireListener extends ClickListener {
	
	final ClickableActor owner;
	
	ClickFireListener(ClickableActor owner) {
		this.owner = owner;
	}

    @Override
    public void clicked(InputEvent event, float x, float y) {
    	// The event comes from a shared pool and goes back to it right after fire returns, so
    	// handlers must not keep a reference to it.
    	ButtonEvent fe = Pools.obtain(ButtonEvent.class);
    	event.getListenerActor().fire(fe);
    	Pools.free(fe);
    }
}
