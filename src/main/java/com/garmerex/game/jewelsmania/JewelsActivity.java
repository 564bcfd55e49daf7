/*
 * Hosts the libGDX game view with a bottom ad strip layered over it, and ties ads, music and
 * purchase state to the Android lifecycle. The game calls the ActivityCallbacks methods from its
 * own thread; most of them post a message with a what code and arg1 to messageHandler, and
 * handleMessage then does the work on the UI thread. Two atomics, pendingHypers and
 * adFreeRequested, are handed to the game through getSharedState; the game drains them each frame,
 * and onPause writes whatever is still pending to preferences. Music plays only while the activity
 * is both resumed and focused.
 */
package com.garmerex.game.jewelsmania;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.util.StateProvider;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.util.GameLog;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Android Activity for Jewels Mania game.
 */
public class JewelsActivity extends AndroidApplication implements Handler.Callback, StateProvider, ActivityCallbacks {
    /**
     * Parallel arrays paired by index, so index 2 pairs "hyper_999" with 70; both must keep six
     * entries in the same order.
     */
    private static final int[] hyperAmounts = new int[]{10, 30, 70, 160, 450, 1000};
    private static final String[] hyperSkus = new String[]{
            "hyper_199", "hyper_499", "hyper_999", "hyper_1999", "hyper_4999", "hyper_9999"};

    /**
     * Both atomics are read on the UI thread in savePurchaseState and drained on the render thread
     * by JewelsGame.processPendingHypers, so updates must stay atomic.
     */
    private final AtomicBoolean adFreeRequested = new AtomicBoolean();
    private final AtomicInteger pendingHypers = new AtomicInteger();
    /**
     * Bound to the thread that creates the activity, so game-thread calls run on the UI thread.
     * The what codes are 1 for show ads, 3 for banner event, 4 for ad visibility, 5 for
     * interstitial, 6 for text and 7 for rate.
     */
    private final Handler messageHandler = new Handler(this);

    /**
     * paused and hasFocus are combined in updateAudioState; each lifecycle callback sets one flag
     * and then re-evaluates.
     */
    private boolean paused = false;
    private boolean hasFocus = true;
    /**
     * Created in onCreate; applyAdVisibility and releaseResources use it without a null check, so
     * they must not run before onCreate.
     */
    private LinearLayout adLayout;

    private void handleTextMessage(final String message) {
    }

    /**
     * -1 hides the bottom ad strip and the in-house banner; a slot (0 splash, 1 menu, 2 pause,
     * 3 win, 4 fail) shows the strip with the AdMob banner, or the in-house one when AdMob has none.
     */
    private void applyAdVisibility(final int mode) {
        // Any negative mode hides the strip, not only -1: dismissAd sends -1, which gives GONE,
        // while showAd(3) sends 3, which gives VISIBLE and re-attaches the banner.
        adLayout.setVisibility(mode < 0 ? View.GONE : View.VISIBLE);
        if(mode < 0) {
            AdManager.setBannerVisible(true);
        } else {
            AdManager.showBanner(this, adLayout);
            AdManager.setBannerVisible(false);
        }
    }

    private void releaseResources() {
        // Dropping every queued message stops handleMessage from running after destroy against an
        // adLayout whose views have been removed.
        this.messageHandler.removeCallbacksAndMessages(null);
        adLayout.removeAllViews();
    }

    private void handleInterstitialEvent(final int event) {
    }

    private void showAds() {
        AdManager.showBannerOnUi(this);
    }

    private void handleBannerEvent(final int event) {
    }

    /**
     * The returned string prefixes both preference keys in savePurchaseState, so changing it
     * leaves values stored under the old prefix unread.
     */
    private String getPurchaseKey() {
        String email = "";
        return email;
    }

    private void savePurchaseState() {
        // These are snapshots and do not clear anything; the game zeroes the atomics when it
        // applies them, so only purchases not yet applied get saved.
        int hypersToSave = this.pendingHypers.get();
        boolean isAdFree = this.adFreeRequested.get();
        GameLog.debug(this, "savePurchaseState: " + hypersToSave + ", " + isAdFree);
        String key = this.getPurchaseKey();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // A count of zero or less removes the key instead of storing 0, so an absent key means
        // nothing is pending; the ad-free flag below follows the same rule.
        if(hypersToSave > 0) {
            editor.putInt(key + "#a", hypersToSave);
        } else {
            editor.remove(key + "#a");
        }

        if(isAdFree) {
            editor.putBoolean(key + "#b", isAdFree);
        } else {
            editor.remove(key + "#b");
        }

        // commit writes synchronously, so the values are on disk before onPause returns.
        editor.commit();
    }

    private void updateAudioState() {
        // For example, after onResume while a dialog holds focus, music stays paused until
        // onWindowFocusChanged(true) arrives.
        if(!this.paused && this.hasFocus) {
            SoundPlayer.resumeMusic();
        } else {
            SoundPlayer.pauseMusic();
        }

    }

    /**
     * clazz is not consulted; the caller casts the result, so the codes 0 and 1 and the casts in
     * JewelsGame.processPendingHypers must agree. Any other type returns null.
     */
    public Object getSharedState(int type, Class clazz) {
        switch(type) {
            case 0:
                Object state = this.pendingHypers;
                return state;
            case 1:
                return this.adFreeRequested;
            default:
                return null;
        }
    }

    public void dismissAd() {
        // what 4 with arg1 -1 reaches applyAdVisibility and hides the strip.
        this.messageHandler.obtainMessage(4, -1, 0).sendToTarget();
    }

    public void showAd(int type) {
        // The slot travels in arg1; any value of 0 or above shows the strip.
        this.messageHandler.obtainMessage(4, type, 0).sendToTarget();
    }

    public void showMessage(String message) {
        this.messageHandler.obtainMessage(6, message).sendToTarget();
    }

    public void onConfigChanged(JSONObject json) {
        // runOnUiThread moves the logging onto the UI thread, whatever thread delivers the config.
        this.runOnUiThread(new ConfigChangedLogger(this));
    }

    public void openStore() {
        AdManager.runOnUiMoreApps(this);
    }

    public void notifyBanner(int mode) {
        // The mode rides in arg1 and is handed to handleBannerEvent on the UI thread.
        this.messageHandler.obtainMessage(3, mode, 0).sendToTarget();
    }

    public void requestAds() {
        this.messageHandler.sendEmptyMessage(1);
    }

    public void showAds(int slot) {
        this.showAd(slot);
    }

    public void hideAds(int slot) {
        // Both hide methods send the same hide message, so hiding always affects the whole strip
        // regardless of slot.
        this.dismissAd();
    }

    public void hideAllAds() {
        this.dismissAd();
    }

    public void showMoreGames() {
        this.openStore();
    }

    public void rateApp() {
        // what 7 opens the market page for this package on the UI thread.
        this.messageHandler.sendEmptyMessage(7);
    }

    public void logEvent(String event) {
        MobclickAgent.onEvent(this, "game_event", event);
    }

    public void reportError(String error) {
        GameLog.error(this, error);
        MobclickAgent.onEvent(this, "game_error", error);
    }

    /**
     * Returning true consumes the message; unknown codes return false, so Handler falls back to
     * its own handleMessage.
     */
    public boolean handleMessage(Message message) {
        switch(message.what) {
            case 1:
                this.showAds();
                return true;
            case 3:
                this.handleBannerEvent(message.arg1);
                return true;
            case 4:
                this.applyAdVisibility(message.arg1);
                return true;
            case 5:
                this.handleInterstitialEvent(message.arg1);
                return true;
            case 6:
                this.handleTextMessage((String)message.obj);
                return true;
            case 7:
                ((ApplicationListener) this.getApplication()).openMarket(this, this.getPackageName());
                return true;
            default:
                return false;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        try {
            // Chartboost sees back presses first when enabled; if it consumes one (for example by
            // closing its ad), the activity stays. Any exception falls through to the normal back
            // handling below.
            if(AdManager.chartboostEnabled && Chartboost.onBackPressed()) {
                return;
            }
        } catch (Exception e) {
            // Chartboost errors are ignored
        }

        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on SDK levels below 9 is the orientation forced to portrait; newer devices use
        // whatever the manifest declares.
        if(Build.VERSION.SDK_INT < 9) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setLogLevel(Application.LOG_INFO);
        Gdx.app = this;

        RelativeLayout layout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGL20 = false;
        config.useAccelerometer = false;
        config.useCompass = false;

        // The activity is the game's ActivityCallbacks, so the game's ad and store requests land
        // back here.
        JewelsGame game = new JewelsGame(this);
        View gameView = this.initializeForView(game, config);
        layout.addView(gameView);

        adLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ad strip is added after the
        // game view, so it draws on top at the bottom centre.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adLayout.setLayoutParams(adParams);

        layout.addView(adLayout);
        this.setContentView(layout);

        // These calls run after setContentView, so showBanner places the banner into an adLayout
        // that is already attached to the window.
        AdManager.onActivityCreate(this);
        AdManager.initChartboost(this);
        AdManager.showBanner(this, adLayout);
        AdManager.showLaunchAd(this);
        AdManager.initCustomBanner(this);
    }

    protected void onDestroy() {
        this.graphics.clearManagedCaches();
        // Pending handler messages are dropped before AdManager tears down the ads, so no queued
        // show can run against destroyed ads.
        this.releaseResources();
        AdManager.onDestroyAds(this);
        super.onDestroy();
    }

    protected void onPause() {
        // The flag is set before updateAudioState so music pauses immediately.
        this.paused = true;
        this.updateAudioState();
        AdManager.onPauseAds(this);
        super.onPause();
        // Runs on every pause, so hypers or an ad-free request that the render loop has not
        // applied yet are kept in preferences.
        this.savePurchaseState();
    }

    protected void onResume() {
        super.onResume();
        // The flag is cleared after super.onResume, so music resumes only if the window also has
        // focus.
        this.paused = false;
        this.updateAudioState();
        AdManager.onResumeAds(this);
    }

    protected void onStart() {
        // Chartboost is started before the superclass onStart.
        AdManager.onStartChartboost(this);
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        AdManager.onStopAds(this);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // The field is stored first because updateAudioState reads it.
        this.hasFocus = hasFocus;
        this.updateAudioState();
        super.onWindowFocusChanged(hasFocus);
    }
}
