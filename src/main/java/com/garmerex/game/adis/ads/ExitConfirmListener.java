/*
 * One-method callback; ExitAdRunnable also calls it directly when no exit dialog shows.
 */
package com.garmerex.game.adis.ads;

/**
 * Told that the player confirmed the exit (the exit windows' yes), held by each window through setListener.
 */
public interface ExitConfirmListener{
    void onConfirmExit();
}
