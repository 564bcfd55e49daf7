/*
 * Static helpers whose only state is cacheDir. The parsers return the caller's default instead of
 * throwing, so missing or malformed config falls back quietly. isEnabled combines the network
 * check with AdValidator's check of the app's channel. The image helpers map any URL or name to a
 * file in cacheDir by its last path segment, which ImageLoader then reads.
 */
package com.garmerex.game.adis.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.garmerex.game.adis.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the ad library: config parsing, number parsing with defaults, network and orientation checks, click
 * reports, and the disk cache where ApplicationListener keeps the feed's images.
 */
public class AdUtils {
	/** Folder of the cached ad images; set when the app starts */
	public static File cacheDir;

	/**
	 * Parses an online config value "k1=v1;k2=v2" (the first '=' splits; values may hold commas). Never null, always
	 * mutable; entries without '=' are skipped.
	 */
	public static Map toMap(String value) {
		Map map = new HashMap();
		if (TextUtils.isEmpty(value)) {
			return map;
		}
		// String.split drops trailing empty parts. For example, "a=1;b=x=y;c" gives a→1 and b→x=y,
		// while c has no '=' and is skipped.
		for (String entry : value.split(";")) {
			int eq = entry.indexOf('=');
			// eq > 0 also rejects an empty key, such as "=5".
			if (eq > 0) {
				map.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
			}
		}
		return map;
	}

	/** Splits value at each separator, trimming the parts if asked; null for an empty value. */
	public static String[] split(String value, String separator, boolean trim) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		// TextUtils.split treats the separator as a regular expression, so "." or "|" must be
		// escaped; unlike String.split, it keeps trailing empty parts.
		String[] parts = TextUtils.split(value, separator);
		if (trim) {
			for (int i = 0; i < parts.length; i++) {
				parts[i] = parts[i].trim();
			}
		}
		return parts;
	}

	public static int parseInt(String value, int defValue) {
		try {
			// A null value throws on trim and is caught, so null, blank and non-numeric input all
			// give defValue; trim lets " 12 " parse as 12.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static long parseLong(String value, long defValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * For example, "0.8" gives 0.8F, while "80%" fails to parse and gives defValue.
	 */
	public static float parseFloat(String value, float defValue) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static boolean isPortrait(Context context) {
		// Any orientation other than landscape, including undefined, counts as portrait.
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/** 1 in portrait, 0 in landscape */
	public static int getPort(Context context) {
		return isPortrait(context) ? 1 : 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** In-house ads and their reports need the network and a channel that allows ads. */
	public static boolean isEnabled(Context context) {
		return isNetworkAvailable(context) && AdValidator.isValid(AppConfig.getChannel());
	}

	public static boolean isReportEnabled(Context context) {
		return isEnabled(context);
	}

	public static void reportClick(Context context, String pname, String action) {
		reportEvent(context, pname, action);
	}

	public static void reportEvent(Context context, String pname, String action) {
		// Sends one analytics event whose value joins the action and the package: action "show"
		// and package p give "show:p".
		MobclickAgent.onEvent(context, "ad_report", action + ":" + pname);
	}

	/** The cache file of an image, given its URL or its file name. */
	public static String getLocalPath(String image) {
		if (TextUtils.isEmpty(image) || cacheDir == null) {
			return null;
		}
		// Only the part after the last '/' is kept, so "a/b/c.png" and "c.png" map to the same
		// file; with no '/', lastIndexOf gives -1 and the whole name is kept.
		return new File(cacheDir, image.substring(image.lastIndexOf('/') + 1)).getPath();
	}

	public static String toCachePath(String image) {
		return getLocalPath(image);
	}

	public static String resolveImagePath(String image) {
		return getLocalPath(image);
	}

	/** The id of a drawable of the app by name, else defId. */
	public static int getDrawableId(String name, int defId) {
		Context context = AppConfig.getContext();
		// A null context and an unknown name both yield 0, which falls back to defId.
		int id = context == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id != 0 ? id : defId;
	}
}
