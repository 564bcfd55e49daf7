/*
 * Callback run by Assets.dispose before the shared manager is freed.
 */
package com.garmerex.game.jewelsmania.assets;

public interface DisposeListener {
	void onDispose();
}
