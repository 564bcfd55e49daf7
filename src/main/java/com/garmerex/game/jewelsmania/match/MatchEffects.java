/*
 * Lazily builds the match animations for run lengths 3 to 5, caches one per slot, and empties the
 * cache on asset disposal through a listener registered once at class load.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

import java.util.Arrays;

class MatchEffects implements DisposeListener {

	static {
		Assets.addDisposeListener(new MatchEffects());
	}

	private static Animation[] animations = new Animation[3];

	private MatchEffects() {
	}

	public static Animation matchAnimation(int len) {
		// Slot is len minus 3, so a run of 3 uses slot 0.
		Animation anim = animations[len - 3];
		if (anim == null) {
			anim = new Animation(0.05f, Assets.getEffectAtlas().findRegions("effect_match_" + len));
			animations[len - 3] = anim;
		}
		return anim;
	}

	@Override
	public void onDispose() {
		Arrays.fill(animations, null);
	}

}
