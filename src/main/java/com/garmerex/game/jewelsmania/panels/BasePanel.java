/*
 * Abstract stage for panels opened from WorldSelectScreen. The constructor stacks a close button,
 * a non-touchable header group and a content layer. Subclasses add their actors to the content
 * layer through addContent, so those actors draw above the header and close button. The stage
 * listens to its own events: a button event targeting the close button, or a back-key event, plays
 * a sound and asks the owner screen to close the panel.
 */
package com.garmerex.game.jewelsmania.panels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.BackButtonFactory;
import com.garmerex.game.jewelsmania.screen.ButtonEvent;
import com.garmerex.game.jewelsmania.screen.GameStage;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;
import com.garmerex.game.jewelsmania.screen2.WorldSelectScreen;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;

public abstract class BasePanel extends GameStage implements EventListener {
	private TextureButton closeButton;
	private TextureImage header;
	public final WorldSelectScreen owner;
	private Group actorLayer;
	
	public BasePanel(WorldSelectScreen owner) {
		this.owner = owner;
		// The stage registers itself as a listener, so handle() sees the events that reach the
		// stage.
		addListener(this);
		
		closeButton = BackButtonFactory.createBackButtonAt(0, 380, 65);
		addActor(closeButton);
		
		headerGroup = new Group();
		// With touch disabled, the header never intercepts input meant for the actors beneath it.
		// With transform off, its children draw without a group transform matrix.
		headerGroup.setTouchable(Touchable.disabled);
		headerGroup.setTransform(false);
		addActor(headerGroup);
		
		TextureAtlas atlas = Assets.getMainAtlas();
		
		header = new TextureImage(atlas, "x");
		header.setBounds(0, 740, 512, 38);
		headerGroup.addActor(header);
		
		// The content layer is added last, so it is drawn on top and is hit first by touches.
		actorLayer = new Group();
		addActor(actorLayer);
	}
	
	private Group headerGroup;

	protected void addContent(Actor actor) {
		actorLayer.addActor(actor);
	}
	
	@Override
	public boolean handle(Event event) {
		if (event instanceof ButtonEvent) {
			ButtonEvent bEvent = (ButtonEvent) event;
			// Only button events from the close button act here; button events from other targets
			// are ignored.
			if (bEvent.getTarget() == closeButton) {
				SoundPlayer.playSound(16);
				owner.closePanel();
			}
		} else {
			if (BackKeyUtils.isBackEvent(event)) {
				SoundPlayer.playSound(16);
				owner.closePanel();
			}
		}

		// Returning false leaves the event unhandled, so other listeners still receive it.
		return false;
	}
}
