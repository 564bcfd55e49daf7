/*
 * Both log methods end in the two-argument one, and the one-argument form uses the tag "Ads". The
 * three flags are public and static, so any code can switch logging on.
 */
package com.garmerex.game.adis.util;

import android.util.Log;

/**
 * Log of the ad library, written while any of its debug switches is on.
 */
public class AdLog {
	public static boolean debug = false;
	public static boolean debugEnabled = false;
	public static boolean debugMode = false;

	public static void log(String message) {
		log("Ads", message);
	}

	public static void log(String tag, String message) {
		if (debug || debugEnabled || debugMode) {
			Log.d(tag, message);
		}
	}
}
