/*
 * Holds one public, non-final static int that any code can reassign at runtime.
 */
package com.garmerex.game.adis.util;

/**
 * Colours of the ad windows' text.
 */
public class ThemeColors {
	public static int textColor = 0xffffffff;
}
