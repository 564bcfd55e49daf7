/*
 * Tests the rules beneath the board's jobs: finding runs that touch, the bomb's blast area, where
 * queued items land, an object level restarted on an empty board, and marking runs of kind-7
 * specials. Each test opens a BoardPlay, paints gems and reads results mostly through fresh,
 * because paint ages every gem far back. The marking test runs SpecialMatchMarker on its own
 * thread with a time limit, so a pass that never ends fails the test instead of hanging it.
 */
package com.garmerex.game.jewelsmania.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.match.SpecialMatchMarker;
import com.garmerex.game.jewelsmania.screen.BoardStage;

/**
 * Rules the board's jobs rest on: run detection, the bomb's blast, runs with special gems, queued
 * items and object levels started on an empty board.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

	@Test
	public void runStartingOnTheCellThatEndedAnotherIsFoundAndRemoved() {
		BoardPlay p = new BoardPlay();
		// row 0: 4 4 5 5 5 -- the 5s start on the cell that ends the 4s
		p.paint(0, 0, 4, 1, 0, 4, 2, 0, 5, 3, 0, 5, 4, 0, 5);
		p.spare();
		// The painted run is found without any swap, so the board is not settled right after
		// paint.
		assertFalse("a run is pending", p.board.isSettled());
		p.settle();
		// The 4s stayed; only the three 5s were replaced.
		assertFalse(p.fresh(0, 0, 50));
		assertFalse(p.fresh(1, 0, 50));
		for (int c = 2; c <= 4; c++)
			assertTrue(p.fresh(c, 0, 50));
		// two pairs are no run
		p.paint(0, 0, 4, 1, 0, 4, 2, 0, 5, 3, 0, 5);
		p.spare();
		assertTrue(p.board.isSettled());
	}

	@Test
	public void matchedBombClearsTheThreeByThreeAroundIt() {
		BoardPlay p = new BoardPlay();
		// Row 4 reads 4 4 4 at columns 3-5, and the middle gem becomes the bomb, so the run sets
		// it off around (4,4): columns 3-5, rows 3-5.
		p.paint(3, 4, 4, 4, 4, 4, 5, 4, 4);
		p.spare();
		p.gem(4, 4).setType(Gem.ITEM_BOOM);
		p.settle();
		for (int c = 3; c <= 5; c++)
			for (int r = 3; r <= 5; r++)
				assertTrue("cell " + c + "," + r, p.fresh(c, r, 50));
		// The cells just outside the blast keep their old gems.
		assertFalse(p.fresh(2, 4, 50));
		assertFalse(p.fresh(6, 4, 50));
		assertFalse(p.fresh(4, 2, 50));
	}

	@Test
	public void objectLevelStartedOnAnEmptyBoardGetsItsObjectAndCanBeReshuffled() {
		BoardPlay p = new BoardPlay(10, null);
		// restarted: the board is empty at round start, so the object is queued for the first gems
		// that fall in (a later one may be blown up by the bomb item the start's cascades earn)
		BoardStage.current().startLevel(GameMode.Arcade, true);
		Gem object = null;
		// Waits up to 60 frames for a special gem to appear.
		for (int i = 0; i < 60 && object == null; i++) {
			p.host.frames(1);
			for (int c = 0; c < 8; c++)
				for (int r = 0; r < 8; r++)
					if (p.gem(c, r) != null && p.gem(c, r).isSpecial())
						object = p.gem(c, r);
		}
		assertNotNull(object);
		assertEquals(7, object.getKind());
		p.settle();
		// the move search counts colours 0..6 only; an object (kind 7) on the board is left out
		assertTrue(p.board.canContinue());
	}

	@Test
	public void queuedObjectGoesToAGemThatIsNotBeingRemoved() {
		BoardPlay p = new BoardPlay();
		// the whole top row is one run: each column's topmost gem is matched and on its way out
		p.paint(0, 7, 5, 1, 7, 5, 2, 7, 5, 3, 7, 5, 4, 7, 5, 5, 7, 5, 6, 7, 5, 7, 7, 5);
		// One frame lets the top row be matched before the object is queued.
		p.host.frames(1);
		p.board.trigger(Gem.OBJECT1);
		p.settle();
		int objects = 0;
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (p.gem(c, r) != null && p.gem(c, r).isSpecial())
					objects++;
		assertEquals(1, objects);
		// with plain gems in one column only, items queued together all go there in one frame
		p.paint();
		p.spare();
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (c != 5)
					p.gem(c, r).setType(Gem.FLAME);
		for (int i = 0; i < 3; i++)
			p.board.trigger(Gem.ITEM_BOOM);
		p.host.frames(1);
		for (int r = 5; r < 8; r++)
			assertEquals(Gem.ITEM_BOOM, p.gem(5, r).getType());
	}

	@Test
	public void runsOfHypersAndAnObjectAreMarkedOnceThenClear() throws Exception {
		BoardPlay p = new BoardPlay();
		p.paint();
		p.spare();
		// hyper, object, hyper along row 3 and up column 6: all kind 7
		for (int[] c : new int[][] {{2, 3}, {4, 3}, {6, 1}, {6, 3}})
			p.gem(c[0], c[1]).setType(Gem.HYPERSPACE);
		// The objects sit between hypers: (3,3) between (2,3) and (4,3), and (6,2) between (6,1)
		// and (6,3).
		p.gem(3, 3).setType(Gem.OBJECT1);
		p.gem(6, 2).setType(Gem.OBJECT2);
		// the marking pass ends, in a thread of its own so that a pass that never ends fails
		BoardCoords coords = (BoardCoords) p.cell(0, 0).getParent();
		FutureTask<Void> marking = new FutureTask<Void>(() -> {
			new SpecialMatchMarker(coords).markSpecialMatches();
			return null;
		});
		Thread thread = new Thread(marking);
		thread.setDaemon(true);
		// A daemon thread will not keep the test process alive if marking never ends; get throws a
		// TimeoutException after 10 seconds.
		thread.start();
		marking.get(10, TimeUnit.SECONDS);
		// The hypers are marked but the object between them is not.
		assertTrue(p.gem(2, 3).isMarked() && p.gem(4, 3).isMarked() && p.gem(6, 1).isMarked());
		assertFalse(p.gem(3, 3).isMarked());
		// the board acts on them: the hypers' runs clear and play goes on
		p.settle();
		assertTrue(p.fresh(2, 3, 50) && p.fresh(4, 3, 50) && p.fresh(6, 1, 50));
	}
}
