package com.garmerex.game.adis.ads;

/**
 * Callback for when an exit ad closes, held by each window through setListener.
 */
public interface AdCloseListener{
    void onAdDismissed();
}
