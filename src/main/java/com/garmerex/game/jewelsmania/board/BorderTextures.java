/*
 * Holds the shared border tile regions as static fields. They are loaded lazily from the game
 * atlas on first draw and cleared when the assets are disposed, through one listener registered
 * when the class initializes.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class BorderTextures implements DisposeListener {
	public static TextureRegion borderT, borderB, borderL, borderR;
	public static TextureRegion borderTL, borderTR, borderBL, borderBR;
	public static TextureRegion outTL, outTR, outBL, outBR;

	static {
		// Runs once when the class is initialized, so exactly one listener instance is registered.
		Assets.addDisposeListener(new BorderTextures());
	}

	private BorderTextures() {
	}

	public static void load() {
		// Only borderT is checked, so the atlas lookups run once until onDispose clears the
		// fields.
		if (borderT != null) return;
		final TextureAtlas atlas = Assets.getGameAtlas();

		// các tile viền
		borderT = atlas.findRegion("border_t");
		borderB = atlas.findRegion("border_b");
		borderL = atlas.findRegion("border_l");
		borderR = atlas.findRegion("border_r");

		// các tile corner nhỏ
		borderTL = atlas.findRegion("border_tl");
		borderTR = atlas.findRegion("border_tr");
		borderBL = atlas.findRegion("border_bl");
		borderBR = atlas.findRegion("border_br");

		// các tile out-* là phần ngoài cùng của corner (outer corner)
		outTL = atlas.findRegion("border_out_tl");
		outTR = atlas.findRegion("border_out_tr");
		outBL = atlas.findRegion("border_out_bl");
		outBR = atlas.findRegion("border_out_br");
	}

	@Override
	public void onDispose() {
		if (borderT == null) return;
		// After nulling, the next load call looks up all twelve regions in the freshly loaded
		// atlas again.
		borderT = borderB = borderL = borderR = null;
		borderTL = borderTR = borderBL = borderBR = null;
		outTL = outTR = outBL = outBR = null;
	}
}
