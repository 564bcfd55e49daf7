/*
 * Static holder filled once from the Application. init copies screen size and density from the
 * display metrics, resets the start time and reads the stored debug flag. The other methods read
 * these values or write the private "adis" preferences file, which the Application also uses for
 * its launch count. Every preference write is guarded on context, so before init the writers do
 * nothing and getCursor reports 0.
 */
package com.garmerex.game.adis;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.garmerex.game.adis.util.AdUtils;

/**
 * Process-wide ad state: screen metrics, the debug switch, the start time, the channel, and the shown-ad cursor
 * kept in SharedPreferences. ApplicationListener fills it when the app starts.
 */
public class AppConfig {
	/**
	 * Defaults that stay in use until init replaces them with the real display metrics.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static float density = 1f;
	/** The distribution channel; an empty one shows no in-house ads */
	public static String channel = "default";

	private static Context context;
	private static long startTime = System.currentTimeMillis();
	private static boolean debugMode = false;

	static void init(Context ctx) {
		// Must be set before the prefs() call at the end of init, because prefs() dereferences it.
		context = ctx.getApplicationContext();
		startTime = System.currentTimeMillis();
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		// Replaces any value that setDebugMode gave before init with the stored one.
		debugMode = prefs().getBoolean("debug", false);
	}

	public static Context getContext() {
		return context;
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences("adis", Context.MODE_PRIVATE);
	}

	public static boolean isDebug() {
		return debugMode;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		if (context != null) {
			prefs().edit().putBoolean("debug", debug).commit();
		}
	}

	public static long getStartTime() {
		return startTime;
	}

	public static boolean willLoadAdNetwork() {
		return context != null && AdUtils.isNetworkAvailable(context);
	}

	public static String getChannel() {
		return channel;
	}

	/** The number of in-house ads shown so far */
	public static int getCursor() {
		return context == null ? 0 : prefs().getInt("cursor", 0);
	}

	public static void countAdShown() {
		if (context != null) {
			// Reads and then writes the stored count, so a cursor of 4 becomes 5; before init
			// nothing is stored and getCursor stays 0.
			prefs().edit().putInt("cursor", getCursor() + 1).commit();
		}
	}

	public static void onAdShown() {
		countAdShown();
		saveAdShowTime(System.currentTimeMillis());
	}

	public static void saveAdShowTime(long time) {
		if (context != null) {
			prefs().edit().putLong("adShowTime", time).commit();
		}
	}
}
