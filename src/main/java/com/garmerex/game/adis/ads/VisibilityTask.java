/*
 * Once-a-second check that pauses the refresh timer while the activity lacks window focus or the
 * banner is not visible, restarts it otherwise, and stops everything once the activity is
 * finishing.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.util.AdLog;

import java.util.TimerTask;

class VisibilityTask extends TimerTask {
    final AdBannerView banner;

    VisibilityTask(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if ( !banner.activity.isFinishing() ) {
            boolean hasFocus = banner.activity.hasWindowFocus();
            if ( !hasFocus ) {
                if ( banner.refreshTimer != null ) {
                    banner.refreshTimer.cancel();
                    banner.refreshTimer = null;
                    AdLog.log("ADB", "pause ad");
                }
            } else {
                boolean visibility = banner.getVisibility() == View.VISIBLE;
                if ( visibility ) {
                    // startRefreshTimer does nothing while a timer exists, so calling it on every
                    // tick does not stack timers.
                    banner.startRefreshTimer();
                } else {
                    if ( banner.refreshTimer != null ) {
                        banner.refreshTimer.cancel();
                        banner.refreshTimer = null;
                        AdLog.log("ADB", "ad is not visiable,so stop ad");
                    }
                }
            }
        } else {
            String tag = banner.activity.getClass().getSimpleName();
            AdLog.log("ADB", new StringBuilder(String.valueOf(tag)).append(" isFinishing ").append(!banner.activity.isFinishing()).toString());
            // Stopping goes through MSG_STOP, so stopTimers and its removeAllViews run on the
            // handler's thread and not on this timer thread.
            banner.handler.sendEmptyMessage(AdBannerView.MSG_STOP);
        }
    }
}
