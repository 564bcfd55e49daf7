/*
 * Robolectric tests that launch JewelsActivity and check the ad library through it. They cover the
 * feed fetch and image cache, the launch ad from the second start, and the notification
 * full-screen ad with its close, install and back outcomes. They also check the rules for banner
 * delay, config parsing, availability, the show cursor, exit without ads and interstitial reloads.
 * setUp points the online config at a properties file and baseUrl at a newly started FeedServer.
 * Because statics outlive each test, tearDown puts back every AdConstants static a test may
 * change. Helpers wait for the background feed in real time but move the main looper in virtual
 * time.
 */
package com.garmerex.game.adis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmerex.game.adis.ads.ExitConfirmListener;
import com.garmerex.game.adis.ads.AdDialog;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.data.AppListParser;
import com.garmerex.game.adis.ui.FullScreenAdActivity;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.jewelsmania.JewelsActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import host.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad library as JewelsActivity drives it, with the SDK stand-ins (AdMob and Chartboost have no ad), the feed
 * stand-in (host.FeedServer serving stubs/feed) and the online config in stubs/umeng.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private static final String GEMS = "com.example.gems";
	/**
	 * Values are read when each test instance is built, so tearDown can restore whatever a test
	 * changes.
	 */
	private final int pauseInterval = AdConstants.pauseAdInterval;
	private final int optLimit = AdConstants.AD_OPT_LIMIT_COUNT;
	private final int bannerDelay = AdConstants.bannerDelaySeconds;
	private final String[][] fallbackApps = AdConstants.fallbackApps;

	@Before
	public void setUp() throws Exception {
		System.setProperty("umeng.config", "stubs/umeng/online-config.properties");
		// Its return value becomes baseUrl, where the library fetches the app list.
		AdConstants.baseUrl = FeedServer.start();
	}

	@After
	public void tearDown() {
		AdConstants.pauseAdInterval = pauseInterval;
		AdConstants.AD_OPT_LIMIT_COUNT = optLimit;
		AdConstants.bannerDelaySeconds = bannerDelay;
		AdConstants.fallbackApps = fallbackApps;
		// imagesUrl is derived from baseUrl when the feed is parsed, so both are cleared.
		AdConstants.baseUrl = AdConstants.imagesUrl = "";
		System.clearProperty("umeng.config");
	}

	private static JewelsActivity launch() {
		return Robolectric.buildActivity(JewelsActivity.class).setup().get();
	}

	/** Waits (in real time) until the background fetch has published the feed. */
	private static ApplicationListener awaitFeed() throws InterruptedException {
		ApplicationListener app = (ApplicationListener) RuntimeEnvironment.getApplication();
		// At most 500 polls of 20 ms, about 10 s. It returns even when the feed is still empty,
		// leaving the failure to the caller's asserts.
		for (int i = 0; i < 500 && app.getApps().isEmpty(); i++) {
			Thread.sleep(20);
		}
		return app;
	}

	private static void idle(long ms) {
		// Moves the paused main looper's clock ahead and runs the messages that come due, without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int shownDialogs() {
		return ShadowDialog.getShownDialogs().size();
	}

	private static boolean reported(String event) {
		// An event counts as reported when any message logged under that tag contains its text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
			if (item.msg.contains(event)) {
				return true;
			}
		}
		return false;
	}

	/** Calls the ad calls times, dismissing each window that shows; returns how many showed (each an in-house one). */
	private static int showsOf(Activity activity, int calls, Consumer<Activity> ad) {
		int shown = 0;
		for (int i = 0; i < calls; i++) {
			int before = shownDialogs();
			ad.accept(activity);
			idle(10);
			// A rise in the shown-dialog count after the call and 10 ms of looper time means this
			// call opened a window.
			if (shownDialogs() > before) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				assertTrue(dialog instanceof AdDialog);
				dialog.dismiss();
				shown++;
			}
		}
		return shown;
	}

	// ---- the jobs

	@Test
	public void feedIsFetchedFromTheServerAndItsImagesCached() throws Exception {
		launch();
		ApplicationListener app = awaitFeed();
		// The served feed has four apps, GEMS first, with icon URLs under the derived imagesUrl.
		assertEquals(4, app.getApps().size());
		AppInfo first = app.getApps().get(0);
		assertEquals("com.example.gems", first.pname);
		assertTrue(first.icon.startsWith(AdConstants.imagesUrl + "/"));
		for (String variant : ApplicationListener.IMAGE_VARIANTS) {
			// Each variant's file name comes from swapping the icon's _ic.png suffix and is mapped
			// through toCachePath; a non-empty file shows the image was cached.
			File cached = new File(AdUtils.toCachePath(first.icon.replace("_ic.png", variant)));
			assertTrue(cached.getName(), Files.readAllBytes(cached.toPath()).length > 0);
		}
	}

	@Test
	public void launchAdShowsFromTheSecondStart() throws Exception {
		ActivityController<JewelsActivity> first = Robolectric.buildActivity(JewelsActivity.class).setup();
		// On the first start both counts are 1, and no ad opens even after launchAdDelay.
		assertEquals(1, ((ApplicationListener) first.get().getApplication()).launchCounter.getCount());
		assertEquals(1, AdConstants.appStartCount);
		awaitFeed();
		idle(AdConstants.launchAdDelay + 100);
		assertEquals(0, shownDialogs());
		first.pause().stop().destroy();

		launch();
		// The relaunch is the second start, and after the same delay the launch ad window is
		// showing.
		assertEquals(2, AdConstants.appStartCount);
		idle(AdConstants.launchAdDelay + 100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A touch down and up at (x, y) of the view. */
	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static FullScreenAdActivity fullScreenAd(Intent intent) {
		FullScreenAdActivity ad = Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup().get();
		assertNotNull(((ImageView) ad.findViewById(1)).getDrawable());
		assertFalse(ad.isFinishing());
		return ad;
	}

	@Test
	public void notificationLaunchOpensTheFullScreenAdThatClosesOrInstalls() throws Exception {
		// The extras name the launch source, the app, its image and a 2-second duration.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JewelsActivity.class).putExtra("from", "notification")
				.putExtra("pname", GEMS).putExtra("img", GEMS + "_fsport.png").putExtra("duration", 2);
		JewelsActivity activity = Robolectric.buildActivity(JewelsActivity.class, intent).setup().get();
		awaitFeed();
		idle(1000);
		assertNull(shadowOf(activity).peekNextStartedActivity());
		// The full-screen ad has not started by 1000 ms but has by 1600 ms.
		idle(600);
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(GEMS, ad.getStringExtra("pname"));
		// The int duration extra is passed on as a string.
		assertEquals("2", ad.getStringExtra("duration"));

		FullScreenAdActivity shown = fullScreenAd(ad);
		idle(1000);
		assertFalse(shown.isFinishing());
		idle(1500);
		// With duration 2 the ad is still open at 1 s and finished by 2.5 s. It is logged as an
		// auto report and starts nothing.
		assertTrue(shown.isFinishing());
		assertTrue(reported("ad_report auto:" + GEMS));
		assertNull(shadowOf(shown).getNextStartedActivity());

		// Its top-right square says no, the rest of the picture installs, and Back closes it.
		ad.putExtra("duration", "0");
		shown = fullScreenAd(ad);
		View image = shown.findViewById(1);
		touch(image, image.getWidth() - 1, 1);
		assertTrue(shown.isFinishing());
		assertTrue(reported("ad_report no:" + GEMS));

		shown = fullScreenAd(ad);
		image = shown.findViewById(1);
		touch(image, image.getWidth() / 2, image.getHeight() / 2);
		assertTrue(shown.isFinishing());
		// A tap in the middle of the picture finishes the ad and opens the store page for GEMS.
		assertEquals("market://details?id=" + GEMS, shadowOf(shown).getNextStartedActivity().getDataString());
		assertTrue(reported("ad_report yes:" + GEMS));

		shown = fullScreenAd(ad);
		shown.onBackPressed();
		idle(500);
		assertTrue(shown.isFinishing());
		assertTrue(reported("ad_report back:" + GEMS));
	}

	// ---- the rules

	@Test
	public void bannerDelayShowsAtOnceNeverOrAfterItsSeconds() {
		JewelsActivity activity = launch();
		LinearLayout strip = new LinearLayout(activity);
		// Delays 0 and 3600 leave the strip empty after the call; only -1 adds smartBannerAd
		// straight away.
		AdConstants.bannerDelaySeconds = 0;
		AdManager.showBanner(activity, strip);
		assertEquals(0, strip.getChildCount());
		AdConstants.bannerDelaySeconds = 3600;
		AdManager.showBanner(activity, strip);
		assertEquals(0, strip.getChildCount());
		AdConstants.bannerDelaySeconds = -1;
		AdManager.showBanner(activity, strip);
		assertEquals(AdManager.smartBannerAd, strip.getChildAt(0));
	}

	@Test
	public void onlineConfigAndFeedAreParsed() throws Exception {
		File config = File.createTempFile("umeng", ".properties");
		// ad_site holds semicolon-separated lists, one per location, whose numbers map to the
		// param keys in order with spaces trimmed. For example, pause_cfg= 3, 1 ,9 gives execount
		// 3, nocount 1 and sumcount 9.
		Files.write(config.toPath(), "ad_site=pause_cfg= 3, 1 ,9;quit_cfg=2,0,9,1,0,4,5\nad_new=pname=a.b;img=a.b_ic.png;ads=5\n".getBytes());
		System.setProperty("umeng.config", config.getPath());
		MobclickAgent.updateOnlineConfig(RuntimeEnvironment.getApplication());
		Map pause = AdParams.getParams(RuntimeEnvironment.getApplication(), AdConstants.TYPE_PAUSE);
		assertEquals("3", pause.get(AdParams.keyExecount));
		assertEquals("1", pause.get(AdParams.keyNocount));
		assertEquals("9", pause.get(AdParams.keySumcount));
		// The location key is filled from the location code, not from the file.
		assertEquals("" + AdConstants.pauseCode, pause.get(AdParams.keyLocation));
		// A value past the six keys is left out.
		assertEquals("4", AdParams.getParams(RuntimeEnvironment.getApplication(), AdConstants.quitCode).get(AdParams.keyAnim));
		// The file has no launch list, so the launch params lack an execount.
		assertNull(AdParams.getParams(RuntimeEnvironment.getApplication(), AdConstants.TYPE_LAUNCH).get(AdParams.keyExecount));
		// ad_new is read as semicolon-separated key=value pairs.
		assertEquals("a.b", AdParams.loadNewParams(RuntimeEnvironment.getApplication()).get(AdParams.keyPname));

		// Only this path matters here: load derives imagesUrl by replacing apps/list.json with
		// images.
		AdConstants.baseUrl = "http://127.0.0.1:1/v1/apps/list.json";
		AppListParser parser = new AppListParser(("{\"apps\":[{\"pname\":\"a.b\",\"name\":\"A\",\"icon\":\"a.b_ic.png\"},"
				+ "{\"pname\":\"c.d\",\"name\":\"\",\"icon\":\"c.d_ic.png\"},{\"pname\":\"e.f\",\"name\":\"E\"}]}").getBytes());
		parser.load();
		assertEquals("http://127.0.0.1:1/v1/images", AdConstants.imagesUrl);
		List<AppInfo> apps = parser.getApps();
		assertEquals(2, apps.size()); // the one without a name is dropped; a missing icon takes <pname>_ic.png
		assertEquals("http://127.0.0.1:1/v1/images/a.b_ic.png", apps.get(0).icon);
		assertEquals("http://127.0.0.1:1/v1/images/e.f_ic.png", apps.get(1).icon);
		assertEquals("market://details?id=a.b", apps.get(0).url);
	}

	@Test
	public void availabilityFollowsTheCacheInstallsAndTheBannerExecount() throws Exception {
		launch();
		ApplicationListener app = awaitFeed();
		Map ad = new HashMap();
		ad.put("pname", "com.example.cards");
		ad.put("img", "com.example.cards_port.png");
		ad.put("icon", "com.example.cards_ic.png");
		// With execount 2, successive isBannerAdAvailable calls return false, then true, then
		// false.
		ad.put(AdParams.keyExecount, "2");
		assertTrue(app.fetchAd(ad));
		assertFalse(app.isBannerAdAvailable(ad));
		assertTrue(app.isBannerAdAvailable(ad));
		assertFalse(app.isBannerAdAvailable(ad));
		ad.put("img", "com.example.cards_none.png");
		assertFalse(app.fetchAd(ad)); // not cached (the server has none either)
		ad.put("img", "com.example.cards_port.png");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.cards";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Once the package is installed, fetchAd refuses the app even though its image is cached.
		assertFalse(app.fetchAd(ad));
		assertFalse(app.canPromote(app.getPackageName(), ad));
	}

	@Test
	public void showCursorPutsChartboostFirstAndInHouseWindowsStillFollow() throws Exception {
		JewelsActivity activity = launch();
		awaitFeed();
		idle(100);
		// With interval 1 and a limit of 1000, one pause call shows one in-house window and moves
		// the cursor past 0.
		AdConstants.pauseAdInterval = 1;
		AdConstants.AD_OPT_LIMIT_COUNT = 1000;
		assertEquals(1, showsOf(activity, 1, AdManager::runOnUiPauseAd));
		assertTrue(AppConfig.getCursor() > 0);
		// Even with the limit lowered to the cursor's value, the next pause call still shows an
		// in-house window.
		AdConstants.AD_OPT_LIMIT_COUNT = AppConfig.getCursor();
		assertEquals(1, showsOf(activity, 1, AdManager::runOnUiPauseAd));
	}

	@Test
	public void exitWithNoAdToShowLeavesAtOnce() {
		// No feed URL, an empty config and no fallback apps leave nothing to show. The listener
		// therefore runs once before the call returns, and no dialog opens.
		AdConstants.baseUrl = "";
		System.setProperty("umeng.config", "");
		AdConstants.fallbackApps = new String[0][];
		JewelsActivity activity = launch();
		final int[] exits = { 0 };
		AdManager.runOnUiExitAd(activity, new ExitConfirmListener() {
			public void onConfirmExit() {
				exits[0]++;
			}
		});
		assertEquals(1, exits[0]);
		assertEquals(0, shownDialogs());
	}

	@Test
	public void failedInterstitialIsReloadedALimitedNumberOfTimes() {
		AdManager.interstitialAd = null;
		launch();
		// Each failed load leaves status -1 and queues a reload RELOAD_DELAY later, for
		// MAX_RELOADS - 1 rounds; after that, no reload is queued.
		for (int load = 1; load < InterstitialLoadListener.MAX_RELOADS; load++) {
			assertEquals(-1, AdManager.interstitialLoadedStatus);
			assertTrue(AdManager.handler.hasMessages(AdManager.MSG_LOAD_INTERSTITIAL));
			idle(InterstitialLoadListener.RELOAD_DELAY);
		}
		assertEquals(-1, AdManager.interstitialLoadedStatus);
		assertFalse(AdManager.handler.hasMessages(AdManager.MSG_LOAD_INTERSTITIAL));
	}
}
