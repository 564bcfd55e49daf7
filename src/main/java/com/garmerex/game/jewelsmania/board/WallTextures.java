/*
 * Lazily loads and caches the two wall regions from the game atlas, and clears them when assets
 * are disposed.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class WallTextures implements DisposeListener {
	static {
		Assets.addDisposeListener(new WallTextures());
	}
	public static TextureRegion wallH;
	public static TextureRegion wallV;

	private WallTextures() {
	}

	public static void load() {
		// Checks only wallV, so both regions are looked up once per load cycle.
		if (wallV != null) return;
		final TextureAtlas atlas = Assets.getGameAtlas();
		wallV = atlas.findRegion("wall_v");
		wallH = atlas.findRegion("wall_h");
	}

	@Override
	public void onDispose() {
		if (wallV == null) return;
		wallV = null;
		wallH = null;
	}
}
