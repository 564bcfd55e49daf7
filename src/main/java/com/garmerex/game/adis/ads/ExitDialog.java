/*
 * Full-screen exit-confirmation dialog that may carry a promoted app. showExitAd loads the
 * exit-slot ad parameters into static fields, picks one of two dialog styles, and shows the first
 * one whose isAdSlotReady accepts the slot. It also plays an entry animation chosen into the
 * static animIndex, and onBackPressed later plays the matching exit animation with that same
 * index. The dialog for each style is cached and rebuilt only when called from a different
 * activity. dismissWithEvent closes the dialog, and when quitUrl is set it logs the choice and can
 * open the market.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.util.AdLog;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.AnimationPresets;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Map;
import java.util.Random;

public class ExitDialog extends Dialog {
    protected static int[] backgroundIds = new int[] { R.drawable.ic_slide_ad, R.drawable.ic_slide_new, R.drawable.ic_slide_hot };
    protected static Typeface[] fontFaces = new Typeface[] { Typeface.SERIF, Typeface.SANS_SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD, Typeface.DEFAULT };
    protected static Typeface[] fonts = new Typeface[] { Typeface.SERIF, Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD, Typeface.DEFAULT };
    protected static final Random random = new Random();
    /**
     * Counts calls made with style 0, so those calls alternate between the two styles.
     */
    private static int rotationCounter = 0;
    /**
     * Cached dialogs, one per style, reused while the calling activity stays the same.
     */
    private static CompactExitDialogView exitPortWindow = null;
    private static ExitDialogView exitAutoWindow = null;

    protected Activity activity;
    protected ExitConfirmListener listener;
    protected ApplicationListener application;
    protected RelativeLayout container;
    protected String quitUrl;

    protected static Map params = Collections.emptyMap();
    protected static Map adData = Collections.emptyMap();
    protected static boolean adEnabled = false;
    protected static boolean adLoaded = false;
    protected static String adUrl = null;
    protected static String adImageName = null;

    protected static float dimAlpha = 0.85f;
    protected static int adStyle = 0;
    protected static int animIndex = 0;
    protected static int adSlot = 0;

    public ExitDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.application = (ApplicationListener) this.activity.getApplication();
    }

    /**
     * Expects a non-null name. "banner_ic.png" becomes "banner_port.png", and any other name is
     * returned unchanged.
     */
    protected static String toPortIcon(String icon) {
        return icon.replace("_ic.png", "_port.png");
    }

    /**
     * Values on the ad itself win. Each empty one among execount, nocount, sumcount, scale and
     * duration is filled from the slot config, so an ad with no duration takes the slot's
     * duration.
     */
    protected static void loadAdConfig(Activity activity, int slot) {
        params = AdParams.getParams(activity, slot);
        String execount = (String) params.get(AdParams.keyExecount);
        String nocount = (String) params.get(AdParams.keyNocount);
        String sumcount = (String) params.get(AdParams.keySumcount);
        String scale = (String) params.get(AdParams.keyScale);
        String duration = (String) params.get(AdParams.keyDuration);

        adData = AdParams.loadNewParams(activity);
        // Cleared before the checks, so a missing or rejected ad leaves adLoaded false and adUrl
        // and adImageName null.
        adLoaded = false;
        adUrl = null;
        adImageName = null;
        if ( adData.get(AdParams.keyPname) != null ) {
            String pexecount = (String) adData.get(AdParams.keyExecount);
            String pnocount = (String) adData.get(AdParams.keyNocount);
            String psumcount = (String) adData.get(AdParams.keySumcount);
            String pscale = (String) adData.get(AdParams.keyScale);
            String pduration = (String) adData.get(AdParams.keyDuration);

            if ( TextUtils.isEmpty(pexecount) ) {
                adData.put(AdParams.keyExecount, execount);
            }

            if ( TextUtils.isEmpty(pnocount) ) {
                adData.put(AdParams.keyNocount, nocount);
            }

            if ( TextUtils.isEmpty(psumcount) ) {
                adData.put(AdParams.keySumcount, sumcount);
            }

            if ( TextUtils.isEmpty(pscale) ) {
                adData.put(AdParams.keyScale, scale);
            }

            if ( TextUtils.isEmpty(pduration) ) {
                adData.put(AdParams.keyDuration, duration);
            }

            // The original image is kept as "icon", while "img" switches to its portrait variant
            // before the application approves the ad.
            String img = (String) adData.get("img");
            adData.put("icon", img);
            String port = toPortIcon(img);
            adData.put("img", port);
            if ( ( (ApplicationListener) activity.getApplication() ).isExitAdAvailable(adData) ) {
                adLoaded = true;
                adUrl = (String) adData.get(AdParams.keyPname);
                adImageName = (String) adData.get(AdParams.keyImg);
            }
        }
    }

    /**
     * Sets analytics and AdLog debug output from AppConfig and fetches the online config. It
     * returns true in every case.
     */
    private static boolean initMobclick(Activity activity) {
        boolean debugMode = AppConfig.isDebug();
        MobclickAgent.setDebugMode(debugMode);
        MobclickAgent.updateOnlineConfig(activity);
        AdLog.debugMode = debugMode;
        return true;
    }

    public static boolean showExitAd(Activity context, ExitConfirmListener listener) {
        if ( initMobclick(context) ) {
            adEnabled = AdUtils.isEnabled(context);
        } else {
            return false;
        }

        adSlot = AdConstants.EXIT_SLOT;
        ExitDialog.loadAdConfig(context, adSlot);
        adStyle = AdConstants.ADS_STYLE;

        // The style always becomes 1 or 2. A negative value picks at random, zero alternates 1, 2,
        // 1 through rotationCounter, and a positive value maps odd to 1 and even to 2, so 3 gives
        // 1 and 4 gives 2.
        if ( adStyle < 0 ) {
            adStyle = (random.nextInt(10) % 2) + 1;
        } else if ( adStyle == 0 ) {
            adStyle = rotationCounter % 2 + 1;
            rotationCounter++;
        } else if ( adStyle > 0 ) {
            int mod = adStyle % 2;
            adStyle = mod == 0 ? 2 : mod;
        }
        int nextStyle = adStyle;
        // try the chosen style first, then fall back to the other one
        for ( int i = 0; i < 2; i++ ) {
            int enableStyle = nextStyle % 2;
            enableStyle = enableStyle == 0 ? 2 : enableStyle;

            ExitDialog window;
            if ( enableStyle == 1 ) {
                // Style 1 uses ExitDialogView and style 2 uses CompactExitDialogView. The cached
                // dialog is rebuilt when absent or tied to another activity, and the listener is
                // replaced on every call.
                if ( exitAutoWindow == null || exitAutoWindow.activity != context ) {
                    exitAutoWindow = new ExitDialogView(context);
                    exitAutoWindow.layoutViews();
                    System.out.println("exitAutoWindow init....");
                }

                window = exitAutoWindow;
                window.setListener(listener);
                params.put("tag", "Ads.ExitAutoWindow");
                AdLog.log((String) params.get("tag"), "params:" + params);
            } else if ( enableStyle == 2 ) {
                if ( exitPortWindow == null || exitPortWindow.activity != context ) {
                    exitPortWindow = new CompactExitDialogView(context);
                    exitPortWindow.layoutViews();
                    System.out.println("exitPortWindow init....");
                }

                window = exitPortWindow;
                window.setListener(listener);
                params.put("tag", "Ads.exitPortWindow");
                AdLog.log((String) params.get("tag"), "params:" + params);
            } else {
                window = null;
            }

            if ( window != null && window.isAdSlotReady(adSlot) ) {
                int maxAnims = AnimationPresets.enterAnimations.length;
                // A missing anim value means preset 0. A negative value picks a random preset and
                // larger ones wrap, so with four presets 7 selects 3.
                animIndex = AdUtils.parseInt((String) params.get(AdParams.keyAnim), 0);

                if ( animIndex < 0 ) {
                    animIndex = random.nextInt(maxAnims);
                } else {
                    animIndex = animIndex % maxAnims;
                }

                // animIndex has to be set before this call, because startEnterAnimation and later
                // onBackPressed both index the preset arrays with it.
                window.startEnterAnimation();
                window.show();
                return true;
            } else {
                // Moving on, 1 becomes 2, and 2 becomes 3, which the modulo at the top of the loop
                // turns back into 1.
                nextStyle = enableStyle + 1;
            }
        }
        return false;
    }

    protected void startEnterAnimation() {
        // Relies on container being non-null and on animIndex being in range for enterAnimations.
        Animation animation = AnimationPresets.enterAnimations[animIndex];
        this.container.startAnimation(animation);
    }

    protected void setListener(ExitConfirmListener listener) {
        this.listener = listener;
    }

    public void dismissWithEvent(String event, boolean launch) {
        // With no quitUrl nothing is logged or opened, and the dialog is just dismissed.
        if ( quitUrl != null ) {
            MobclickAgent.onEvent(this.activity, "quit_event", application.buildEventParams(event, quitUrl));
            // The event always reaches the analytics service, but the app's own report goes out
            // only when AdUtils.isEnabled allows it.
            if ( AdUtils.isEnabled(this.application) ) {
                AdUtils.reportEvent(application, quitUrl, event);
            }
            // When launch is true, this opens the store page for quitUrl, or in debug builds only
            // shows a toast with it.
            if ( launch ) {
                if ( AppConfig.isDebug() ) {
                    Toast.makeText(this.activity, "market->" + quitUrl, Toast.LENGTH_SHORT).show();
                } else {
                    application.openMarket(this.activity, quitUrl);
                }
            }
        }
        dismiss();
    }

    protected boolean isAdSlotReady(int slot) {
        // Base dialogs never accept a slot, so showExitAd only shows a subclass that overrides
        // this.
        return false;
    }

    @Override
    public void onBackPressed() {
        Animation animation = AnimationPresets.exitAnimations[animIndex];
        animation.setAnimationListener(new ExitDialogExitAnimationListener(this));
        container.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
