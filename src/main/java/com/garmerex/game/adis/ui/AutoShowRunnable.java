package com.garmerex.game.adis.ui;

/**
 * When run, closes the ad with the "auto" result, which is not one of the AdParams values.
 */
class AutoShowRunnable implements Runnable {
    final FullScreenAdActivity adActivity;

    AutoShowRunnable(final FullScreenAdActivity adScreenAdActivity) {
        adActivity = adScreenAdActivity;
    }

    @Override
    public void run() {
        adActivity.finishWithEvent("auto", false);
    }
}
