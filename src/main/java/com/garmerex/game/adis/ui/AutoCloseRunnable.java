/*
 * Posted with a delay when a duration is set. Passing false means no market page opens, and
 * finishWithEvent ignores the call if the activity is already finishing.
 */
package com.garmerex.game.adis.ui;

/**
 * When run, closes the ad with the "auto" result, which is not one of the AdParams values.
 */
class AutoCloseRunnable implements Runnable {
    final FullScreenAdActivity adActivity;

    AutoCloseRunnable(final FullScreenAdActivity adScreenAdActivity) {
        adActivity = adScreenAdActivity;
    }

    @Override
    public void run() {
        adActivity.finishWithEvent("auto", false);
    }
}
