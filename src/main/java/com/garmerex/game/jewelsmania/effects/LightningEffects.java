/*
 * Lazily builds and caches two effect-atlas animations, the lightning burst and its beam strip,
 * each running 0.05 seconds per frame. When assets are disposed it clears both, so the next getter
 * call rebuilds them from the reloaded atlas.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

public class LightningEffects implements DisposeListener {
	private static Animation lightningAnimation;
	private static Animation lightningXAnimation;

	public static Animation getLightning() {
		if (lightningAnimation == null) {
			lightningAnimation = new Animation(0.05f, 
			Assets.getEffectAtlas().findRegions("effect_lightning")
			);
		}
		return lightningAnimation;
	}

	public static Animation getLightningX() {
		if (lightningXAnimation == null) {
			lightningXAnimation = new Animation(0.05f, 
			Assets.getEffectAtlas().findRegions("effect_lightningx")
			);
		}
		return lightningXAnimation;
	}

	static {
		// Registered once, when the class first loads.
		Assets.addDisposeListener(new LightningEffects());
	}

	@Override
	public void onDispose() {
		lightningAnimation = null;
		lightningXAnimation = null;
	}
}
