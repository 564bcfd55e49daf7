/*
 * Tests cells that block play: chains, ice, boxes and walls. Each test opens a BoardPlay on level
 * 6, paints gem colours and sets cell states directly through setState, then swaps through
 * BoardStage and settles before reading gems, cell states and LevelState.movesLeft. The layout
 * helper builds the 8 by 8 tile grid for the wall test.
 */
package com.garmerex.game.jewelsmania.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garmerex.game.jewelsmania.state.LevelState;

/**
 * Chain, ice and box cells and walls, on a level whose layout is replaced right after it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardCellsTest {

	/**
	 * Takes {col, row, tile} triples; all other cells stay 0. A length that is not a multiple of
	 * three throws an index error.
	 */
	static byte[][] layout(int... cells) {
		byte[][] tiles = new byte[8][8];
		for (int i = 0; i < cells.length; i += 3)
			tiles[cells[i]][cells[i + 1]] = (byte) cells[i + 2];
		return tiles;
	}

	@Test
	public void chainedGemStaysOnSwapAndItsChainBreaksWhenItIsMatched() {
		BoardPlay p = new BoardPlay();
		// Row 0 reads 4 4 _ 4, so the chained gem at (3,0) would complete a run if it could be
		// swapped into (2,0).
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4);
		p.spare();
		p.cell(3, 0).setState(Cell.STATE_CHAIN);
		Gem chained = p.gem(3, 0);
		int moves = LevelState.movesLeft;
		// The swap's result is not asserted; what matters is that the chained gem stays and no
		// move is spent.
		p.swap(3, 0, 2, 0);
		p.settle();
		assertSame(chained, p.gem(3, 0));
		assertEquals(Cell.STATE_CHAIN, p.cell(3, 0).getState());
		assertEquals(moves, LevelState.movesLeft);
		// a 4 moved down into (2,0) makes 4 4 4 4 with the chained gem
		p.paintCells(2, 1, 4);
		// The 4 from (2,1) moved into (2,0) makes 4 4 4 4 in row 0 with the chained gem; the match
		// breaks the chain, removes the gem so a new one fills (3,0), and spends one move.
		assertTrue(p.swap(2, 1, 2, 0));
		p.settle();
		assertEquals(Cell.STATE_NONE, p.cell(3, 0).getState());
		assertNotSame(chained, p.gem(3, 0));
		assertEquals(moves - 1, LevelState.movesLeft);
	}

	static int countIce(BoardPlay p) {
		int ice = 0;
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (p.cell(c, r).getState() == Cell.STATE_ICE)
					ice++;
		return ice;
	}

	@Test
	public void iceSpreadsAfterAMoveThatMissesItAndBreaksUnderAMatch() {
		BoardPlay p = new BoardPlay();
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4);
		// The ice at (6,5) is far from the row-0 run, so this move misses it and it spreads to
		// exactly one neighbour.
		p.cell(6, 5).setState(Cell.STATE_ICE);
		assertTrue(p.swap(2, 0, 3, 0));
		p.settle();
		assertEquals(2, countIce(p));
		assertEquals(Cell.STATE_ICE, p.cell(6, 5).getState());
		int near = p.cell(5, 5).getState() + p.cell(7, 5).getState() + p.cell(6, 4).getState() + p.cell(6, 6).getState();
		assertEquals("the new ice is next to the old", Cell.STATE_ICE, near);
		// ice at (1,5) and (6,2); a run over (1,5) breaks that ice, and the hit keeps (6,2) from spreading
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				p.cell(c, r).setState(Cell.STATE_NONE);
		p.cell(1, 5).setState(Cell.STATE_ICE);
		p.cell(6, 2).setState(Cell.STATE_ICE);
		// Row 5 reads 4 _ 4 at columns 0 and 2, with a 4 above the gap at (1,6); swapping it down
		// makes the run over the ice at (1,5).
		p.paint(0, 5, 4, 2, 5, 4, 1, 6, 4);
		assertTrue(p.swap(1, 6, 1, 5));
		p.settle();
		assertEquals(Cell.STATE_NONE, p.cell(1, 5).getState());
		assertEquals(1, countIce(p));
		assertEquals(Cell.STATE_ICE, p.cell(6, 2).getState());
	}

	@Test
	public void boxKeepsItsGemAndLosesALayerNextToAMatch() {
		BoardPlay p = new BoardPlay();
		// a run right under the box: 4 4 _ 4 in row 2 with the 4 coming from (5,2)
		p.paint(2, 2, 4, 3, 2, 4, 5, 2, 4);
		p.spare();
		// The box sits at (4,3), right above (4,2), where the 4 from (5,2) completes the run; the
		// match takes one layer, BOX3 to BOX2.
		p.cell(4, 3).setState(Cell.STATE_BOX3);
		Gem boxed = p.gem(4, 3);
		assertTrue(p.swap(5, 2, 4, 2));
		p.settle();
		assertEquals(Cell.STATE_BOX2, p.cell(4, 3).getState());
		assertSame("the boxed gem does not fall", boxed, p.gem(4, 3));
		assertNull("nothing passes the box", p.gem(4, 2));
		// a gem in a box neither swaps nor matches
		assertFalse(Board.isMovable(p.cell(4, 3)));
		assertFalse(Board.isMatchable(p.cell(4, 3)));
	}

	@Test
	public void wallRefusesTheSwapAcrossItOnly() {
		// bit 2 of (3,0): a wall between (3,0) and (3,1); bit 3 of (3,0): one between (3,0) and (4,0)
		BoardPlay p = new BoardPlay(6, layout(3, 0, 0x4, 5, 5, 0x8));
		p.paint(0, 0, 4, 1, 0, 4, 3, 1, 4);
		p.spare();
		// The first two swaps cross a wall and are refused; the third is vertical at (5,5), a side
		// with no wall, so it goes through.
		assertFalse(p.swap(3, 1, 3, 0));
		assertFalse(p.swap(6, 5, 5, 5));
		assertTrue(p.swap(5, 5, 5, 6));
		p.settle();
		// The refused swap left the 4 at (3,1) in place.
		assertEquals(4, p.kind(3, 1));
	}
}
