package com.garmerex.game.jewelsmania.banners;

import com.garmerex.game.jewelsmania.JewelsGame;

/**
 * Holds one reusable instance of each banner. Each show re-adds that instance to the current
 * stage. pauseId is the id that holds the board paused while the banner runs; the banner hands it
 * back to its BoardStage callback.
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

	public void showComplete(int pauseId) {
		completeBanner.show(pauseId);
	}

	public void showNoMoreMatches(int pauseId) {
		noMoreMatchesBanner.show(pauseId);
	}

	public void showOutOfMoves(int pauseId) {
		outOfMovesBanner.show(pauseId);
	}

	public void showOutOfTime(int pauseId) {
		outOfTimeBanner.show(pauseId);
	}

	public void showReadyGo(int pauseId) {
		// When this is disabled, no banner appears and onReadyGoShown is never called.
		if(JewelsGame.progress.isReadyGoEnabled()) {
			readyGoBanner.show(pauseId);
		}
	}
}
