package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.board.Board;

public class ColumnGroup {

	/**
	 * One Column per board x-coordinate; the array index becomes that column's x.
	 */
	private final Column[] columns = new Column[8];

	public ColumnGroup(Board board) {
		for (int i = 0, len = columns.length; i < len; ++i) {
			columns[i] = new Column(board, i);
		}
	}

	/**
	 * Releases all of the {@link FallingNode}s contained in each column.
	 */
	public void release() {
		for (int i = 0, len = columns.length; i < len; ++i) {
			columns[i].release();
		}
	}

	/**
	 * Updates all of the columns.
	 * 
	 * @param delta
	 *            number of seconds since last update
	 */
	public void step(float delta) {
		for (int i = 0, len = columns.length; i < len; ++i) {
			columns[i].step(delta);
		}
	}

	/**
	 * Bounces any Gems in the area below a jewel that has been
	 * dropped into the area.
	 * 
	 * @param jewelX
	 *            a projection of the x-coordinate of the mouse onto the board
	 * @param jewelY
	 *            a projection of the y-coordinate of the mouse onto the board
	 */
	public void bounceAt(float jewelX, float jewelY) {
		// Every column is asked, and each one ignores drops more than one column away from it.
		for (int i = 0, len = columns.length; i < len; ++i) {
			columns[i].bounceAt(jewelX, jewelY);
		}
	}

}
