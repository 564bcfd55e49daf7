/*
 * Animation listener bound to one ExitDialog: only the end of the animation acts, by dismissing
 * the dialog with the back event value, while the start and repeat callbacks do nothing.
 */
package com.garmerex.game.adis.ads;

import android.view.animation.Animation;

import com.garmerex.game.adis.util.AdParams;

/**
 * Closes the dialog when the exit animation finishes. launch is false, so leaving by back never
 * opens the market.
 */
class ExitDialogExitAnimationListener implements Animation.AnimationListener {
    final ExitDialog dialog;

    ExitDialogExitAnimationListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.dismissWithEvent(AdParams.valueBack, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
