package com.garmerex.game.jewelsmania.banners;

import com.garmerex.game.jewelsmania.JewelsGame;

/**
 * Holds one reusable instance of each banner. Each show re-adds that instance to the current
 * stage.
 */
public class BannerGroup {
	private final CompleteBanner completeBanner = new CompleteBanner();
	private final NoMoreMatchesBanner noMoreMatchesBanner = new NoMoreMatchesBanner();
	private final OutOfMovesBanner outOfMovesBanner = new OutOfMovesBanner();
	private final OutOfTimeBanner outOfTimeBanner = new OutOfTimeBanner();
	private final ReadyGoBanner readyGoBanner = new ReadyGoBanner();

	/**
	 * A detached banner stops acting, so its pending callback never fires.
	 */
	public void removeAll() {
		readyGoBanner.remove();
		completeBanner.remove();
		noMoreMatchesBanner.remove();
		outOfMovesBanner.remove();
		outOfTimeBanner.remove();
	}

	public void showComplete(int level) {
		completeBanner.show(level);
	}

	public void showNoMoreMatches(int level) {
		noMoreMatchesBanner.show(level);
	}

	public void showOutOfMoves(int level) {
		outOfMovesBanner.show(level);
	}

	public void showOutOfTime(int level) {
		outOfTimeBanner.show(level);
	}

	public void showReadyGo(int level) {
		// When this is disabled, no banner appears and onReadyGoShown is never called.
		if(JewelsGame.progress.isReadyGoEnabled()) {
			readyGoBanner.show(level);
		}
	}
}
