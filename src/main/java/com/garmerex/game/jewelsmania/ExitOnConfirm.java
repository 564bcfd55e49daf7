/*
 * Connects the ad module's exit-confirmation callback to libGDX, so a confirmed exit ends the
 * application through Gdx.app.exit.
 */
package com.garmerex.game.jewelsmania;

import com.badlogic.gdx.Gdx;
import com.garmerex.game.adis.ads.ExitConfirmListener;

/**
 * Closes the app once the player has confirmed the exit.
 */
class ExitOnConfirm implements ExitConfirmListener {
    final JewelsGame game;

    ExitOnConfirm(JewelsGame game) {
        this.game = game;
    }

    public void onConfirmExit() {
        Gdx.app.exit();
    }
}
