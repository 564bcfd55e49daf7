/*
 * Lazily cached arrays of main-atlas regions for world images and symbols. The static initializer
 * registers an instance as an asset dispose listener, and onDispose drops the cached arrays.
 * Because load() fills only arrays that are null, the next call after a dispose fetches them again
 * from the current atlas.
 */
package com.garmerex.game.jewelsmania.panels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class AtlasRegions implements DisposeListener {
	
	static final boolean loaded = true;
	
	static {
		Assets.addDisposeListener(new AtlasRegions());
	}
	
	private static TextureRegion[] worldRegions;
	private static TextureRegion[] unusedRegions;
	private static TextureRegion[] symbolRegions;
	
	private AtlasRegions() {
	}

	/**
	 * world is 1-based.
	 */
	public static TextureRegion getRegion(int world) {
		// Index is world-1, so world 1 maps to element 0; load() must have run first.
		return worldRegions[world - 1];
	}

	public static TextureRegion[] getSymbolRegions() {
		return symbolRegions;
	}
	
	public static void load() {
		TextureAtlas panelAtlas = Assets.getMainAtlas();
		
		if(worldRegions == null) {
			// findRegions returns every region with this name across its indexes, in the atlas's
			// index order.
			worldRegions = panelAtlas.findRegions("world").toArray(TextureRegion.class);
		}
		
		if(symbolRegions == null) {
			symbolRegions = panelAtlas.findRegions("s").toArray(TextureRegion.class);
		}
	}

	@Override
	public void onDispose() {
		worldRegions = null;
		unusedRegions = null;
		symbolRegions = null;
	}
}
