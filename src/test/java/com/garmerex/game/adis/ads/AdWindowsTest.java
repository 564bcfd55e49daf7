/*
 * Drives the ad library's windows through AdManager's static entry points under Robolectric,
 * against a local feed server and a properties file named by the umeng.config system property.
 * setUp starts the feed, waits for the application listener to load its four apps and clears
 * AdManager's static AdMob fields; tearDown restores the AdConstants values captured in settings.
 * Each test rewrites the config with config(), shows a window, then finds and clicks views by
 * their click listener's class. It checks the market intent that was started and the log lines
 * written under the "Umeng" tag.
 */
package com.garmerex.game.adis.ads;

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
import android.widget.TextView;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.jewelsmania.JewelsActivity;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import host.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-house ad windows, run from AdManager's entry points against the feed stand-in (stubs/feed) and the shipped
 * online config (stubs/umeng/online-config.properties), whose ad_new names the feed's com.example.gems.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWindowsTest {
	private static final String GEMS = "com.example.gems";
	private Activity activity;
	private ApplicationListener app;
	/**
	 * Package names of the apps the listener loaded in setUp; ad names are checked against it and
	 * installFeed marks these packages installed or removed.
	 */
	private final List<String> feed = new ArrayList<String>();

	/**
	 * Captured when JUnit creates the instance, which it does for every test before setUp runs, so
	 * tearDown puts back the values each test started from.
	 */
	private final int[] settings = { AdConstants.ADS_STYLE, AdConstants.pauseAdInterval, AdConstants.successAdInterval,
			AdConstants.failAdInterval, AdConstants.appStartCount, AdConstants.launchAdDelay };

	@Before
	public void setUp() throws Exception {
		// AdMob stays off by default; the fallback banner test turns it back on for itself.
		AdConstants.admobEnabled = false;
		AdConstants.ADS_STYLE = 0;
		AdConstants.baseUrl = FeedServer.start();
		// The online config is read from the path in this property, which is also how config()
		// swaps in a changed file.
		System.setProperty("umeng.config", "stubs/umeng/online-config.properties");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		app = (ApplicationListener) activity.getApplication();
		AdManager.onActivityCreate(activity);
		// The feed loads off the calling thread, so this polls up to 500 times 20 ms, about 10
		// seconds, until the listener has apps.
		for (int i = 0; i < 500 && app.getApps().isEmpty(); i++) {
			Thread.sleep(20);
		}
		for (AppInfo info : app.getApps()) {
			feed.add(info.pname);
		}
		assertEquals(4, feed.size());
		// These AdManager fields are static and outlive a test; a null ad with status -1 means no
		// AdMob ad, so only rectangleLoaded() enables what needs the rectangle.
		AdManager.mediumRectAd = null;
		AdManager.mediumAdLoadStatus = -1;
		AdManager.bannerAd = null;
		AdManager.bannerLoadStatus = -1;
	}

	@After
	public void tearDown() {
		AdConstants.admobEnabled = true;
		AdConstants.baseUrl = "";
		AdConstants.ADS_STYLE = settings[0];
		AdConstants.pauseAdInterval = settings[1];
		AdConstants.successAdInterval = settings[2];
		AdConstants.failAdInterval = settings[3];
		AdConstants.appStartCount = settings[4];
		AdConstants.launchAdDelay = settings[5];
		AdManager.mediumRectAd = null;
		AdManager.mediumAdLoadStatus = -1;
		System.clearProperty("umeng.config");
	}

	/** The shipped config with the given lines added (a later key wins). */
	private void config(String... lines) throws Exception {
		File file = File.createTempFile("umeng", ".properties");
		file.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get("stubs/umeng/online-config.properties")));
		// The extra lines go after the shipped text, so with properties loading a repeated key
		// takes its last value; config("ad_oms=") leaves ad_oms empty.
		Files.write(file.toPath(), (text + "\n" + String.join("\n", lines)).getBytes());
		System.setProperty("umeng.config", file.getPath());
		// Called after the property points at the new file so the update reads it.
		MobclickAgent.updateOnlineConfig(activity);
	}

	/** An AdMob medium rectangle that has loaded, which the grid window and the compact exit dialog need. */
	private void rectangleLoaded() {
		AdManager.mediumRectAd = new AdView(activity);
		AdManager.mediumAdLoadStatus = 1;
	}

	private static void idle(long ms) {
		// Runs main-looper tasks posted within the given span of virtual time; delayed dismissals
		// and banner refreshes only happen through this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static boolean reported(String event) {
		// Reports are matched by substring, so a prefix such as "ad_report close:" plus a package
		// name is enough.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
			if (item.msg.contains(event)) {
				return true;
			}
		}
		return false;
	}

	private String market() {
		// getNextStartedActivity consumes the intent, so a later call returns null unless another
		// activity was started in between.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/**
	 * Depth-first, parent before children: returns the first view whose click listener is an
	 * instance of type; a view with no listener fails isInstance and is passed over.
	 */
	private static View withListener(View view, Class<?> type) {
		if (type.isInstance(shadowOf(view).getOnClickListener())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withListener(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View view, Class<?> type) {
		// Stops descending as soon as the view itself matches; otherwise returns the first
		// matching descendant in child order, or null.
		for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return type.isInstance(view) ? view : null;
	}

	private static void click(View root, Class<?> listenerType) {
		View view = withListener(root, listenerType);
		// The message names the listener class when no view carries it.
		assertNotNull(listenerType.getSimpleName(), view);
		view.performClick();
	}

	private static Dialog latest() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest created dialog must also be showing, so a dismissed one fails here.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void moreGamesWindowShowsTheFeedOpensTheMarketAndCloses() {
		AdManager.runOnUiMoreApps(activity);
		MoreAdWindow window = (MoreAdWindow) latest();
		assertEquals(AdConstants.MORE_TITLE, ((TextView) window.container.findViewById(0x50)).getText().toString());
		// Every app the window lists must come from the loaded feed.
		for (String pname : window.adNames) {
			assertTrue(pname, feed.contains(pname));
		}
		String second = window.adNames[2];
		((ViewGroup) window.container.findViewById(102)).getChildAt(0).performClick();
		assertEquals("market://details?id=" + second, market());
		assertTrue(reported("ad_report grid[1]:" + second));
		assertFalse(window.isShowing());

		// The old reference is showing again, so the more-games window is reused rather than
		// created anew.
		AdManager.runOnUiMoreApps(activity);
		assertTrue(window.isShowing());
		click(window.container, CloseClickListener.class);
		assertFalse(window.isShowing());
		// Closing starts no activity.
		assertNull(market());
	}

	/** Makes the calls; each window that shows must be of the given class and close on its close button. */
	private static int shows(int calls, Runnable ad, Class<?> window) {
		// After each call, 10 ms of idling lets a posted show run; each shown window is closed
		// right away, so a dismissed dialog from an earlier call is never counted again.
		int shown = 0;
		for (int i = 0; i < calls; i++) {
			ad.run();
			idle(10);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				assertTrue(dialog.getClass().getSimpleName(), window.isInstance(dialog));
				click(((AdDialog) dialog).container, CloseClickListener.class);
				assertFalse(dialog.isShowing());
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void launchPauseWinAndFailWindowsComeAtTheirIntervalsInEachStyleAndClose() throws Exception {
		// The grid window cannot fill without a loaded rectangle.
		rectangleLoaded();
		AdConstants.appStartCount = 2;
		// No launch delay, so the launch window shows within the 10 ms that shows() idles.
		AdConstants.launchAdDelay = 0;
		Class<?>[] windows = { ImageAdWindow.class, GridAdWindow.class, ListAdWindow.class };
		Runnable pause = () -> AdManager.runOnUiPauseAd(activity);
		// Style 1 expects the image window, 2 the grid and 3 the list, via windows[style - 1].
		for (int style = 1; style <= 3; style++) {
			config("ad_new=pname=" + GEMS + ";img=" + GEMS + "_ic.png;ads=" + style);
			assertEquals(1, shows(1, () -> AdManager.showLaunchAd(activity), windows[style - 1]));
			// Each kind must show exactly once over its own interval's number of calls, e.g.
			// pauseAdInterval calls of runOnUiPauseAd give one window.
			assertEquals(1, shows(AdConstants.pauseAdInterval, pause, windows[style - 1]));
			assertEquals(1, shows(AdConstants.successAdInterval, () -> AdManager.runOnUiSuccessAd(activity), windows[style - 1]));
			assertEquals(1, shows(AdConstants.failAdInterval, () -> AdManager.runOnUiFailAd(activity), windows[style - 1]));
			if (style != 2) {
				assertEquals(GEMS, ((AdDialog) ShadowDialog.getLatestDialog()).adUrl);
			}
		}
		// After a show, none on the next call and one on the call after; each kind counts on its own; 0 turns it off.
		AdConstants.pauseAdInterval = 2;
		// The pause counter left over from the loop may or may not make this first call show; if
		// it did not (first = 0) one more call must, and if it did, shows(0, ...) makes no call,
		// so either way the latest pause call showed.
		int first = shows(1, pause, ListAdWindow.class);
		assertEquals(1, first + shows(1 - first, pause, ListAdWindow.class)); // the last call showed
		assertEquals(0, shows(1, pause, ListAdWindow.class));
		assertEquals(1, shows(1, pause, ListAdWindow.class));
		// Fail calls count apart from the pause calls just made.
		assertEquals(1, shows(2, () -> AdManager.runOnUiFailAd(activity), ListAdWindow.class));
		AdConstants.pauseAdInterval = 0;
		assertEquals(0, shows(4, pause, ListAdWindow.class));
	}

	/** Marks the feed's apps installed (so none is promoted) or not. */
	private void installFeed(boolean installed) {
		// Works on Robolectric's shadow package manager, so only the test's view of installed
		// packages changes.
		for (String pname : feed) {
			if (installed) {
				PackageInfo info = new PackageInfo();
				info.packageName = pname;
				shadowOf(activity.getPackageManager()).installPackage(info);
			} else {
				shadowOf(activity.getPackageManager()).deletePackage(pname);
			}
		}
	}

	@Test
	public void fallbackBannerShowsWhenAdMobHasNoneRefreshesAndOpensTheMarket() throws Exception {
		// With bannerAd null and bannerLoadStatus -1 from setUp, AdMob has no banner to show.
		AdConstants.admobEnabled = true;
		config("ad_oms=");
		// Every feed app installed leaves nothing to promote at first.
		installFeed(true);
		JewelsActivity game = Robolectric.buildActivity(JewelsActivity.class).setup().get();
		game.showAds(1);
		idle(100);
		// The banner is found anywhere under the game's decor view.
		FallbackBannerView banner = (FallbackBannerView) find(game.getWindow().getDecorView(), FallbackBannerView.class);
		try {
			// Nothing to show at the start: hidden until a later check finds an ad.
			assertEquals(View.GONE, banner.getVisibility());
			// With the feed apps removed, the next showAds call finds an ad: the fallback banner
			// shows and the AdMob view is hidden.
			installFeed(false);
			game.showAds(1);
			idle(100);
			assertEquals(View.VISIBLE, banner.getVisibility());
			assertEquals(View.GONE, find(game.getWindow().getDecorView(), AdView.class).getVisibility());
			// marketUrl holds the promoted package name, not a full URL.
			assertEquals(GEMS, banner.marketUrl);

			config("ad_new=pname=com.example.cards;img=com.example.cards_ic.png", "ad_oms=");
			// Running a refresh directly stands in for waiting on the banner's timer; the new
			// config promotes com.example.cards.
			new RefreshTask(banner).run();
			idle(10);
			assertEquals("com.example.cards", banner.marketUrl);
			banner.performClick();
			assertEquals("market://details?id=com.example.cards", market());
			assertTrue(reported("banner_event"));
		} finally {
			// Stops the banner's timers even when an assertion above fails.
			banner.stopTimers();
		}
	}

	@Test
	public void styleIsFoldedFromTheConfigAndFallsThroughToTheNextWindow() throws Exception {
		// Without an AdMob rectangle the grid (2) cannot fill, so 2 goes on to the list (3).
		String[] ads = { "4", "6", "2" };
		// ads=4 gives the image window like style 1, 6 the list like style 3, and 2 the list
		// because no rectangle is loaded.
		Class<?>[] windows = { ImageAdWindow.class, ListAdWindow.class, ListAdWindow.class };
		for (int i = 0; i < ads.length; i++) {
			config("ad_new=pname=" + GEMS + ";img=" + GEMS + "_ic.png;ads=" + ads[i]);
			// showAdWindow returns true only when a window showed.
			assertTrue(AdDialog.showAdWindow(activity, AdConstants.TYPE_PAUSE));
			assertTrue(ads[i], windows[i].isInstance(latest()));
			latest().dismiss();
		}
		// Exit: odd styles fold to the dialog with the banner bar, even ones to the compact dialog, which needs the
		// rectangle and otherwise gives way to the other.
		int[] styles = { 3, 4, 4 };
		// Style 3 gives the dialog with the banner bar; 4 gives it too until a rectangle is
		// loaded, then the compact dialog.
		windows = new Class<?>[] { ExitDialogView.class, ExitDialogView.class, CompactExitDialogView.class };
		for (int i = 0; i < styles.length; i++) {
			if (i == 2) {
				rectangleLoaded();
			}
			AdConstants.ADS_STYLE = styles[i];
			assertTrue(ExitDialog.showExitAd(activity, null));
			assertTrue(windows[i].isInstance(latest()));
			latest().dismiss();
		}
	}

	@Test
	public void picturesFallBackFromTheConfiguredAdToTheFeedAndTheBuiltInApps() throws Exception {
		// The ad's own scale wins over the slot's; the slot's fills in when the ad has none.
		String ad = "ad_new=pname=" + GEMS + ";img=" + GEMS + "_ic.png;ads=1";
		// First case: the ad's scale=0.5 beats the slot config; second case: the ad has none, so
		// the slot's fourth field 0.6 applies.
		String[][] cases = { { ";scale=0.5", "1,0,100" }, { "", "1,0,100,0.6" } };
		float[] widths = { 0.5f, 0.6f };
		for (int i = 0; i < 2; i++) {
			config(ad + cases[i][0], "ad_site=launch_cfg=" + cases[i][1]);
			assertTrue(AdDialog.showAdWindow(activity, AdConstants.TYPE_LAUNCH));
			View image = ((AdDialog) latest()).container.findViewById(10);
			// Expected width is screenWidth times the scale, truncated; with a 480 px wide screen,
			// 240 and 288.
			assertEquals((int) (AppConfig.screenWidth * widths[i]), image.getLayoutParams().width);
			latest().dismiss();
		}
		// An ad whose picture is not there shows no window.
		config("ad_new=pname=com.example.none;img=com.example.none_ic.png;ads=1");
		assertFalse(AdDialog.showAdWindow(activity, AdConstants.TYPE_FAIL));

		// Exit dialog: the configured ad, else a feed app, else (all installed) a built-in app with its drawable.
		AdConstants.ADS_STYLE = 1;
		ExitDialog.showExitAd(activity, null);
		// quitUrl holds a package name, here one of the feed's apps.
		assertTrue(feed.contains(((ExitDialog) latest()).quitUrl));
		latest().dismiss();
		installFeed(true);
		ExitDialog.showExitAd(activity, null);
		String quitUrl = ((ExitDialog) latest()).quitUrl;
		boolean builtIn = false;
		// Each built-in entry holds the package name first; |= keeps any match across all entries.
		for (String[] fallback : AdConstants.fallbackApps) {
			builtIn |= fallback[0].equals(quitUrl);
		}
		assertTrue(quitUrl, builtIn);
		latest().dismiss();
	}

	@Test
	public void closeEventsReportWithoutMarketAndDebugShowsTheTarget() throws Exception {
		config("ad_new=pname=" + GEMS + ";img=" + GEMS + "_ic.png;ads=3");
		AdDialog.showAdWindow(activity, AdConstants.TYPE_SUCCESS);
		AdDialog window = (AdDialog) latest();
		click(window.container, CloseClickListener.class);
		assertTrue(reported("ad_report close:" + GEMS));

		// The earlier window object is shown again, so later checks on it hold for this show.
		AdDialog.showAdWindow(activity, AdConstants.TYPE_SUCCESS);
		// Back does not close at once; the window stays until the looper runs for up to 500 ms.
		window.onBackPressed();
		assertTrue(window.isShowing());
		idle(500);
		assertFalse(window.isShowing());
		assertTrue(reported("ad_report back:" + GEMS));
		assertNull(market());

		// In debug mode an item click shows a toast naming the target instead of starting the
		// market.
		AppConfig.setDebugMode(true);
		AdDialog.showAdWindow(activity, AdConstants.TYPE_SUCCESS);
		click(window.container, AdItemClickListener.class);
		// Debug mode is static, so it is switched off right after the click.
		AppConfig.setDebugMode(false);
		assertEquals("market->" + GEMS, ShadowToast.getTextOfLatestToast());
		assertNull(market());

	}
}
