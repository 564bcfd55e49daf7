/*
 * A predicate that takes the source and destination cells as column/row pairs.
 */
package com.garmerex.game.jewelsmania.board;

/**
 * Decides whether the gems of two cells may change places; WallActor refuses pairs split by a wall.
 */
public interface SwapRules {
	boolean allowsSwap(int fromCol, int fromRow, int toCol, int toRow);
}
