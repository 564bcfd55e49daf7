/*
 * Grid operations input listeners call: bounds checks, selection, and swap attempts by column and
 * row.
 */
package com.garmerex.game.jewelsmania.input;

public interface Board {

	public void clearSelection();

	public boolean isInside(int col, int row);

	public boolean trySwap(int c1, int r1, int c2, int r2);

	public boolean isSelected(int col, int row);

	public void select(int col, int row);

}
