/*
 * Banner layout whose ad data is refreshed on timers while its activity has focus and the banner
 * is shown. A one-second visibility timer runs VisibilityTask, which starts or cancels a refresh
 * timer. That timer runs RefreshTask, which checks shouldRefresh and loadAdData and then posts
 * MSG_REFRESH to BannerHandler, so onRefresh runs on the handler's thread. The config, the ad maps
 * and the ad flags are static, so every banner instance shares and overwrites them. The base hooks
 * do nothing or return false, and subclasses supply the real checks.
 */
package com.garmerex.game.adis.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.util.AdLog;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class AdBannerView extends RelativeLayout {
    protected static Random random = new Random();
    protected static Map config = Collections.emptyMap();
    protected static Map adInfo = Collections.emptyMap();
    protected static Map extraAdInfo = Collections.emptyMap();
    protected static int MSG_STOP = 0;
    protected static int MSG_START = 1;
    protected static int MSG_REFRESH = 2;
    protected static int MSG_SHOW = 3;
    protected static boolean isInitialized = false;
    protected static boolean hasAd = false;
    protected static boolean hasExtraAd = false;
    protected static String extraAdUrl;
    protected static String adUrl;
    protected float scale = 1;
    protected Activity activity;
    protected ApplicationListener application;
    protected String marketUrl;
    protected Handler handler;
    protected Timer visibilityTimer;
    protected Timer refreshTimer;

    void startRefreshTimer() {
        // Period and delay are stored as seconds in the slot config and default to 6, so a period
        // of "10" gives a refresh every 10000 ms.
        long period = AdUtils.parseLong((String) config.get(AdParams.keyPeriod), 6L) * 1000L;
        long delay = AdUtils.parseLong((String) config.get(AdParams.keyDelay), 6L) * 1000L;
        // Only one refresh timer may exist, because VisibilityTask calls this every second and
        // without the null check the timers would pile up.
        if ( refreshTimer == null ) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new RefreshTask(this), delay, period);
        }
    }

    void startVisibilityTimer() {
        if ( visibilityTimer == null ) {
            visibilityTimer = new Timer();
            visibilityTimer.schedule(new VisibilityTask(this), 0, 1000);
        }
    }

    final void stopTimers() {
        if ( visibilityTimer != null ) {
            visibilityTimer.cancel();
            // Nulling the fields lets the start methods create fresh timers later, since a
            // cancelled Timer cannot be scheduled again.
            visibilityTimer = null;
        }
        if ( refreshTimer != null ) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        removeAllViews();
        System.gc();
    }

    @SuppressLint("HandlerLeak")
    public AdBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.application = (ApplicationListener) this.activity.getApplication();
        // The handler binds to the looper of the thread that builds the view, and the timer tasks
        // send their messages there.
        this.handler = new BannerHandler(this);
        config = AdParams.getParams(activity, AdConstants.BANNER_SLOT);
        scale = AdUtils.parseFloat((String) config.get(AdParams.keyScale), 1);
        // init runs last, so a subclass override can already use activity, application, handler,
        // config and scale.
        init();
        AdLog.log("ADB", "create adb ");
    }

    protected void init() {

    }

    public void onShow() {

    }

    protected void onRefresh() {

    }

    public boolean isAdReady() {
        return false;
    }

    protected boolean shouldRefresh() {
        return false;
    }

    protected boolean loadAdData() {
        config = AdParams.getParams(activity, AdConstants.BANNER_SLOT);
        String execount = (String) config.get(AdParams.keyExecount);
        adInfo = AdParams.loadNewParams(activity);
        extraAdInfo = AdParams.loadOmsParams(activity);
        // Flags and URLs are cleared first, so an ad that is no longer returned or no longer
        // approved leaves hasAd false and adUrl null.
        hasAd = false;
        adUrl = null;
        hasExtraAd = false;
        extraAdUrl = null;
        if ( adInfo.get(AdParams.keyPname) != null ) {
            // The image name is copied to "icon" and the slot's execount is attached before the
            // application decides whether the ad may be shown.
            String img = (String) adInfo.get("img");
            adInfo.put("icon", img);
            adInfo.put(AdParams.keyExecount, execount);
            if ( application.isBannerAdAvailable(adInfo) ) {
                hasAd = true;
                adUrl = (String) adInfo.get(AdParams.keyPname);
            }
        }
        if ( extraAdInfo.get(AdParams.keyPname) != null ) {
            String img = (String) extraAdInfo.get("img");
            extraAdInfo.put("icon", img);
            extraAdInfo.put(AdParams.keyExecount, execount);
            if ( application.isBannerAdAvailable(extraAdInfo) ) {
                hasExtraAd = true;
                extraAdUrl = (String) extraAdInfo.get(AdParams.keyPname);
            }
        }
        // Returns false after loading, so RefreshTask sends no refresh message unless a subclass
        // override returns true.
        return false;
    }

    public void onBannerClick() {
        // The click is always logged. With no marketUrl the more-apps screen opens instead, and in
        // debug builds a toast replaces the market launch.
        MobclickAgent.onEvent(activity, "banner_event", application.buildEventParams("adview", marketUrl));
        if ( marketUrl != null ) {
            if ( AppConfig.isDebug() ) {
                Toast.makeText(activity, "market->" + marketUrl, Toast.LENGTH_SHORT).show();
            } else {
                application.openMarket(activity, marketUrl);
            }
        } else {
            AdManager.runOnUiMoreApps(activity);
        }
    }

}
