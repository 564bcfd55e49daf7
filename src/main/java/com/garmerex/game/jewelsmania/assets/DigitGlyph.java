/*
 * Atlas region and unscaled width, advance and x offset of one digit glyph.
 */
package com.garmerex.game.jewelsmania.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

class DigitGlyph
{
	TextureRegion region;
	float width;
	float advance;
	float originX;
}
