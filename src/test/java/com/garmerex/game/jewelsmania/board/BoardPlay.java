/*
 * Drives a single level through a GameHost for the board tests. The constructor waits past the
 * loading screen, seeds the random source with the level number, opens the level as the level grid
 * does, optionally replaces its tiles, and waits until the board is settled and running. Tests
 * then change gem colours with paint, paintCells and spare, queue refills, swap through
 * BoardStage.trySwap, and wait with settle. paint resets every gem's type, kind and age, so it
 * must come before spare, paintCells or setType calls.
 */
package com.garmerex.game.jewelsmania.board;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen2.LoadingScreen;
import com.garmerex.game.jewelsmania.state.LevelState;

import host.GameHost;

/**
 * Test helper: opens a level the way the level grid does, paints gem colours and lets frames run.
 */
class BoardPlay {
	final GameHost host;
	/**
	 * Taken from BoardStage.current() once the level starts, and used by every helper.
	 */
	Board board;

	/** Starts the game, opens the level as LevelItemListener does and waits for the board to settle. */
	BoardPlay(int level, byte[][] layout) {
		host = GameHost.start();
		// Runs up to 3000 frames until the loading screen is gone.
		for (int i = 0; i < 3000 && host.screen() instanceof LoadingScreen; i++)
			host.frames(1);
		// frames are 16 ms each from here on: with a fixed seed each test meets the same falls
		MathUtils.random.setSeed(level);
		JewelsGame.instance.getGameScreen().showGame();
		JewelsGame.instance.openGame();
		LevelState.loadLevel(level);
		// A very high score goal keeps the tests' runs from finishing the level; BoardGoalsTest
		// sets its own goal afterwards.
		LevelState.goalScore = 1000000;
		BoardStage.current().startLevel(GameMode.Arcade, true);
		board = BoardStage.current().getBoard();
		// The layout is loaded after startLevel, replacing the level's own tiles.
		if (layout != null)
			board.loadLayout(layout);
		// settled, and no banner (start, no more moves) holds the board paused
		int calm = 0;
		// calm counts consecutive calm frames and drops to 0 on any frame that is unsettled or not
		// running, so ten in a row are needed within 1500 frames.
		for (int i = 0; i < 1500 && calm < 10; i++) {
			host.frames(1);
			calm = board.isSettled() && BoardStage.current().isRunning() ? calm + 1 : 0;
		}
		assertTrue("board ready", calm >= 10);
	}

	BoardPlay() {
		this(6, null);
	}

	Cell cell(int c, int r) {
		return board.getCell(c, r);
	}

	Gem gem(int c, int r) {
		return board.getCell(c, r).getGem();
	}

	int kind(int c, int r) {
		return gem(c, r).getKind();
	}

	/** Runs frames until the board has been settled for a few frames (at most 15 s). */
	void settle() {
		int calm = 0;
		for (int i = 0; i < 1000 && calm < 10; i++) {
			host.frames(1);
			calm = board.isSettled() ? calm + 1 : 0;
		}
		assertTrue("board settles", calm >= 10);
	}

	/**
	 * Paints every shown cell as a plain gem in a four-colour pattern that holds no run and no move
	 * (colours 0..3, alternating along rows and columns), then the given cells with their colours
	 * ({col, row, kind} triples). Ages are reset far back, so gems that land later are younger.
	 */
	void paint(int... cells) {
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++) {
				Gem g = gem(c, r);
				// Cells without a gem are skipped.
				if (g != null) {
					g.setType(0);
					// For example (0,0) is 0, (1,0) is 1, (0,1) is 2 and (1,1) is 3.
					g.setKind(c % 2 + 2 * (r % 2));
					// Acting for 100 seconds ages the gem, which lets fresh tell it apart from
					// gems that land later.
					g.act(100);
				}
			}
		paintCells(cells);
	}

	/** Adds a move far from the tests' cells, so that the board is not taken for one without moves. */
	void spare() {
		// 4s at (5,7) and (6,7), plus one at (7,6) that moves up to complete row 7.
		paintCells(5, 7, 4, 6, 7, 4, 7, 6, 4);
	}

	void paintCells(int... cells) {
		for (int i = 0; i < cells.length; i += 3)
			gem(cells[i], cells[i + 1]).setKind(cells[i + 2]);
	}

	/** Queues the colours that the next gems spawned in each column take ({col, kind...} rows). */
	void refill(int[]... columns) {
		int[][] grid = new int[8][];
		for (int[] col : columns)
			grid[col[0]] = java.util.Arrays.copyOfRange(col, 1, col.length);
		board.setPattern(grid);
	}

	boolean swap(int c1, int r1, int c2, int r2) {
		return BoardStage.current().trySwap(c1, r1, c2, r2);
	}

	/** True when the gem in the cell landed (or was made) within the last `seconds`. */
	boolean fresh(int c, int r, float seconds) {
		// The cell must hold a gem.
		return gem(c, r).getAge() < seconds;
	}
}
