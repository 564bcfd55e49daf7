/*
 * Exercises each board behaviour once: runs being removed, refilled and scored, swaps that are
 * undone, specials made by runs of four and five and by crossing runs, what those specials clear,
 * the hint and the reshuffle. Gems are painted through BoardPlay, and most results are read with
 * fresh(c, r, 50): paint ages every gem by 100 seconds, so a gem younger than 50 seconds was
 * refilled or newly made.
 */
package com.garmerex.game.jewelsmania.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garmerex.game.jewelsmania.state.LevelState;

/**
 * One test a job of the board, played on a level opened as the level grid opens it, with swaps
 * given to BoardStage as the touch input gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

	@Test
	public void runOfThreeIsRemovedRefilledScoredAndSpendsAMove() {
		BoardPlay p = new BoardPlay();
		// row 0: 4 4 0 4 -> swapping (2,0) and (3,0) lines up three 4s
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4);
		// Queues one new gem each for columns 0, 1 and 2: colours 5, 6 and 5.
		p.refill(new int[] {0, 5}, new int[] {1, 6}, new int[] {2, 5});
		int moves = LevelState.movesLeft, score = LevelState.score;
		// low is the gem just above the gap in column 2 and high the top one; their heights are
		// taken before the swap.
		Gem low = p.gem(2, 1), high = p.gem(2, 7);
		float lowY = low.getY(), highY = high.getY();
		assertTrue(p.swap(2, 0, 3, 0));
		// Runs up to 200 frames until low starts to fall.
		for (int i = 0; i < 200 && low.getY() == lowY; i++)
			p.host.frames(1);
		// the gems above the gap start one after another, each resting a while on the one below
		p.host.frames(5);
		// Five frames later low has dropped more than 5 units while high has not moved yet.
		assertTrue(low.getY() < lowY - 5);
		assertEquals(highY, high.getY(), 0.01f);
		p.settle();
		// the gems above fell one row, the new ones came in at the top, the moved 0 stayed at (3,0)
		assertEquals(2, p.kind(0, 0));
		assertEquals(3, p.kind(1, 0));
		assertEquals(2, p.kind(2, 0));
		assertEquals(0, p.kind(3, 0));
		assertEquals(5, p.kind(0, 7));
		assertEquals(6, p.kind(1, 7));
		assertEquals(5, p.kind(2, 7));
		assertEquals(moves - 1, LevelState.movesLeft);
		assertTrue(LevelState.score > score);
	}

	@Test
	public void swapWithoutRunSwapsBackAndSpendsNoMove() {
		BoardPlay p = new BoardPlay();
		// The pattern holds no run, and spare adds one move elsewhere so that no reshuffle starts.
		p.paint();
		p.spare();
		Gem a = p.gem(4, 4), b = p.gem(5, 4);
		int moves = LevelState.movesLeft, score = LevelState.score;
		assertTrue(p.swap(4, 4, 5, 4));
		// At 0.2 seconds the gems are still moving but have already traded cells.
		p.host.seconds(0.2f);
		assertSame("swapped while moving", a, p.gem(5, 4));
		p.settle();
		assertSame(a, p.gem(4, 4));
		assertSame(b, p.gem(5, 4));
		// a is back on screen too: its x equals its cell's.
		assertEquals(a.getX(), p.cell(4, 4).getX(), 0.01f);
		assertEquals(moves, LevelState.movesLeft);
		assertEquals(score, LevelState.score);
	}

	@Test
	public void runOfFourMakesLightningThatClearsItsColumn() {
		BoardPlay p = new BoardPlay();
		// row 0: 4 4 0 4 with a 4 above the gap: moving it down makes four in a row
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4, 2, 1, 4);
		p.spare();
		assertTrue(p.swap(2, 1, 2, 0));
		p.settle();
		// The lightning is made where the moved gem landed, at (2,0), in the run's colour 4.
		Gem lightning = p.gem(2, 0);
		assertEquals(Gem.COLUMN_LIGHTNING, lightning.getType());
		assertEquals(4, lightning.getKind());
		// matched with two 4s above it, it clears its whole column
		p.paint(2, 1, 4, 2, 2, 4);
		p.spare();
		// paint reset the lightning to a plain gem of the pattern colour, so both are restored.
		lightning.setType(Gem.COLUMN_LIGHTNING);
		lightning.setKind(4);
		// Nine new gems for column 2, alternating 2 and 0, so the refilled column makes no run of
		// its own.
		p.refill(new int[] {2, 0, 2, 0, 2, 0, 2, 0, 2});
		p.settle();
		for (int r = 0; r < 8; r++)
			assertTrue("column 2 row " + r, p.fresh(2, r, 50));
		assertFalse(p.fresh(3, 3, 50));
		assertFalse(p.fresh(1, 3, 50));
	}

	@Test
	public void runOfFiveMakesHyperThatTakesEveryGemOfTheSwappedColour() {
		BoardPlay p = new BoardPlay();
		// row 0: 4 4 0 4 4 with a 4 above the gap
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4, 4, 0, 4, 2, 1, 4);
		p.spare();
		assertTrue(p.swap(2, 1, 2, 0));
		p.settle();
		Gem hyper = p.gem(2, 0);
		assertEquals(Gem.HYPERSPACE, hyper.getType());
		// The hyper takes kind 7, not the run's colour 4.
		assertEquals(7, hyper.getKind());
		// the hyper swapped with the 4 at (3,0) takes every 4 on the board
		p.paint(3, 0, 4, 6, 5, 4, 0, 6, 4, 5, 2, 4);
		// paint reset the hyper's type, so it is restored.
		hyper.setType(Gem.HYPERSPACE);
		assertTrue(p.swap(2, 0, 3, 0));
		p.host.seconds(0.5f);
		assertFalse("no swap while the beams fly", p.swap(6, 6, 6, 7));
		p.settle();
		assertTrue(p.fresh(3, 0, 50));
		assertTrue(p.fresh(6, 5, 50));
		assertTrue(p.fresh(0, 6, 50));
		assertTrue(p.fresh(5, 2, 50));
		assertFalse(p.fresh(7, 3, 50));
		assertFalse(p.fresh(4, 4, 50));
	}

	@Test
	public void crossingRunsMakeFlameThatClearsItsRowAndColumn() {
		BoardPlay p = new BoardPlay();
		// an L of 4s: (3,3) (4,3) (5,3) and (3,4) (3,5) -> flame where they cross
		p.paint(3, 3, 4, 4, 3, 4, 5, 3, 4, 3, 4, 4, 3, 5, 4);
		p.spare();
		// The L matches as soon as it is painted, no swap needed.
		p.settle();
		Gem flame = p.gem(3, 3);
		assertEquals(Gem.FLAME, flame.getType());
		assertEquals(4, flame.getKind());
		// The new 4s at (1,3) and (2,3) make a run of three with the flame at (3,3), setting it
		// off.
		p.paint(1, 3, 4, 2, 3, 4);
		p.spare();
		flame.setType(Gem.FLAME);
		flame.setKind(4);
		p.settle();
		for (int i = 0; i < 8; i++) {
			assertTrue("row 3 col " + i, p.fresh(i, 3, 50));
			assertTrue("column 3 row " + i, p.fresh(3, i, 50));
		}
		assertFalse(p.fresh(6, 2, 50));
	}

	@Test
	public void twoLightningsSwappedClearRowAndColumnWithoutARun() {
		BoardPlay p = new BoardPlay();
		p.paint();
		// Two specials on plain pattern gems, with no colour run, are enough for the swap to be
		// accepted and to spend a move.
		p.gem(4, 4).setType(Gem.ROW_LIGHTNING);
		p.gem(4, 5).setType(Gem.COLUMN_LIGHTNING);
		int moves = LevelState.movesLeft;
		assertTrue(p.swap(4, 4, 4, 5));
		p.settle();
		// the first gem ends on (4,5): its row and its column go
		for (int i = 0; i < 8; i++) {
			assertTrue("row 5 col " + i, p.fresh(i, 5, 50));
			assertTrue("column 4 row " + i, p.fresh(4, i, 50));
		}
		assertFalse(p.fresh(0, 0, 50));
		assertEquals(moves - 1, LevelState.movesLeft);
	}

	@Test
	public void hintShowsTheMoveAfterEightIdleSeconds() {
		BoardPlay p = new BoardPlay();
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4);
		// The hint is found among the board's children.
		HintActor hint = null;
		for (com.badlogic.gdx.scenes.scene2d.Actor a : p.board.getChildren())
			if (a instanceof HintActor)
				hint = (HintActor) a;
		assertNotNull(hint);
		// the idle countdown runs from the level's start, so the hint (shown 3 s) comes within 8 s
		Gem move = p.gem(3, 0);
		// 560 frames at 16 ms is about nine seconds.
		for (int i = 0; i < 560 && !(hint.isVisible() && hint.getX() == move.getCenterX() && hint.getY() == move.getCenterY()); i++)
			p.host.frames(1);
		assertTrue(hint.isVisible());
		assertEquals(p.gem(3, 0).getCenterX(), hint.getX(), 0.01f);
		assertEquals(p.gem(3, 0).getCenterY(), hint.getY(), 0.01f);
	}

	@Test
	public void boardWithoutMoveIsReshuffledIntoOneWithAMove() {
		BoardPlay p = new BoardPlay();
		int moves = LevelState.movesLeft;
		// Without spare the painted pattern leaves no move at all.
		p.paint();
		assertFalse(p.board.hasPossibleMoves());
		// Six seconds give the board time to reshuffle; no move is spent.
		p.host.seconds(6);
		p.settle();
		assertTrue(p.board.hasPossibleMoves());
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				assertNotNull(p.gem(c, r));
		assertEquals(moves, LevelState.movesLeft);
	}
}
