package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.util.LinkedNode;

/**
 * Plain data (start cell, count, span) kept in a list through LinkedNode.
 */
public class ColumnSlot extends LinkedNode {

	int startRow;
	int startColumn;
	int count;

	int span;

}
