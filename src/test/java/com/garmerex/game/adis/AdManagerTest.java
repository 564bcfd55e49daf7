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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmerex.game.adis.ads.AdCloseListener;
import com.garmerex.game.adis.ads.AdDialog;
import com.garmerex.game.adis.ads.ExitDialog;
import com.garmerex.game.adis.ads.FallbackBannerView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import host.FeedServer;
import host.GameHost;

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
	private final int pauseInterval = AdConstants.pauseAdInterval;
	private final int optLimit = AdConstants.AD_OPT_LIMIT_COUNT;
	private final int bannerDelay = AdConstants.bannerDelaySeconds;
	private final String[][] fallbackApps = AdConstants.fallbackApps;

	@Before
	public void setUp() throws Exception {
		System.setProperty("umeng.config", "stubs/umeng/online-config.properties");
		AdConstants.baseUrl = FeedServer.start();
	}

	@After
	public void tearDown() {
		AdConstants.pauseAdInterval = pauseInterval;
		AdConstants.AD_OPT_LIMIT_COUNT = optLimit;
		AdConstants.bannerDelaySeconds = bannerDelay;
		AdConstants.fallbackApps = fallbackApps;
		AdConstants.baseUrl = AdConstants.imagesUrl = "";
		System.clearProperty("umeng.config");
	}

	private static JewelsActivity launch() {
		return Robolectric.buildActivity(JewelsActivity.class).setup().get();
	}

	/** Waits (in real time) until the background fetch has published the feed. */
	private static ApplicationListener awaitFeed() throws InterruptedException {
		ApplicationListener app = (ApplicationListener) RuntimeEnvironment.getApplication();
		for (int i = 0; i < 500 && app.getApps().isEmpty(); i++) {
			Thread.sleep(20);
		}
		return app;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int shownDialogs() {
		return ShadowDialog.getShownDialogs().size();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Calls the ad calls times, dismissing each window that shows; returns how many showed (each an in-house one). */
	private static int showsOf(Activity activity, int calls, Consumer<Activity> ad) {
		int shown = 0;
		for (int i = 0; i < calls; i++) {
			int before = shownDialogs();
			ad.accept(activity);
			idle(10);
			if (shownDialogs() > before) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				assertTrue(dialog instanceof AdDialog);
				dialog.dismiss();
				shown++;
			}
		}
		return shown;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view of the dialog whose click listener's class name ends with the given name. */
	private static void click(Dialog dialog, String listener) {
		List<View> views = new ArrayList<View>();
		views.add(dialog.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			View.OnClickListener l = shadowOf(view).getOnClickListener();
			if (l != null && l.getClass().getSimpleName().endsWith(listener)) {
				view.performClick();
				return;
			}
			for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
				views.add(((ViewGroup) view).getChildAt(c));
			}
		}
		throw new AssertionError("no " + listener + " in " + dialog);
	}

	// ---- the jobs

	@Test
	public void firstStartRegistersWithTheApplicationAndCountsTheLaunch() {
		JewelsActivity activity = launch();
		ApplicationListener app = (ApplicationListener) activity.getApplication();
		assertEquals(1, app.launchCounter.getCount());
		assertEquals(1, AdConstants.appStartCount);
		idle(AdConstants.launchAdDelay + 100);
		assertEquals(0, shownDialogs());
	}

	@Test
	public void feedIsFetchedFromTheServerAndItsImagesCached() throws Exception {
		launch();
		ApplicationListener app = awaitFeed();
		assertEquals(4, app.getApps().size());
		AppInfo first = app.getApps().get(0);
		assertEquals("com.example.gems", first.pname);
		assertTrue(first.icon.startsWith(AdConstants.imagesUrl + "/"));
		for (String variant : ApplicationListener.IMAGE_VARIANTS) {
			File cached = new File(AdUtils.toCachePath(first.icon.replace("_ic.png", variant)));
			assertTrue(cached.getName(), Files.readAllBytes(cached.toPath()).length > 0);
		}
	}

	@Test
	public void fallbackBannerShowsWhenAdMobHasNone() throws Exception {
		String feed = AdConstants.baseUrl;
		AdConstants.baseUrl = ""; // the feed comes only after the banner was set up: on the next resume
		ActivityController<JewelsActivity> controller = Robolectric.buildActivity(JewelsActivity.class).setup();
		AdConstants.baseUrl = feed;
		controller.pause().resume();
		JewelsActivity activity = controller.get();
		awaitFeed();
		idle(100);
		activity.showAds(1);
		idle(100);
		FallbackBannerView banner = find(activity.getWindow().getDecorView(), FallbackBannerView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.GONE, AdManager.smartBannerAd.getVisibility());
		assertTrue(logs("AdMob").contains("AdView loadAd " + AdConstants.bannerAdUnitId + ": no fill"));
	}

	@Test
	public void launchAdShowsFromTheSecondStart() throws Exception {
		ActivityController<JewelsActivity> first = Robolectric.buildActivity(JewelsActivity.class).setup();
		awaitFeed();
		idle(AdConstants.launchAdDelay + 100);
		assertEquals(0, shownDialogs());
		first.pause().stop().destroy();

		launch();
		assertEquals(2, AdConstants.appStartCount);
		idle(AdConstants.launchAdDelay + 100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pauseWinAndFailAdsComeAtTheirIntervalsAsInHouseWindows() throws Exception {
		JewelsActivity activity = launch();
		awaitFeed();
		idle(100);
		assertEquals(1, showsOf(activity, AdConstants.pauseAdInterval, AdManager::runOnUiPauseAd));
		assertEquals(1, showsOf(activity, AdConstants.successAdInterval, AdManager::runOnUiSuccessAd));
		assertEquals(1, showsOf(activity, AdConstants.failAdInterval, AdManager::runOnUiFailAd));
	}

	@Test
	public void backOnTheMainMenuOpensTheExitDialogWhereNoStaysAndYesLeaves() {
		GameHost host = GameHost.start();
		host.back();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitDialog);
		assertTrue(exit.isShowing());
		click(exit, "NoListener");
		host.frames(2);
		assertFalse(exit.isShowing());
		assertFalse(host.activity().isFinishing());

		host.back();
		exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		click(exit, "YesListener");
		host.frames(2);
		assertTrue(host.activity().isFinishing());
		host.finish();
	}

	@Test
	public void notificationLaunchOpensTheFullScreenAd() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JewelsActivity.class).putExtra("from", "notification")
				.putExtra("pname", "com.example.gems").putExtra("img", "com.example.gems_ic.png").putExtra("duration", 5);
		JewelsActivity activity = Robolectric.buildActivity(JewelsActivity.class, intent).setup().get();
		idle(1000);
		assertNull(shadowOf(activity).peekNextStartedActivity());
		idle(600);
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("com.example.gems", ad.getStringExtra("pname"));
		assertEquals("5", ad.getStringExtra("duration"));
		assertFalse(Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup().get().isFinishing());
	}

	@Test
	public void lifecycleCallsPassToTheSdkStandIns() {
		ActivityController<JewelsActivity> controller = Robolectric.buildActivity(JewelsActivity.class).setup();
		controller.pause().stop().destroy();
		List<String> chartboost = logs("Chartboost");
		for (String call : new String[] { "onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy" }) {
			assertTrue(call, chartboost.contains(call + " JewelsActivity"));
		}
		assertTrue(logs("Umeng").contains("onPause JewelsActivity"));
		assertTrue(logs("AdMob").contains("AdView destroy " + AdConstants.bannerAdUnitId));
		assertNull(AdManager.smartBannerAd);
	}

	// ---- the rules

	@Test
	public void adIntervalsCountEachKindAndZeroTurnsItOff() throws Exception {
		JewelsActivity activity = launch();
		awaitFeed();
		idle(100);
		AdConstants.pauseAdInterval = 2;
		showsOf(activity, 2, AdManager::runOnUiPauseAd);
		// after the first show: none on the next call, one on the one after
		assertEquals(0, showsOf(activity, 1, AdManager::runOnUiPauseAd));
		assertEquals(1, showsOf(activity, 1, AdManager::runOnUiPauseAd));
		assertEquals(1, showsOf(activity, 2, AdManager::runOnUiFailAd)); // fail counts on its own
		AdConstants.pauseAdInterval = 0;
		assertEquals(0, showsOf(activity, 4, AdManager::runOnUiPauseAd));
	}

	@Test
	public void bannerDelayShowsAtOnceNeverOrAfterItsSeconds() {
		JewelsActivity activity = launch();
		LinearLayout strip = new LinearLayout(activity);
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
		Files.write(config.toPath(), "ad_site=pause_cfg= 3, 1 ,9;quit_cfg=2\nad_new=pname=a.b;img=a.b_ic.png;ads=5\n".getBytes());
		System.setProperty("umeng.config", config.getPath());
		MobclickAgent.updateOnlineConfig(RuntimeEnvironment.getApplication());
		Map pause = AdParams.getParams(RuntimeEnvironment.getApplication(), AdConstants.TYPE_PAUSE);
		assertEquals("3", pause.get(AdParams.keyExecount));
		assertEquals("1", pause.get(AdParams.keyNocount));
		assertEquals("9", pause.get(AdParams.keySumcount));
		assertEquals("" + AdConstants.pauseCode, pause.get(AdParams.keyLocation));
		assertNull(AdParams.getParams(RuntimeEnvironment.getApplication(), AdConstants.TYPE_LAUNCH).get(AdParams.keyExecount));
		assertEquals("a.b", AdParams.loadNewParams(RuntimeEnvironment.getApplication()).get(AdParams.keyPname));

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
		assertFalse(app.fetchAd(ad));
		assertFalse(app.canPromote(app.getPackageName(), ad));
	}

	@Test
	public void showCursorPutsChartboostFirstAndInHouseWindowsStillFollow() throws Exception {
		JewelsActivity activity = launch();
		awaitFeed();
		idle(100);
		AdConstants.pauseAdInterval = 1;
		AdConstants.AD_OPT_LIMIT_COUNT = 1000;
		assertEquals(1, showsOf(activity, 1, AdManager::runOnUiPauseAd));
		assertFalse(logs("Chartboost").contains("cacheInterstitial Pause: no fill"));
		assertTrue(AppConfig.getCursor() > 0);
		AdConstants.AD_OPT_LIMIT_COUNT = AppConfig.getCursor();
		assertEquals(1, showsOf(activity, 1, AdManager::runOnUiPauseAd));
		assertTrue(logs("Chartboost").contains("cacheInterstitial Pause: no fill"));
	}

	@Test
	public void exitWithNoAdToShowLeavesAtOnce() {
		AdConstants.baseUrl = "";
		System.setProperty("umeng.config", "");
		AdConstants.fallbackApps = new String[0][];
		JewelsActivity activity = launch();
		final int[] exits = { 0 };
		AdManager.runOnUi(activity, new AdCloseListener() {
			public void onAdDismissed() {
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
		idle(10 * InterstitialLoadListener.RELOAD_DELAY);
		int loads = 0;
		for (String message : logs("AdMob")) {
			loads += message.startsWith("InterstitialAd loadAd " + AdConstants.interstitialAdUnitId) ? 1 : 0;
		}
		assertEquals(InterstitialLoadListener.MAX_RELOADS, loads);
		assertEquals(-1, AdManager.interstitialLoadedStatus);
	}
}
