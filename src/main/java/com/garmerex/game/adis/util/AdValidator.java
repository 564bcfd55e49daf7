/*
 * Two simple gates: the boolean overload returns the network answer unchanged, and the String
 * overload accepts any non-empty channel name.
 */
package com.garmerex.game.adis.util;

import android.text.TextUtils;

/**
 * Checks whether ads may load: the network check's answer, or a known distribution channel.
 */
public class AdValidator {
	public static boolean isValid(boolean networkAvailable) {
		return networkAvailable;
	}

	public static boolean isValid(String channel) {
		return !TextUtils.isEmpty(channel);
	}
}
