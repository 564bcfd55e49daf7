/*
 * Click handler that closes the full-screen ad activity by reporting the "no" event with a false
 * flag, matching BackButtonListener.
 */
package com.garmerex.game.adis.ui;

import android.view.View;

import com.garmerex.game.adis.util.AdParams;

class BackClickListener implements View.OnClickListener {
    final FullScreenAdActivity adActivity;

    BackClickListener(final FullScreenAdActivity adScreenAdActivity) {
        adActivity = adScreenAdActivity;
    }

    @Override
    public void onClick(View v) {
        adActivity.finishWithEvent(AdParams.valueNo, false);
    }
}
