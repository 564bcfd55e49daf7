/*
 * Lazily looks up fragment regions from the level game atlas and caches them, one array per colour
 * index plus one shared hyper array. When the assets dispose listener fires, it drops every cached
 * array, so the next getter call looks them up again in the current atlas.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

import java.util.Arrays;

class FragmentRegions implements DisposeListener {

	private static Array<AtlasRegion> hyperFragments;
	private static Array<AtlasRegion>[] fragmentCache = new Array[7];

	private FragmentRegions() {
	}

	static {
		// Runs once when the class loads, registering a single instance so onDispose can clear the
		// static caches.
		Assets.addDisposeListener(new FragmentRegions());
	}

	/**
	 * color must be 0 to 6, because fragmentCache has seven slots.
	 */
	public static Array<AtlasRegion> getFragments(int color) {
		Array<AtlasRegion> result = fragmentCache[color];
		if (result == null) {
			result = Assets.getLevelGameAtlas().findRegions("fragment_" + color);
			fragmentCache[color] = result;
		}
		return result;
	}

	public static Array<AtlasRegion> getHyperFragments() {
		if (hyperFragments == null) {
			hyperFragments = Assets.getLevelGameAtlas().findRegions("hyper_fragment");
		}
		return hyperFragments;
	}

	@Override
	public void onDispose() {
		Arrays.fill(fragmentCache, null);
		hyperFragments = null;
	}
}
