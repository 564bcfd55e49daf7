/*
 * Caches texture regions for board cells, checkerboard backgrounds and the chain, ice and box
 * overlays and their fragments, looking each up by atlas name on first request. Single regions
 * mostly come from the game atlas, while fragment sets and countdown cell regions come from the
 * level atlas. A static initializer registers one instance as an Assets dispose listener. Its
 * onDispose nulls the caches, so the next getter call looks the region up again.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

import java.util.Arrays;

class BoardTextures	implements	DisposeListener{
	/**
	 * Private: the only instance is the one registered as a dispose listener below.
	 */
	private BoardTextures() {}
	
	static {
		// Runs once when the class is first loaded, i.e. on the first call to any getter.
		Assets.addDisposeListener(new BoardTextures());
	}
	
	private static TextureRegion oddRegion;
	private static TextureRegion evenRegion;
	private static TextureRegion[]	cellRegions = new TextureRegion[3];
	private static Animation[]		cellAnimations = new Animation[3];
	private static TextureRegion	propChain;
	private static TextureRegion	propIce;

	private static TextureRegion	propBox;
	private static TextureRegion	propBox2;
	private static TextureRegion	propBox3;
	
	private static Array<AtlasRegion>	propChainFragments;
	private static Array<AtlasRegion>	propIceFragments;
	
	// 盒子碎片
	private static Array<AtlasRegion>	propBoxFragments;
	
	private static Array<TextureRegion>[] fragmentArrays = new Array[3];
	
	public static TextureRegion getCellRegion(int type) {
		// type must be 1 to 3, mapping to slots 0 to 2; e.g. type 2 reads slot 1.
		TextureRegion region = cellRegions[type - 1];
		if (region == null) {
			// Looks up the region named "cell" with index type, so each countdown level has its
			// own image.
			region = Assets.getGameAtlas().findRegion("cell", type);
			cellRegions[type - 1] = region;
		}
		return region;
	}
	
	// 背景格子
	public	static	TextureRegion	getBackgroundRegion(int col, int row) {
		if (evenRegion == null) {
			evenRegion = Assets.getGameAtlas().findRegion("even");
			oddRegion = Assets.getGameAtlas().findRegion("odd");
		}
		
		// The low bit of col XOR row is 0 when both share parity, giving a checkerboard: (0,0) and
		// (1,1) are even, (0,1) is odd.
		if ( ((col ^ row) & 1) == 0) {
			return evenRegion;
		} else {
			return oddRegion;
		}
	}

	public	static	TextureRegion	getPropBox() {
		if (propBox == null) {
			propBox = Assets.getGameAtlas().findRegion("prop_box");
		}
		return propBox;
	}
	
	public	static	TextureRegion	getLevelCellRegion(int type) {
		// Not cached: each call searches the level atlas again.
		return Assets.getLevelGameAtlas().findRegion("cell", type);
	}
	
	public	static	TextureRegion	getPropBox2() {
		if (propBox2 == null) {
			propBox2 = Assets.getGameAtlas().findRegion("prop_box2");
		}
		return propBox2;
	}
	
	public	static	TextureRegion	getPropBox3() {
		if (propBox3 == null) {
			propBox3 = Assets.getGameAtlas().findRegion("prop_box3");
		}
		return propBox3;
	}
	
	public	static	Array<AtlasRegion>	getPropBoxFragments() {
		if (propBoxFragments == null) {

			// findRegions returns every indexed region with this name; callers pick one at random
			// per debris piece.
			propBoxFragments = Assets.getLevelGameAtlas().findRegions("prop_box_fragment");
		}
		return propBoxFragments;
	}
	
	// 链子
	public	static	TextureRegion getPropChain() {
		if (propChain == null) {

			propChain = Assets.getGameAtlas().findRegion("prop_chain");
		}
		return propChain;
	}
	
	// 碎片 (链子)
	public	static	Array<AtlasRegion>	getPropChainFragments() {
		if (propChainFragments == null) {

			propChainFragments = Assets.getLevelGameAtlas().findRegions("prop_chain_fragment");
		}
		return propChainFragments;
	}
	
	// ice块 (冰)
	public	static	TextureRegion	getPropIce() {
		if (propIce == null) {

			propIce = Assets.getGameAtlas().findRegion("prop_ice");
		}
		return propIce;
	}
	
	// ice 块碎片
	public	static	Array<AtlasRegion>	getPropIceFragments() {
		if (propIceFragments == null) {

			propIceFragments = Assets.getLevelGameAtlas().findRegions("prop_ice_fragment");
		}
		return propIceFragments;
	}

	@Override
	public void onDispose() {
		// After these are nulled, each getter's null check triggers a fresh atlas lookup.
		evenRegion = null;
		oddRegion = null;
		Arrays.fill(cellRegions, null);
		Arrays.fill(cellAnimations, null);
		propChain = null;
		propIce = null;
		propBox = null;
		propBox2 = null;
		propBox3 = null;
		propChainFragments = null;
		propIceFragments = null;
		propBoxFragments = null;
		fragmentArrays = null;
	}

}
