/*
 * Mutable static settings that the ad code reads when it needs them: AdMob and Chartboost
 * identifiers, banner timing and look, show intervals, slot and type codes, window style modes,
 * launch-ad timing, dialog texts, fallback in-house apps and feed addresses. Several fields are
 * aliases that take their value from another field when the class loads, so they hold copies
 * rather than links. Fields that other classes assign at run time act as shared state, not fixed
 * settings.
 */
package com.garmerex.game.adis;

import android.view.Gravity;

/**
 * Settings of the ad library: ad units, intervals, styles and slot codes. Plain static values; runs and tests may
 * change them before the activity starts.
 */
public class AdConstants {
	/** AdMob units and request keywords */
	public static boolean admobEnabled = true;
	public static String bannerAdUnitId = "jewels-banner";
	public static String interstitialAdUnitId = "jewels-interstitial";
	/**
	 * Copied from bannerAdUnitId once, when the class loads, so a later change to bannerAdUnitId
	 * does not reach this field.
	 */
	public static String adUnitId = bannerAdUnitId;
	public static String[] adKeywords = { "game", "puzzle" };

	/** Chartboost app and the lowest SDK level it starts on */
	public static String chartboostAppId = "jewels";
	public static String chartboostAppSignature = "jewels";
	public static int chartboostMinSdk = 8;

	/** Banner: above 0 seconds after the start, 0 never, below 0 at once */
	public static int bannerDelaySeconds = -1;
	public static String customBannerId = "";
	public static boolean customBannerEnabled = true;
	/**
	 * Bitwise OR of two Gravity flags: the bottom edge, centered horizontally.
	 */
	public static int customBannerGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	public static float bannerAlpha = 1f;
	public static boolean useBanner = true;

	/** At or above this many in-house ads shown, Chartboost is tried before the in-house windows */
	public static int AD_OPT_LIMIT_COUNT = 3;

	/** Every Nth call shows an ad; 0 or less never */
	public static int successAdInterval = 2;
	public static int pauseAdInterval = 3;
	public static int failAdInterval = 2;

	/** Slot codes, one per ad place, as AdParams.getParams dispatches on them */
	public static int launchCode = 1;
	public static int failCode = 2;
	public static int successCode = 3;
	public static int pauseCode = 4;
	public static int quitCode = 5;
	public static int msgCode = 6;
	public static int adbCode = 7;
	public static int moreCode = 8;
	/**
	 * BANNER_SLOT, EXIT_SLOT and the TYPE_ and *AdType fields below are copies made when the class
	 * loads, so reassigning a slot code later leaves them at the old number; change them together.
	 */
	public static int BANNER_SLOT = adbCode;
	public static int EXIT_SLOT = quitCode;

	/** Ad types that AdDialog.showAdWindow loads the slot config of */
	public static int TYPE_LAUNCH = launchCode;
	public static int TYPE_PAUSE = pauseCode;
	public static int TYPE_SUCCESS = successCode;
	public static int TYPE_FAIL = failCode;
	public static int TYPE_MORE = moreCode;
	/**
	 * These copy the TYPE_ values, which copy the slot codes, so with the defaults successAdType
	 * is 3, pauseAdType 4 and failAdType 2.
	 */
	public static int successAdType = TYPE_SUCCESS;
	public static int pauseAdType = TYPE_PAUSE;
	public static int failAdType = TYPE_FAIL;
	public static int launchAdType = TYPE_LAUNCH;
	public static int moreAppsAdType = TYPE_MORE;

	/** Window styles: below 0 random, 0 round robin, above 0 fixed */
	public static int STYLE_PAUSE = 0;
	public static int STYLE_FAIL = 0;
	public static int STYLE_SUCCESS = 0;
	public static int STYLE_LAUNCH = 0;
	public static int ADS_STYLE = 0;

	/** Launch ad: count of app starts (set by AdManager), style and delay in ms */
	public static int appStartCount = 0;
	public static int launchAdStyle = 0;
	/**
	 * In milliseconds, so the default of 1000 waits one second.
	 */
	public static int launchAdDelay = 1000;
	public static int adLocation = 0;
	public static int currentLocation = 0;

	public static String MORE_TITLE = "More Games";
	public static String exitTitle = "Do you want to quit?";
	public static boolean DEBUG_ENABLED = false;
	public static boolean debugSwitchEnabled = false;

	/** In-house apps shown when the feed has none: {package, '@' + drawable name} */
	public static String[][] fallbackApps = { { "com.example.blocks", "@gpm_default_ads1" },
			{ "com.example.bubbles", "@gpm_default_ads2" }, { "com.example.candy", "@gpm_default_ads3" } };

	/** The app-list feed (nothing is fetched while empty); appsUrl and imagesUrl are set by AppListParser */
	public static String baseUrl = "";
	public static String appsUrl = "";
	public static String imagesUrl = "";
}
