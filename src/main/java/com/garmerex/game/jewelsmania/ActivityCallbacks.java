package com.garmerex.game.jewelsmania;

/**
 * Calls the game makes to the platform side; JewelsActivity routes most of them to the UI thread.
 */
public interface ActivityCallbacks {

    Object getSharedState(int type, Class clazz);

    void dismissAd();

    void showAd(int type);

    void showMessage(String message);

    void openStore();

    void notifyBanner(int mode);

    void requestAds();
}
