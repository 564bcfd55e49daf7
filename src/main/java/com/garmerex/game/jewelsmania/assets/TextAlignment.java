package com.garmerex.game.jewelsmania.assets;

/** Specifies the alignment of text drawn with the custom glyph fonts. **/

public enum TextAlignment
{
	/** Align text on the text left. */

	Left,

	/** Align text on the text center. */

	Center,

	/** Align text on the text right. */

	Right;

	/**
	 * The constants carry no data; LevelFont.drawAligned switches on them directly.
	 */
	private TextAlignment()
	{
	}
}
