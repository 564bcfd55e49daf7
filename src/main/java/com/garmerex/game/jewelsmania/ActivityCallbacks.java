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

    /** Shows the ads of a place: 0 splash, 1 menu, 2 pause, 3 win, 4 fail. */
    void showAds(int slot);

    void hideAds(int slot);

    void hideAllAds();

    void showMoreGames();

    void rateApp();

    void logEvent(String event);

    void reportError(String error);
}
