/*
 * Touch handler for the full-screen ad image that, when the finger lifts, treats a top-right
 * square as a close button and the rest of the image as accepting the ad.
 */
package com.garmerex.game.adis.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.garmerex.game.adis.util.AdLog;
import com.garmerex.game.adis.util.AdParams;

class CloseTouchListener implements View.OnTouchListener {
    final FullScreenAdActivity adActivity;
    private final float closeSize;

    CloseTouchListener(final FullScreenAdActivity adScreenAdActivity, float closeParam) {
        adActivity = adScreenAdActivity;
        closeSize = closeParam;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int w = adActivity.adImage.getWidth();
        int h = adActivity.adImage.getHeight();
        int x = (int) event.getX();
        int y = (int) event.getY();
        //判断是否点击右上角的关闭按钮
        int rectx = (int) (120 * closeSize);
        int recty = (int) (120 * closeSize);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //判断是否点击了关闭按钮
                AdLog.log("Ads.FullScreen", "x:" + x + ",y:" + y + ",w:" + w + ",h:" + h + ",rectx:" + rectx + ",recty:" + recty);
                if (w - x < rectx && y <= recty) {
                    AdLog.log("Ads.FullScreen", "close btn click...");
                    adActivity.finishWithEvent(AdParams.valueNo, false);
                } else {
                    adActivity.finishWithEvent(AdParams.valueYes, true);
                }
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming so ACTION_UP arrives.
        return true;
    }
}
