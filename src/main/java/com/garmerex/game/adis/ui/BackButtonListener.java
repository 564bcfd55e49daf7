/*
 * Click handler that finishes the full-screen ad activity with the "no" event and a false flag,
 * the same as BackClickListener.
 */
package com.garmerex.game.adis.ui;

import android.view.View;

import com.garmerex.game.adis.util.AdParams;

class BackButtonListener implements View.OnClickListener {
    final FullScreenAdActivity adActivity;

    BackButtonListener(final FullScreenAdActivity adScreenAdActivity) {
        adActivity = adScreenAdActivity;
    }

    @Override
    public void onClick(View v) {
        adActivity.finishWithEvent(AdParams.valueNo, false);
    }
}
