/*
 * One-shot action that detaches its actor from the scene graph and returns that actor to its class
 * pool.
 */
package com.garmerex.game.jewelsmania.actions;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

public class RemoveActorAction extends OnceAction {
	public static RemoveActorAction obtain() {
		return Actions.action(RemoveActorAction.class);
	}
	
	@Override
	public void perform() {
		actor.remove();
		Pools.free(this.actor);
	}
}
