package com.garmerex.game.jewelsmania;

import com.badlogic.gdx.Gdx;
import com.garmerex.game.adis.ads.AdCloseListener;

/**
 * Closes the app once the exit ad has been dismissed.
 */
class ExitOnAdClosed implements AdCloseListener {
    final JewelsGame game;

    ExitOnAdClosed(JewelsGame game) {
        this.game = game;
    }

    public void onConfirmExit() {
        Gdx.app.exit();
    }
}
