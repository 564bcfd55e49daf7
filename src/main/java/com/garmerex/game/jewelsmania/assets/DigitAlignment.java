package com.garmerex.game.jewelsmania.assets;

/** Specifies the alignment of digits drawn with the custom digit font. **/

public enum DigitAlignment
{
	/** Align text on the text left. */

	Left,

	/** Align text on the text center. */

	Center,

	/** Align text on the text right. */

	Right;

	/**
	 * The constants carry no data; DigitFont.drawAligned switches on them directly.
	 */
	private DigitAlignment()
	{
	}
}
