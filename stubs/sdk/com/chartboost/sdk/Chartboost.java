// Stand-in for the Chartboost SDK (com.chartboost.sdk.Chartboost) as a network with no ad to give: it logs the
// activity lifecycle calls, every cache request fails (the delegate is told), every has…
// answers false, show… shows nothing, and Back is never consumed.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {
	private static ChartboostDelegate delegate;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		// Only logs: no session is started, and the app ID and signature go unchecked.
		Log.i("Chartboost", "startWithAppId " + appId);
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	private static void lifecycle(String name, Activity activity) {
		Log.i("Chartboost", name + " " + activity.getClass().getSimpleName());
	}

	public static void onCreate(Activity activity) {
		lifecycle("onCreate", activity);
	}

	public static void onStart(Activity activity) {
		lifecycle("onStart", activity);
	}

	public static void onResume(Activity activity) {
		lifecycle("onResume", activity);
	}

	public static void onPause(Activity activity) {
		lifecycle("onPause", activity);
	}

	public static void onStop(Activity activity) {
		lifecycle("onStop", activity);
	}

	public static void onDestroy(Activity activity) {
		lifecycle("onDestroy", activity);
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static boolean hasInterstitial(String location) {
		return false;
	}

	public static void showInterstitial(String location) {
		Log.i("Chartboost", "showInterstitial " + location + ": none cached");
	}

	public static void cacheInterstitial(String location) {
		Log.i("Chartboost", "cacheInterstitial " + location + ": no fill");
		if (delegate != null) {
			// The delegate hears of the failure at once, inside this call, where the SDK reports
			// after its network request.
			delegate.didFailToLoadInterstitial(location);
		}
	}

	public static boolean hasMoreApps(String location) {
		return false;
	}

	public static void showMoreApps(String location) {
		Log.i("Chartboost", "showMoreApps " + location + ": none cached");
	}

	public static void cacheMoreApps(String location) {
		Log.i("Chartboost", "cacheMoreApps " + location + ": no fill");
		if (delegate != null) {
			delegate.didFailToLoadMoreApps(location);
		}
	}
}
