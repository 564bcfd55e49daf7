/*
 * Do-nothing Board for listeners with no real board. One shared instance reports every cell as
 * outside and unselected, refuses every swap, and ignores clearSelection and select.
 */
package com.garmerex.game.jewelsmania.input;

/**
 * An implementation of {@link Board} that turn all methods to stub
 * 
 */
class NullBoard implements Board {

	private static NullBoard instance = new NullBoard();

	/**
	 * NullBoard
	 */
	private NullBoard() {
		super();
	}

	public static NullBoard getInstance() {
		return instance;
	}

	@Override
	public void clearSelection() {

	}

	@Override
	public boolean isInside(final int col, final int row) {
		return false;
	}

	@Override
	public boolean trySwap(final int c1, final int r1, final int c2, final int r2) {
		return false;
	}

	@Override
	public boolean isSelected(int col, int row) {
		return false;
	}

	@Override
	public void select(final int col, final int row) {

	}
}
