/*
 * Plain data node holding the source and destination column and row, visible to the match package.
 */
package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.util.LinkedNode;

/**
 * A queued swap, the two cells it exchanges, kept in a list through LinkedNode.
 */
public class SwapRequest extends LinkedNode {

	int fromCol;
	int toCol;
	int fromRow;

	int toRow;

}
