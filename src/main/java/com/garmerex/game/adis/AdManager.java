/*
 * Creates, loads and shows Google AdMob banners and interstitials, drives Chartboost and a custom
 * banner, and forwards activity lifecycle events to them and to Umeng analytics. Every field is
 * static, so all activities share one set of ad views. Activities call onActivityCreate,
 * onResumeAds, onPauseAds, onStopAds and onDestroyAds. Destroying the launcher activity releases
 * the shared views, and the next onActivityCreate rebuilds them. Game events go through
 * onSuccessAdCount, onPauseAdCount and onFailAdCount, which count calls and, at each configured
 * interval, try a loaded AdMob interstitial before falling back to showInterstitial's Chartboost
 * and AdDialog order. Load-status ints use -1 for no request and 0 for a request in flight, and
 * the handler carries delayed callbacks, interstitial reloads and delayed launch ads.
 */
package com.garmerex.game.adis;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.garmerex.game.adis.ui.FullScreenAdActivity;
import com.garmerex.game.adis.ads.AdBannerView;
import com.garmerex.game.adis.ads.ExitConfirmListener;
import com.garmerex.game.adis.ads.AdDialog;
import com.garmerex.game.adis.ads.BaseAdWindow;
import com.garmerex.game.adis.ads.FallbackBannerView;
import com.garmerex.game.adis.util.AdLog;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.AdValidator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 *  static entry points for the banner, interstitial and chartboost ads
 */
public class AdManager {
	/**
	 * google admob medium banner ad instance
	 */
	public static AdView mediumRectAd;

	/**
	 * google admob banner ad instance
	 */
	public static AdView bannerAd;

	/**
	 * google smart banner ad instance
	 */
	static AdView smartBannerAd;

	/**
	 * google admob interstitial ad instance
	 */
	static InterstitialAd interstitialAd;

	
	/**
	 * message handler for interstitial loading, delayed callbacks and delayed ads
	 */
	static Handler handler;
	
	/**
	 *  custom banner instance, shown when the admob banner is not used
	 */
	private static AdBannerView customBanner;
	
	/**
	 * message id: load the admob interstitial ad
	 */
	public static int MSG_LOAD_INTERSTITIAL = 11;
	
	/**
	 * Message id for showing the interstitial; handlers dispatch on msg.what, so each id must
	 * differ from the others.
	 */
	public static int MSG_SHOW_INTERSTITIAL = 31;
	
	/**
	 * message id: deliver a delayed callback
	 */
	public static int MSG_CALLBACK = 41;
	
	public static int MSG_AD_DELAY = 42;
	
	/**
	 * chartboost ad is enabled ?
	 */
	public static boolean chartboostEnabled = false;
	
	/**
	 * smart banner supports setAlpha ?
	 */
	public static boolean alphaSupported = false;

	/**
	 * is a full screen ad is show
	 */
	private static boolean adShowing = false;
	
	/**
	 * pause ad call count
	 */
	private static int pauseCount = 0;
	
	/**
	 * success ad call count
	 */
	private static int successCount = 0;
	
	/**
	 * fail ad call count
	 */
	private static int failCount = 0;
	
	/**
	 * the activity chartboost was started with
	 */
	private static Activity chartboostActivity = null;
	
	/**
	 * init google admob interstitial flag
	 */
	static int interstitialLoadedStatus = -1;

	/**
	 * random generator
	 */
	final static Random random = new Random();
	
	/**
	 * init google admob interstitial request count flag
	 */
	static int interstitialLoadCount = 0;
	
	
	static {
		// AdMessageHandler has no declared constructor, so it uses Handler's no-argument one and
		// binds to the looper of the thread that first loads this class; its messages and delayed
		// posts run on that thread.
		initHandler();
	}
	
	/**
	 * load google admob medium rectangle ad if it is not loaded yet
	 */
	public static void loadMediumAd(){
		// A request starts only while the status is -1, and the status moves to 0 before loading,
		// so repeated calls during or after a load do nothing; a null view, before creation or
		// after destroyAds, makes this a no-op.
		if (mediumRectAd != null && mediumAdLoadStatus == -1) {
			mediumAdLoadStatus = 0;
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AppConfig.isDebug()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest request = builder.build();
			mediumRectAd.loadAd(request);
		}
	}
	
	
	/**
	 * every activity call 'onCreate' method...
	 * @param activity  activity instance
	 */
	public static void onActivityCreate(Activity activity) {
		
		// The application class must implement ApplicationListener, or this cast throws
		// ClassCastException.
		ApplicationListener app = ((ApplicationListener) activity.getApplication());

		app.addActivity(activity);

		// One debug flag drives Umeng debug mode, AdLog output and, in the request builders, the
		// test device.
		boolean debugMode = AppConfig.isDebug();
		MobclickAgent.setDebugMode(debugMode);		
		AdLog.debug = debugMode;
		// Clears the flag that blocks showLaunchAd; handleNotificationIntent further down may set
		// it again when this start came from a notification.
		adShowing = false;

		// Umeng treats a return within 60000 ms, one minute, of leaving as the same session.
		MobclickAgent.setSessionContinueMillis(60000);
		MobclickAgent.updateOnlineConfig(activity);

		AdLog.log(activity + " onCreate method call");

		String pName = activity.getPackageName();
		Intent intent = activity.getPackageManager()
				.getLaunchIntentForPackage(pName);

		// Matching this activity's component against the package launch intent identifies the
		// launcher activity, and only that activity counts app starts and handles notification
		// extras.
		if (activity.getComponentName().equals(intent.getComponent())) {
			app.launchCounter.increase();
			// showLaunchAd requires a count above 1, so the first start after install gets no
			// launch ad.
			AdConstants.appStartCount = app.launchCounter.getCount();
			intent = activity.getIntent();
			AdLog.log("LaunchIntent", "intent value:" + intent);
			if (intent != null && intent.hasExtra("from")) {
				handleNotificationIntent(activity);
			}
		}
		// The create methods return early when their field is already set, so these views are
		// built once and then shared across activities; an exception during creation is swallowed
		// and onCreate carries on.
		try {		
			if(AdConstants.admobEnabled) {
				createMediumBanner(activity);
				createBanner(activity);
				createInterstitial(activity);
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * show banner ads
	 * @param activity current activity
	 * @param adContainer banner adview layout container
	 */
	public static void showBanner(Activity activity, LinearLayout adContainer) {
		boolean isVisiable = false;
		long time = AppConfig.getStartTime();
		long nowTime = System.currentTimeMillis();
		// Example: with bannerDelaySeconds 30 the banner appears only once more than 30000 ms have
		// passed since AppConfig's start time; 0 never shows it and a negative value shows it at
		// once.
		if (AdConstants.bannerDelaySeconds > 0) {
			isVisiable = nowTime - time > AdConstants.bannerDelaySeconds * 1000 ? true : false;
		} else if(AdConstants.bannerDelaySeconds == 0) {
			isVisiable = false;
		} else if(AdConstants.bannerDelaySeconds < 0){
			isVisiable = true;
		}
		
		if (isVisiable) {
			if (AdConstants.admobEnabled) {
				if (adContainer != null) {
					ViewParent p = null;

					// The smart banner is built lazily on the first visible call and then reused
					// across containers.
					if (smartBannerAd == null) {
						createSmartBanner(activity);
					}
					AdLog.log("Ads.Banner", "ad unit id " + smartBannerAd.getAdUnitId());

					boolean add = false;
					p = smartBannerAd.getParent();

					// A view can have only one parent. A banner held elsewhere is detached by
					// emptying its old ViewGroup parent. A banner already in this container is
					// left alone and not reloaded. A parent that is not a ViewGroup leaves add
					// false.
					if (p == null) {
						add = true;
					} else if (p != adContainer) {
						if (p instanceof ViewGroup) {
							((ViewGroup) p).removeAllViews();
							add = true;
						}
						AdLog.log("Ads.Banner", "ad now add to new adContainer..." + adContainer);
					} else if (p == adContainer) {
						AdLog.log("Ads.Banner", "ad is in this adContainer..." + adContainer);
					}

					if (add) {
						// The target container is cleared as well, so the banner becomes its only
						// child, centered horizontally; a fresh request is made each time the
						// banner is moved.
						adContainer.removeAllViews();
						LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						bannerParams.gravity = Gravity.CENTER_HORIZONTAL;
						AdRequest.Builder builder = new AdRequest.Builder();
						if (AppConfig.isDebug()) {
							builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
						}
						AdRequest request = builder.build();
						adContainer.addView(smartBannerAd, bannerParams);				
						smartBannerAd.loadAd(request);

					}
				}
			} else {
				if (!TextUtils.isEmpty(AdConstants.customBannerId)) {
					// the custom banner is not set up here
				}
			}
		}

	}
	
	/**
	 * run on ui thread
	 * @param activity current activity
	 * @param callback callback listener
	 */
	public static void runOnUiExitAd(Activity activity,ExitConfirmListener callback) {
		// Shows the exit ad on the UI thread.
		activity.runOnUiThread(new ExitAdRunnable(activity, callback));
	}
	
	/**
	 * send a delayed callback message
	 * @param application application instance
	 * @param data message data
	 * @param delayed message delayed
	 */
	public static void sendCallbackDelayed(ApplicationListener application,Map data,int delayed) {
		// Application and data go into an Object[] in that order, and AdMessageHandler reads them
		// back by index before calling the application's callback with false and the map; delayed
		// is in milliseconds.
		Message msg = handler.obtainMessage(MSG_CALLBACK);
		msg.obj = new Object[]{application,data};
		handler.sendMessageDelayed(msg, delayed);
	}
	
	/**
	 * switch between the admob banner and the custom banner
	 * @param isBanner if true, show the admob banner and hide the custom banner; if false, show the custom banner when it is ready
	 */
	public static void setBannerVisible(boolean isBanner){
		// Shows the smart banner and hides the custom one. Each view is changed only if it exists
		// and is in the opposite state, so a smart banner that is INVISIBLE rather than GONE stays
		// as it is.
		if(isBanner){
			boolean isSetAdBannerViewInvisible=false;
			boolean isSetSmBannerViewVisible=false;
			//customBanner
			if(customBanner!=null && customBanner.getVisibility()==View.VISIBLE){
				isSetAdBannerViewInvisible=true;
			}
			//smartBannerAd
			if(smartBannerAd!=null && smartBannerAd.getVisibility() == View.GONE){
				isSetSmBannerViewVisible=true;
			}
			if(isSetAdBannerViewInvisible){
				customBanner.setVisibility(View.GONE);
			}
			if(isSetSmBannerViewVisible){
				smartBannerAd.setVisibility(View.VISIBLE);
			}
			
		}else{
			boolean isSetAdBannerViewVisible=false;
			boolean isSetSmBannerViewInvisible=false;
			
			// The custom banner appears only when AdValidator accepts the network flag and the
			// banner reports an ad ready.
			boolean willLoadAdNetwork = AppConfig.willLoadAdNetwork();
			boolean networkValid = AdValidator.isValid(willLoadAdNetwork);
			//smartBannerAd
			if(smartBannerAd!=null && smartBannerAd.getVisibility() == View.VISIBLE){
				isSetSmBannerViewInvisible=true;
			}
			//customBanner
			if(customBanner!=null && networkValid && customBanner.isAdReady()){
				isSetAdBannerViewVisible=true;
			}
			
			if(isSetAdBannerViewVisible){
				customBanner.setVisibility(View.VISIBLE);
			}
			// The smart banner is hidden only when the custom banner was actually shown in this
			// call, so this branch does not leave the slot empty.
			if(isSetSmBannerViewInvisible && isSetAdBannerViewVisible){
				smartBannerAd.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * show interstitial ad 
	 * @param activity current activity
	 * @param type ad style
	 * @param space chartboost location name
	 * @return if show a ad??
	 */
	private static boolean showInterstitial(Activity activity,int type,String space){		
		// The order depends on the cursor. At or above AD_OPT_LIMIT_COUNT, Chartboost goes first
		// and AdDialog is the fallback; below it, AdDialog goes first. In debug the threshold is
		// -1, so any cursor of -1 or more takes the first order. Example: a limit of 3 and a
		// cursor of 2 try AdDialog first.
		boolean showAd = false;
		
		// Starts the medium rectangle request if none has been made; it does not wait for the
		// result.
		loadMediumAd();
		
		int cursor = AppConfig.getCursor();
		
		AdLog.log("Ads.InterstitialAd", "cursor:" + cursor
				+ ",Constants.AD_OPT_LIMIT_COUNT:" + AdConstants.AD_OPT_LIMIT_COUNT);
		
		if (cursor >= (AppConfig.isDebug() ? -1
				: AdConstants.AD_OPT_LIMIT_COUNT)) {
			
			try {
				if (chartboostEnabled) {
					// With no cached interstitial Chartboost only starts caching one, so this call
					// shows nothing and a later call may find it ready.
					if (Chartboost.hasInterstitial(space)) {
						Chartboost.showInterstitial(space);
						showAd = true;
					} else {
						Chartboost.cacheInterstitial(space);
					}
				}
			} catch (Exception ex) {
			}
			
			if (!showAd) {
				showAd = AdDialog.showAdWindow(activity, type);
			}
			
			
		} else {
			
			showAd = AdDialog.showAdWindow(activity, type);
			
			if(!showAd){
				try {
					if (chartboostEnabled) {
						if (Chartboost.hasInterstitial(space)) {
							Chartboost.showInterstitial(space);
							showAd = true;
						} else {
							Chartboost.cacheInterstitial(space);
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		
		return showAd;
	}
	
	
	/**
	 * google admob medium rectangle flag (0 is loading,1 is finished,-1 is not loaded)
	 */
	public static int mediumAdLoadStatus = -1;
	
	/**
	 * google admob banner flag (0 is loading,1 is finished,-1 is not loaded)
	 */
	public static int bannerLoadStatus = -1;
	
	/**
	 * load google admob banner ad
	 */
	public static void loadBannerAd(){
		// Same -1 to 0 guard as loadMediumAd, so only one banner request is made until the status
		// returns to -1.
		if (bannerAd != null && bannerLoadStatus == -1) {
			bannerLoadStatus = 0;
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AppConfig.isDebug()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest request = builder.build();
			bannerAd.loadAd(request);
		}
	}
	
	/**
	 * init chartboost
	 * @param activity activity
	 */
	public static void initChartboost(Activity activity) {
		try {
			
			// Chartboost is enabled only when AdValidator accepts the network flag and the device
			// SDK level reaches chartboostMinSdk. The activity passed here becomes the one whose
			// lifecycle events are forwarded to Chartboost. Any exception disables Chartboost and
			// clears that activity.
			if(AdValidator.isValid(AppConfig.willLoadAdNetwork())){
				//check sdk int
				chartboostEnabled = Build.VERSION.SDK_INT >= AdConstants.chartboostMinSdk;

				if (chartboostEnabled) {
					Chartboost.startWithAppId(activity, AdConstants.chartboostAppId,
							AdConstants.chartboostAppSignature);
					Chartboost.onCreate(activity);
					Chartboost.setDelegate(new ChartboostDelegateImpl());
					
					chartboostActivity = activity;
				}
			}else{
				chartboostEnabled = false;
			}
		} catch (Exception ex) {
			chartboostEnabled = false;
			chartboostActivity = null;
		}

	}
	
	/**
	 * on start chartboost
	 * @param activity current activity
	 */
	public static void onStartChartboost(Activity activity){
		// As in every lifecycle hook here, forwarding is limited to the activity given to
		// initChartboost.
		if (chartboostEnabled) {
			if(activity == chartboostActivity) {
				Chartboost.onStart(activity);
			}
		}
	}
	
	
	/**
	 * every activity call 'onResume' method
	 * @param activity  activity instance
	 */
	public static void onResumeAds(Activity activity) {
		AdLog.log(activity + " onResume method call");
		
		ApplicationListener application = (ApplicationListener) activity
				.getApplication();
		// onPauseAds removes non-launcher activities, so resume adds the activity back.
		application.addActivity(activity);

		MobclickAgent.onResume(activity);
		
		if (smartBannerAd != null) {
			// The smart banner is paused and resumed with the activity.
			smartBannerAd.resume();
		}
		
		if (chartboostEnabled) {
			if(activity == chartboostActivity) {
				Chartboost.onResume(activity);
				
				try{
					// Pre-caches under the same location names that showMoreApps and
					// showLauncherInterstitial look up, Default and Home Screen, so those calls
					// can find an ad ready.
					if (!Chartboost.hasMoreApps("Default")) {
						Chartboost.cacheMoreApps("Default");
					}
					if (!Chartboost.hasInterstitial("Home Screen")) {
						Chartboost.cacheInterstitial("Home Screen");
					}
				}catch(Exception ex){
					
				}
				
			}
		}
	}
	
	/**
	 * every activity call 'onPause' method
	 * @param activity  activity instance
	 */
	public static void onPauseAds(Activity activity) {
		AdLog.log(activity + " onPause method call");
		
		ApplicationListener application = (ApplicationListener) activity
				.getApplication();
		String pName = activity.getPackageName();
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
				pName);
		boolean isLauncher = activity.getComponentName().equals(
				intent.getComponent());
		// The launcher activity stays registered while paused and is removed only in onDestroyAds.
		if (!isLauncher) {
			application.removeActivity(activity);
		}

		MobclickAgent.onPause(activity);
		
		if (smartBannerAd != null) {
			smartBannerAd.pause();
		}
		
		if (chartboostEnabled) {
			if(activity == chartboostActivity) {
				Chartboost.onPause(activity);
			}
		}
	}
	
	/**
	 * every activity call 'onStop' method
	 * @param activity  activity instance
	 */
	public static void onStopAds(Activity activity) {
		if (chartboostEnabled) {
			if(activity == chartboostActivity) {
				Chartboost.onStop(activity);
			}
		}
	}
	
	/**
	 * every activity call 'onDestroy' method
	 * @param activity  activity instance
	 */
	public static void onDestroyAds(Activity activity) {
		AdLog.log(activity + " onDestroy method call");
		ApplicationListener application = (ApplicationListener) activity
				.getApplication();
		// Every destroyed activity is removed, but only the launcher's destroy counts as app exit
		// and releases the shared ad views.
		application.removeActivity(activity);
		String pName = activity.getPackageName();
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
				pName);
		boolean isLauncher = activity.getComponentName().equals(
				intent.getComponent());
		if (isLauncher) {
			AdLog.log("app exit,so ad destroy");
			application.onAppExit();
			destroyAds(activity);
		}
	}
	
	
	/**
	 * init custom ad banner
	 * @param activity current activity
	 */
	public static void initCustomBanner(Activity activity) {
		// Width is the shorter screen side, so the banner fits either orientation. It starts GONE
		// and becomes visible through setBannerVisible(false) once it reports an ad ready. Each
		// call adds another view and replaces the field.
		if (AdConstants.customBannerEnabled) {
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					Math.min(AppConfig.screenWidth,
							AppConfig.screenHeight),
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = AdConstants.customBannerGravity;
			customBanner = new FallbackBannerView(activity);
			customBanner.setVisibility(View.GONE);	
			activity.addContentView(customBanner, params);
			customBanner.onShow();
		}
	}
	
	/**
	 * init the message handler
	 */
	private static void initHandler(){
		if(handler == null) {
			handler = new AdMessageHandler();
		}
	}
	
	
	/**
	 * show interstitial ad on success called
	 * @param activity current activity
	 */
	public static void onSuccessAdCount(Activity activity){
		// Acts on every successAdInterval-th call: with interval 3, calls 3, 6 and 9 try an ad. An
		// interval of 0 or less skips counting entirely. A loaded AdMob interstitial is shown
		// first; otherwise showInterstitial tries Chartboost and AdDialog under the Level Complete
		// location, and its result is not used.
		boolean showBannerBack=true;
		if (AdConstants.successAdInterval > 0) {
			++successCount;
			AdLog.log("Ads.InterstitialAd", "Success Ad Call,Config is "
					+ AdConstants.successAdInterval + ", current success count " + successCount);
			AdLog.log("Ads.InterstitialAd", "interstitialAdLoadedStatus:"
					+ interstitialLoadedStatus);
			if (successCount % AdConstants.successAdInterval == 0) {
				
				showBannerBack = true;
				
				boolean showAd = false;
				
				if (interstitialLoadedStatus == 1 && interstitialAd != null
						&& interstitialAd.isLoaded()) {
					long start = System.currentTimeMillis();
					interstitialAd.show();
					long end = System.currentTimeMillis();
					AdLog.log("Ads.InterstitialAd",
							"success ad use time:"
									+ (end - start)
									/ 1000d + " seconds");
					AdLog.log("Ads.InterstitialAd",
							"Google InterstitialAd ready loaded,so success ad is success...");
					showAd = true;
					showBannerBack = false;
				}				

				if (!showAd) {
					showInterstitial(activity, AdConstants.successAdType, "Level Complete");
				}
			}
		}
		
		// showBannerBack stays true unless the AdMob interstitial was shown, so an uncounted call
		// or a Chartboost or dialog ad still asks setBannerVisible(false) to bring in the custom
		// banner.
		if(AdConstants.customBannerEnabled){
			if(showBannerBack){
				setBannerVisible(false);
			}
		}
	}
	
	public static void runOnUiSuccessAd(Activity activity){
		activity.runOnUiThread(new SuccessAdRunnable(activity));
	}
	
	/**
	 * Same interval scheme as onSuccessAdCount, counted separately with pauseAdInterval.
	 */
	public static void onPauseAdCount(Activity activity){
		boolean showBannerBack=true;
		if (AdConstants.pauseAdInterval > 0) {
			++pauseCount;
			AdLog.log("Ads.InterstitialAd", "Pause Ad Call,Config is "
					+ AdConstants.pauseAdInterval + ", current pause count " + pauseCount);
			AdLog.log("Ads.InterstitialAd", "interstitialAdLoadedStatus:"
					+ interstitialLoadedStatus);
			// Example: with pauseAdInterval 2, the 2nd, 4th and 6th calls try an ad; the counter
			// is separate from the success and fail counters.
			if (pauseCount % AdConstants.pauseAdInterval == 0) {
				
				showBannerBack = true;
				
				boolean showAd = false;
				
				if (interstitialLoadedStatus == 1 && interstitialAd != null
						&& interstitialAd.isLoaded()) {
					long start = System.currentTimeMillis();
					interstitialAd.show();
					long end = System.currentTimeMillis();
					AdLog.log("Ads.InterstitialAd",
							"pause ad use time:"
									+ (end - start)
									/ 1000d + " seconds");
					AdLog.log("Ads.InterstitialAd",
							"Google InterstitialAd ready loaded,so pause ad is success...");
					showAd = true;
					showBannerBack = false;
				}
				

				if (!showAd) {
					showInterstitial(activity, AdConstants.pauseAdType,"Pause");
				}
			}
		}
		
		if(AdConstants.customBannerEnabled){
			if(showBannerBack){
				setBannerVisible(false);
			}
		}
	}
	
	public static void runOnUiPauseAd(Activity activity){
		activity.runOnUiThread(new PauseAdRunnable(activity));
	}
	
	/**
	 * Same interval scheme with failAdInterval. The AdMob path also requires admobEnabled, and
	 * showBannerBack follows showInterstitial's result, so the custom banner is requested only
	 * when no ad of any kind was shown.
	 */
	public static void onFailAdCount(Activity activity){
		boolean showBannerBack=true;
		
		if (AdConstants.failAdInterval > 0) {
			++failCount;
			AdLog.log("Ads.InterstitialAd", "Fail Ad Call,Config is "
					+ AdConstants.failAdInterval + ", current fail count " + failCount);
			AdLog.log("Ads.InterstitialAd", "interstitialAdLoadedStatus:"
					+ interstitialLoadedStatus);
			if (failCount % AdConstants.failAdInterval == 0) {
				
				showBannerBack = true;
				
				boolean showAd = false;
				
				if (AdConstants.admobEnabled && interstitialLoadedStatus == 1 && interstitialAd != null
						&& interstitialAd.isLoaded()) {
					long start = System.currentTimeMillis();
					interstitialAd.show();
					long end = System.currentTimeMillis();
					AdLog.log("Ads.InterstitialAd",
							"fail ad use time:"
									+ (end - start)
									/ 1000d + " seconds");
					AdLog.log("Ads.InterstitialAd",
							"Google InterstitialAd ready loaded,so fail ad is success...");
					showAd = true;
					showBannerBack = false;
				}

				if (!showAd) {
					showAd = showInterstitial(activity, AdConstants.failAdType,"Game Over");
					showBannerBack = !showAd;
				}
			}

		}
		
		if(AdConstants.customBannerEnabled){
			if(showBannerBack){
				setBannerVisible(false);
			}
		}
	}
	
	public static void runOnUiFailAd(Activity activity){
		activity.runOnUiThread(new FailAdRunnable(activity));
	}
	
	/**
	 * Tries, in order, the shared loaded AdMob interstitial and a cached Chartboost Home Screen
	 * interstitial. If neither shows and AdMob is enabled, it loads a separate one-off
	 * InterstitialAd with the configured keywords and hands it to LauncherAdListener. That request
	 * leaves interstitialAd and its status untouched.
	 */
	public static void showLauncherInterstitial(Activity activity) {
		boolean loaded = false;

		if (AdConstants.admobEnabled && interstitialLoadedStatus == 1 && interstitialAd != null
				&& interstitialAd.isLoaded()) {
			interstitialAd.show();
			loaded = true;
		}

		try {
			if (!loaded && chartboostEnabled) {
				if (Chartboost.hasInterstitial("Home Screen")) {
					Chartboost.showInterstitial("Home Screen");
					loaded = true;
				}
			}
		} catch (Exception ex) {

		}

		if (!loaded && AdConstants.admobEnabled) {
			InterstitialAd interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(AdConstants.interstitialAdUnitId);
			interstitial.setAdListener(new LauncherAdListener(interstitial));
			AdRequest.Builder builder = new AdRequest.Builder();

			for (String keyWord : AdConstants.adKeywords) {
				builder.addKeyword(keyWord);
				builder.setGender(AdRequest.GENDER_FEMALE);
			}
			AdRequest request = builder.build();
			interstitial.loadAd(request);
		}

	}
	
	/**
	 * useBanner picks which runnable is posted; both run on the activity's UI thread.
	 */
	public static void showBannerOnUi(Activity activity){
		if (AdConstants.useBanner) {
			activity.runOnUiThread(new BannerRunnable(activity));
		} else {
			activity.runOnUiThread(new InterstitialRunnable(activity));
		}    
	}
	
	/**
	 * Needs appStartCount above 1 and adShowing false, so a notification ad opened by
	 * handleNotificationIntent suppresses the launch ad. launchAdDelay is in milliseconds: 2000
	 * logs 2.0 seconds, then waits on the handler before DelayedRunnable moves the work to the UI
	 * thread. A value of 0 or less runs it on the UI thread straight away.
	 */
	public static void showLaunchAd(Activity activity){
		if(AdConstants.appStartCount>1 && !adShowing){
			AdLog.log("LaunchIntent", "app start count is " + AdConstants.appStartCount + ",so show ad style " + AdConstants.launchAdStyle);
			LauncherAdRunnable command = new LauncherAdRunnable(activity);
			if(AdConstants.launchAdDelay>0){
				handler.postDelayed(new DelayedRunnable(activity, command), AdConstants.launchAdDelay);
				AdLog.log("Ads.InterstitialAd","laucher ad delay:" + AdConstants.launchAdDelay/1000d + " seconds");
			}else{
				activity.runOnUiThread(command);
			}
		} else{
			AdLog.log("LaunchIntent", "app start count is " + AdConstants.appStartCount + ",is install now, or has ad front "+adShowing+",so return launcherApp");
		}
	}
	
	public static void handleNotificationIntent(Activity activity){
		Intent intent = activity.getIntent();

		AdLog.log("LaunchIntent", "intent value:" + intent);

		if (intent != null && intent.hasExtra("from")) {

			// Only a from extra equal to notification continues; any other value does nothing.
			boolean isFromNotification = intent.getStringExtra("from").equals(
					"notification");

			String pName = intent.getStringExtra("pname");

			String img = intent.getStringExtra("img");

			// Absent extras default to a duration of 0 and a scale of 0.75. Every value is turned
			// into a string because buildIntent takes a String map.
			int duration = intent.getIntExtra("duration", 0);

			float scale = intent.getFloatExtra("scale", 0.75f);

			Map<String, String> values = new HashMap<String, String>();
			if (isFromNotification) {

				values.put("pname", pName);
				values.put("img", img);
				values.put("duration", new StringBuilder().append(duration).toString());
				values.put("scale", new StringBuilder().append(scale).toString());
				values.put("location",new StringBuilder().append(AdConstants.adLocation).toString());
				values.put("port", new StringBuilder().append(AdUtils.getPort(activity)).toString());
				values.put("isFromNotification", "true");
				values.put("anim", "0");
				Intent notificationAdIntent = FullScreenAdActivity
						.buildIntent(activity, values);
				// A null intent means no ad. Otherwise adShowing blocks the launch ad and the
				// full-screen activity starts 1500 ms later.
				if (notificationAdIntent != null) {
					notificationAdIntent.putExtra("isFromNotification", true);
					adShowing = true;
					handler.postDelayed(
							new NotificationIntentRunnable(
									activity,
									notificationAdIntent),1500);
				}
			}
		}
	}
	
	/**
	 * Tries BaseAdWindow first, then a cached Chartboost Default more-apps page, which is cached
	 * when absent. AdDialog is the last resort, and its result is not checked.
	 */
	public static void showMoreApps(Activity activity){
		boolean showMoreApps = BaseAdWindow.show(activity,
				AdConstants.moreAppsAdType);

		if (!showMoreApps) {
			try {
				if (chartboostEnabled) {
					if (Chartboost.hasMoreApps("Default")) {
						Chartboost.showMoreApps("Default");
						showMoreApps = true;
					} else {
						Chartboost.cacheMoreApps("Default");
					}

				}
			} catch (Exception ex) {

			}
		}

		if (!showMoreApps) {
			AdDialog.showAdWindow(activity,AdConstants.moreAppsAdType);
		}
	}
	
	public static void runOnUiMoreApps(Activity activity){
		activity.runOnUiThread(new MoreAppsRunnable(activity));
	}
	
	
	/**
	 * Each view is detached from its parent before destroy and the field is nulled, so the next
	 * onActivityCreate builds new ones. The interstitial, whose listener holds the activity, is
	 * dropped with its pending reload.
	 */
	private static void destroyAds(Activity activity) {

		if (smartBannerAd != null) {
			ViewGroup p = (ViewGroup) smartBannerAd.getParent();
			if (p != null) {
				p.removeView(smartBannerAd);
			}
			smartBannerAd.destroy();
			smartBannerAd = null;
		}

		if (bannerAd != null) {
			ViewGroup p = (ViewGroup) bannerAd.getParent();
			if (p != null) {
				p.removeView(bannerAd);
			}
			bannerAd.destroy();
			bannerAd = null;
		}

		if (mediumRectAd != null) {
			ViewGroup p = (ViewGroup) mediumRectAd.getParent();
			if (p != null) {
				p.removeView(mediumRectAd);
			}
			mediumRectAd.destroy();
			mediumRectAd = null;
		}

		if (interstitialAd != null) {
			handler.removeMessages(MSG_LOAD_INTERSTITIAL);
			interstitialAd = null;
		}

		// Chartboost is torn down only for its registered activity, and clearing
		// chartboostActivity stops further forwarding until initChartboost runs again.
		if (chartboostEnabled) {
			if (activity == chartboostActivity) {
				Chartboost.onDestroy(activity);
				chartboostActivity = null;
			}
		}
	}
	
	

	

	
	/**
	 * Has no null guard and sends no request; showBanner calls it only when the field is null and
	 * loads on adding. getMethod throws, not returns null, when setAlpha is missing, so the catch
	 * records alphaSupported false. The alpha is applied only when bannerAlpha is below 1.
	 */
	private static void createSmartBanner(Activity activity) {
		smartBannerAd = new AdView(activity);
		smartBannerAd.setAdUnitId(AdConstants.bannerAdUnitId);
		smartBannerAd.setAdSize(AdSize.SMART_BANNER);
		smartBannerAd.setAdListener(new SmartBannerAdListener());

		try {
			Method method = smartBannerAd.getClass().getMethod("setAlpha",
					float.class);

			if (method != null) {
				if (AdConstants.bannerAlpha < 1) {
					method.invoke(smartBannerAd, AdConstants.bannerAlpha);
				}
				alphaSupported = true;
			}

		} catch (Throwable ex) {
			alphaSupported = false;
		}
	}
	
	/**
	 * Resets the reload counter and sends the first request at once. interstitialLoadedStatus is
	 * not changed here; later loads go through MSG_LOAD_INTERSTITIAL, which AdMessageHandler runs
	 * only while the status is -1.
	 */
	private static void createInterstitial(Activity activity){
		if (interstitialAd == null) {
			interstitialLoadCount = 0;
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(AdConstants.interstitialAdUnitId);
			interstitialAd.setAdListener(new InterstitialLoadListener(activity));
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AppConfig.isDebug()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest request = builder.build();
			interstitialAd.loadAd(request);
		}
	}
	
	/**
	 * The status is set to 0 after loadAd, so loadMediumAd sends no second request until the
	 * status returns to -1.
	 */
	private static void createMediumBanner(Activity activity){
		if (mediumRectAd == null) {
			mediumRectAd = new AdView(activity);
			mediumRectAd.setAdUnitId(AdConstants.bannerAdUnitId);
			mediumRectAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
			mediumRectAd.setAdListener(new MediumAdListener());
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AppConfig.isDebug()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest request = builder.build();
			mediumRectAd.loadAd(request);
			mediumAdLoadStatus = 0;
		} 
	}
	
	/**
	 * Mirrors createMediumBanner with the standard banner size and bannerLoadStatus.
	 */
	private static void createBanner(Activity activity){
		if (bannerAd == null) {
			bannerAd = new AdView(activity);
			bannerAd.setAdUnitId(AdConstants.bannerAdUnitId);
			bannerAd.setAdSize(AdSize.BANNER);
			bannerAd.setAdListener(new BannerAdListener());
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AppConfig.isDebug()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest request = builder.build();
			bannerAd.loadAd(request);
			bannerLoadStatus = 0;
		}
	}
	
}
