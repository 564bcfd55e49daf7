// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). Online config: getConfigParams answers from a
// plain key=value (java.util.Properties) file that the system property "umeng.config" names, read again on each
// updateOnlineConfig (no such file: every key answers ""). Sessions and events are written to the log (tag "Umeng").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public final class MobclickAgent {
	private static final String TAG = "Umeng";
	private static Properties config;
	private static boolean debugMode;
	private static long sessionContinueMillis = 30000;
	private static long pausedAt;

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	/**
	 * Unlike Umeng, this contacts no server.
	 */
	public static synchronized void updateOnlineConfig(Context context) {
		Properties props = new Properties();
		String file = System.getProperty("umeng.config");
		if (file != null && file.length() > 0) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				Log.w(TAG, "config " + file + ": " + e);
			}
		}
		config = props;
	}

	public static synchronized String getConfigParams(Context context, String key) {
		if (config == null) {
			updateOnlineConfig(context);
		}
		return config.getProperty(key, "");
	}

	/**
	 * Only logs here, while Umeng records the session.
	 */
	public static void onResume(Context context) {
		long now = System.currentTimeMillis();
		boolean newSession = pausedAt == 0 || now - pausedAt > sessionContinueMillis;
		Log.i(TAG, "onResume " + context.getClass().getSimpleName() + (newSession ? " new session" : ""));
	}

	public static void onPause(Context context) {
		pausedAt = System.currentTimeMillis();
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	/**
	 * Only logs; unlike Umeng, nothing is uploaded.
	 */
	public static void onEvent(Context context, String event, Map data) {
		Log.i(TAG, "event " + event + " " + data + (debugMode ? " (debug)" : ""));
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "event " + event + " " + label + (debugMode ? " (debug)" : ""));
	}
}
