/*
 * Grows ice across the board one cell at a time. markPending records a request, and flush carries
 * it out once the board has settled, while markDirty cancels the next search. A search takes a
 * snapshot of each cell's ice state and free state into two 8x8 grids. It collects shown free
 * cells that touch ice on a side, freezes one of them, and plays a sound.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.math.MathUtils;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.Cell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IceSpreader {

	private final Board board;

	/**
	 * Set by markPending; cleared by flush after a spread, or by reset.
	 */
	private boolean pending;
	/**
	 * Set by markDirty; the next spreadIce call uses it up instead of searching.
	 */
	private boolean dirty;

	private final List candidates = new ArrayList(64);
	private final boolean[][] iced = new boolean[8][8];
	private final boolean[][] candidate = new boolean[8][8];

	public IceSpreader(Board board) {
		this.board = board;
	}

	/**
	 * Freezes a random playable cell of state 0 that lies next to a cell of
	 * state 2 (ice).
	 */
	private void spreadIce() {
		// A change since the last request skips one search and clears the flag.
		if (dirty) {
			dirty = false;
			return;
		}
		
		for (int x = 0; x < 8; ++x) {
			for (int y = 0; y < 8; ++y) {
				Cell cell = board.getCell(x, y);
				// Both grids are rewritten in full on every search, so nothing carries over
				// between calls.
				iced[x][y] = (cell.getState() == Cell.STATE_ICE);
				candidate[x][y] = (cell.isShown() && cell.getState() == Cell.STATE_NONE);
			}
		}

		for (int x = 0; x < 8; ++x) {
			for (int y = 0; y < 8; ++y) {
				if (!candidate[x][y])
					continue;
				// Four-neighbour test; the bounds checks keep indices within 0..7.
				if ((x > 0 && iced[x - 1][y])
						|| (x + 1 < 8 && iced[x + 1][y])
						|| (y > 0 && iced[x][y - 1])
						|| (y + 1 < 8 && iced[x][y + 1])) {
					candidates.add(board.getCell(x, y));
				}
			}
		}

		if (!candidates.isEmpty()) {
			// Shuffle, then take the first entry: a uniform random pick.
			Collections.shuffle(candidates, MathUtils.random);
			Cell target = (Cell) candidates.get(0);
			target.freeze();
			// The list is reused across calls, so it is emptied after the pick.
			candidates.clear();
			SoundPlayer.playSound(74);
		}
	}

	public void reset() {
		pending = false;
		dirty = false;
	}

	public void markDirty(Cell cell) {
		dirty = true;
	}

	public void markPending() {
		// A second request before flush runs the search at once.
		if (pending)
			spreadIce();
		// It stays set, so the new request still waits for flush: two requests before a flush give
		// two searches.
		pending = true;
	}

	public void flush() {
		if (pending && board.isSettled()) {
			spreadIce();
			// pending stays set while the board is moving, so the spread waits for a settled
			// board.
			pending = false;
		}
	}

}
