/*
 * Logs the current ad unit id under the "Ads.Banner" tag; JewelsActivity.onConfigChanged posts it
 * to the UI thread.
 */
package com.garmerex.game.jewelsmania;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.util.AdLog;

class ConfigChangedLogger implements Runnable {
    final JewelsActivity activity;

    ConfigChangedLogger(JewelsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AdLog.log("Ads.Banner", "configureChanged,ad unit id:" + AdConstants.adUnitId);
    }
}
