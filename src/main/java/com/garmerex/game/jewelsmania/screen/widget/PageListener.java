package com.garmerex.game.jewelsmania.screen.widget;

/**
 * Callbacks from PagedLevelView for a tapped unlocked item and a release on the back button.
 */
public interface PageListener {
	void onItemSelected(PageItem item);
	void onBack();
}
