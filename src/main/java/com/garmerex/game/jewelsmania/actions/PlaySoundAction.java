/*
 * Pooled one-shot action that plays a sound by numeric id through SoundPlayer, either right away
 * or wrapped in a scene2d delay.
 */
package com.garmerex.game.jewelsmania.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;

public class PlaySoundAction extends OnceAction {
	private int soundId;
	
	public static Action delayedSound(int soundId, float delay) {
		return Actions.delay(delay, PlaySoundAction.sound(soundId));
	}
	
	public static PlaySoundAction sound(int soundId) {
		// Actions.action takes an instance from the pool, so soundId must be set on every obtain.
		PlaySoundAction sound = Actions.action(PlaySoundAction.class);
		sound.soundId = soundId;
		return sound;
	}
	
	@Override
	public void perform() {
		SoundPlayer.playSound(soundId);
	}
}
