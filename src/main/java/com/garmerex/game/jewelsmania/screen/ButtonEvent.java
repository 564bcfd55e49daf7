package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Event whose target is a button; handled by the game stage.
 */
public class ButtonEvent extends Event {
}
