/*
 * Application subclass that ties the ad library into the process. onCreate opens the shared "adis"
 * preferences, creates the launch counter, initializes AppConfig and sets the image cache folder.
 * Each addActivity registers an activity and, once a feed address exists, starts one background
 * thread that downloads the feed, caches every image variant and then publishes the app list in a
 * single volatile write. The ad windows then query it: getApps gives the list and canShow gives
 * eligibility, while fetchAd and isBannerAdAvailable also return false while an image is missing
 * and start its download.
 */
package com.garmerex.game.adis;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.data.AppListParser;
import com.garmerex.game.adis.ui.FullScreenAdActivity;
import com.garmerex.game.adis.util.AdLog;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Application: tracks the running activities, counts launches, fetches the app-list feed from
 * AdConstants.baseUrl and caches the images it and the online config name, and answers the ad windows' questions.
 */
public class ApplicationListener extends Application {
	/** Receives the results that AdManager.sendCallbackDelayed hands on */
	public interface Callback {
		/**
		 * Implemented once, by the callback field below, which turns each result into an analytics
		 * event.
		 */
		void onCallback(boolean shown, Map data);
	}

	/** The app's launch count, kept across runs */
	public class Counter {
		/**
		 * Reads and then writes the stored count; it uses the prefs field, so it only works after
		 * onCreate.
		 */
		public void increase() {
			prefs.edit().putInt("launches", getCount() + 1).commit();
		}

		public int getCount() {
			return prefs.getInt("launches", 0);
		}
	}

	/** The image variants the ad windows ask for, by the suffix that replaces "_ic.png" */
	static final String[] IMAGE_VARIANTS = { "_ic.png", "_tp.png", "_port.png", "_fsport.png", "_fsland.png" };

	public Counter launchCounter;
	private SharedPreferences prefs;
	/**
	 * The contains check keeps each activity at most once.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Volatile and replaced whole by the feed thread, so a reader sees either the empty list or
	 * the complete new one, never a list that is still being filled.
	 */
	private volatile List<AppInfo> apps = Collections.emptyList();
	/**
	 * Non-null once the fetch has started; loadFeed is synchronized, so two activities registering
	 * together cannot start two threads.
	 */
	private Thread feedLoader;
	/**
	 * Number of isBannerAdAvailable calls for each package, kept for the life of the process.
	 */
	private final Map<String, Integer> bannerChecks = new HashMap<String, Integer>();
	private final Callback callback = new Callback() {
		public void onCallback(boolean shown, Map data) {
			// The event id is "ad_shown" when shown is true and "ad_callback" otherwise; the data
			// map is passed with the event.
			MobclickAgent.onEvent(ApplicationListener.this, shown ? "ad_shown" : "ad_callback", data);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Opened before the Counter is created, because Counter reads this field.
		prefs = getSharedPreferences("adis", Context.MODE_PRIVATE);
		launchCounter = new Counter();
		AppConfig.init(this);
		AdUtils.cacheDir = new File(getCacheDir(), "ads");
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
		// Called on every registration; loadFeed does nothing after the first start, or while
		// baseUrl is empty.
		loadFeed();
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void onAppExit() {
		activities.clear();
		AdLog.log("Ads.App", "app exit after " + launchCounter.getCount() + " launches");
	}

	public Callback getCallback() {
		return callback;
	}

	/** Starts the feed fetch once, in the background, when a feed address is set. */
	private synchronized void loadFeed() {
		if (feedLoader == null && !TextUtils.isEmpty(AdConstants.baseUrl)) {
			// Copied, so the thread uses the address seen at start even if baseUrl changes later.
			final String url = AdConstants.baseUrl;
			feedLoader = new Thread("adis-feed") {
				public void run() {
					fetchFeed(url);
				}
			};
			feedLoader.start();
		}
	}

	/** Reads the feed, caches every app's images and those the online config names, then publishes the apps. */
	void fetchFeed(String url) {
		try {
			AppListParser parser = new AppListParser(download(url));
			parser.load();
			List<AppInfo> list = new ArrayList<AppInfo>(parser.getApps());
			for (AppInfo app : list) {
				// For an icon named x_ic.png this caches x_ic.png, x_tp.png, x_port.png,
				// x_fsport.png and x_fsland.png.
				cacheVariants(app.icon);
			}
			for (String key : new String[] { "ad_new", "ad_oms" }) {
				// Each config entry is read as a map, and its img value names an image; a null or
				// empty img is skipped by the empty check in cacheVariants.
				cacheVariants((String) AdUtils.toMap(MobclickAgent.getConfigParams(this, key)).get("img"));
			}
			// Published only after every download has been tried, so a window that sees these apps
			// finds their images cached unless a download failed.
			apps = list;
			AdLog.log("Ads.Feed", "feed " + url + ": " + list.size() + " apps");
		} catch (IOException e) {
			// On failure apps keeps its previous value.
			AdLog.log("Ads.Feed", "feed " + url + ": " + e);
		}
	}

	private void cacheVariants(String icon) {
		if (!TextUtils.isEmpty(icon)) {
			for (String variant : IMAGE_VARIANTS) {
				// replace leaves a name without _ic.png unchanged, so the same file is requested
				// five times and only the first request downloads it.
				cacheImage(icon.replace("_ic.png", variant));
			}
		}
	}

	/** Downloads an image (a URL, or a name under AdConstants.imagesUrl) into the cache unless it is there. */
	boolean cacheImage(String image) {
		File file = new File(AdUtils.getLocalPath(image));
		// Any existing file counts as cached and is never downloaded again.
		if (file.isFile()) {
			return true;
		}
		// A bare name is resolved against imagesUrl: a_ic.png becomes imagesUrl + "/a_ic.png".
		String url = image.contains("://") ? image : AdConstants.imagesUrl + "/" + image;
		try {
			byte[] data = download(url);
			file.getParentFile().mkdirs();
			// Written to a .tmp sibling and then renamed, so a partial download never sits at the
			// final path that the isFile check above accepts.
			File tmp = new File(file.getPath() + ".tmp");
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			// Returns false if the rename fails, even though the data was written.
			return tmp.renameTo(file);
		} catch (IOException e) {
			AdLog.log("Ads.Feed", "image " + url + ": " + e);
			return false;
		}
	}

	static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits at most 5 s to connect and 10 s for each read; a timeout reaches the caller as an
		// IOException.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 becomes an IOException, so callers handle HTTP errors and
			// network errors the same way.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Runs both on success and on every exception.
			conn.disconnect();
		}
	}

	/** The feed's apps; empty until the feed and its images are loaded */
	public List<AppInfo> getApps() {
		return apps;
	}

	public List<AppInfo> getPromoApps() {
		return getApps();
	}

	public boolean isInstalled(String pname) {
		try {
			getPackageManager().getPackageInfo(pname, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** An app is promoted only when it is not installed here (this app included). */
	public boolean canShow(String pname, Map params) {
		// Short-circuit order: an empty name is rejected before any package manager lookup.
		return !TextUtils.isEmpty(pname) && !pname.equals(getPackageName()) && !isInstalled(pname);
	}

	public boolean canPromote(String pname, Map params) {
		return canShow(pname, params);
	}

	/**
	 * An ad of the online config is ready when its app may be shown and its image ("img") is cached; a missing
	 * image is fetched in the background for a later call.
	 */
	public boolean fetchAd(Map ad) {
		// When canShow fails, the image check is skipped, so no download starts for an app that
		// cannot be shown.
		return canShow((String) ad.get("pname"), ad) && isCached((String) ad.get("img"));
	}

	private boolean isCached(final String img) {
		String path = AdUtils.toCachePath(img);
		// A null path means the name has no cache location, which gives false; an existing file
		// gives true.
		if (path == null || new File(path).isFile()) {
			return path != null;
		}
		// A download starts only when the name can be resolved, either as a full URL or against a
		// set imagesUrl.
		if (!TextUtils.isEmpty(AdConstants.imagesUrl) || img.contains("://")) {
			new Thread("adis-image") {
				public void run() {
					cacheImage(img);
				}
			}.start();
		}
		return false;
	}

	/** The banner shows an app's ad on every execount-th check of it (every check when unset). */
	public synchronized boolean isBannerAdAvailable(Map ad) {
		String pname = (String) ad.get(AdParams.keyPname);
		Integer checks = bannerChecks.get(pname);
		// Every call is counted, including calls that then fail the later checks.
		bannerChecks.put(pname, checks = checks == null ? 1 : checks + 1);
		// An unparseable value gives 1, and max raises 0 or a negative value to 1, so the modulo
		// below never divides by zero. With execount 3, the calls numbered 3, 6 and 9 pass this
		// test.
		int every = Math.max(1, AdUtils.parseInt((String) ad.get(AdParams.keyExecount), 1));
		// Banner ads check the icon image, not the img image that the dialog ads use.
		return checks % every == 0 && canShow(pname, ad) && isCached((String) ad.get("icon"));
	}

	public boolean isExitAdAvailable(Map ad) {
		return fetchAd(ad);
	}

	/** An online config value, or defValue when it has none */
	public String getConfig(String key, String defValue) {
		String value = MobclickAgent.getConfigParams(this, key);
		// A null value and an empty value both fall back to defValue.
		return TextUtils.isEmpty(value) ? defValue : value;
	}

	public Map buildEventParams(String action, String pname) {
		Map params = new HashMap();
		params.put("action", action);
		params.put("pname", pname);
		return params;
	}

	/** Opens the app's page in the market app. */
	public void openMarket(Activity activity, String pname) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pname));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AdLog.log("Ads.Market", "no market for " + pname);
		}
	}

	/** A click on the full-screen ad installs: the ad screen reports it, opens the market and closes. */
	public void onAdClick(FullScreenAdActivity activity, AppInfo app) {
		AdLog.log("Ads.FullScreen", "install " + app);
		activity.finishWithEvent(AdParams.valueInstall, true);
	}
}
