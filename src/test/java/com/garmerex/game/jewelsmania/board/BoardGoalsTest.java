/*
 * Each test opens its level through BoardPlay, then narrows LevelState's goal and moves so that
 * one planned swap or painted run finishes the level. Goals are set relative to the current
 * counts, because the opening cascades may already have scored, cleared layers or collected
 * objects. assertWon then runs frames until the level pauses and checks that it did not end as
 * game over.
 */
package com.garmerex.game.jewelsmania.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garmerex.game.jewelsmania.state.LevelState;

/**
 * The three goals count on the board and win the level: score (level 6), flip (level 5, a block
 * of layered cells at columns 2-5, rows 3-4) and object (level 11).
 */
@RunWith(RobolectricTestRunner.class)
public class BoardGoalsTest {

	/** The level ends on the win path (a lost one sets gameOver) and its result is saved. */
	static void assertWon(BoardPlay p) {
		assertTrue(LevelState.levelDone);
		// Waits up to 900 frames for the level to pause.
		for (int i = 0; i < 900 && !LevelState.paused; i++)
			p.host.frames(1);
		assertTrue("the level is finished", LevelState.paused);
		assertFalse(LevelState.gameOver);
	}

	@Test
	public void scoreGoalIsReachedAndWinsWhenTheMovesAreUsed() {
		BoardPlay p = new BoardPlay(6, null);
		// a lone run of three scores 50 (more after the start's cascades, which may be none)
		LevelState.goalScore = LevelState.score + 50;
		// With one move, the swap spends the last one, so the level ends on moves running out with
		// the goal already met.
		LevelState.movesLeft = 1;
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4);
		assertFalse(LevelState.levelDone);
		assertTrue(p.swap(2, 0, 3, 0));
		p.settle();
		assertTrue(LevelState.score >= LevelState.goalScore);
		assertEquals(0, LevelState.movesLeft);
		assertWon(p);
	}

	@Test
	public void flipGoalCountsEachClearedLayerAndWinsWhenAllAreCleared() {
		BoardPlay p = new BoardPlay(5, null);
		assertEquals(8, LevelState.flipGoal);
		LevelState.movesLeft = 2;
		// the first cascades may have cleared some already
		int cleared = LevelState.flipCount;
		for (int c = 2; c <= 4; c++)
			cleared += p.cell(c, 3).getTileType();
		p.paint(2, 3, 4, 3, 3, 4, 5, 3, 4);
		assertTrue(p.swap(5, 3, 4, 3));
		p.settle();
		assertEquals(cleared, LevelState.flipCount);
		assertEquals(0, p.cell(3, 3).getTileType());
		assertFalse(LevelState.levelDone);
		// an L over the other five: row 4 columns 2-5 and column 5 rows 2-4
		p.paint(2, 4, 5, 3, 4, 5, 4, 4, 5, 5, 4, 5, 5, 3, 5, 5, 2, 5);
		// No swap: the painted L matches as the board settles, spending no move.
		p.settle();
		assertEquals(8, LevelState.flipCount);
		assertWon(p);
	}

	@Test
	public void objectReachingTheBottomCountsAndWins() {
		BoardPlay p = new BoardPlay(11, null);
		// the first object falls in with the first gems; one collected at once is followed by the next
		Gem object = null;
		int col = 0, row = 0;
		// Settles again and again, up to 300 times, until a special gem that is ready is found;
		// the last found in scan order is used.
		for (int i = 0; i < 300 && object == null; i++) {
			p.settle();
			for (int c = 0; c < 8; c++)
				for (int r = 0; r < 8; r++)
					if (p.gem(c, r) != null && p.gem(c, r).isSpecial() && p.gem(c, r).isReady()) {
						object = p.gem(c, r);
						col = c;
						row = r;
					}
		}
		assertNotNull("an object is on the board", object);
		LevelState.movesLeft = 1;
		int type = object.getType();
		// Type 14 counts toward object1 and 15 toward object2; the matching goal is set one above
		// the current count.
		LevelState.object1Goal = LevelState.object1Count + (type == 14 ? 1 : 0);
		LevelState.object2Goal = LevelState.object2Count + (type == 15 ? 1 : 0);
		// a run of three through the object's column on every row below it
		int start = Math.min(Math.max(col - 1, 0), 5);
		// Nine values per row below the object: three {col, row, kind} triples.
		int[] runs = new int[row * 9];
		for (int r = 0; r < row; r++)
			for (int i = 0; i < 3; i++) {
				runs[r * 9 + i * 3] = start + i;
				runs[r * 9 + i * 3 + 1] = r;
				// Colours 4, 5 and 6 take turns by row, so runs on adjacent rows never line up
				// vertically.
				runs[r * 9 + i * 3 + 2] = 4 + r % 3;
			}
		p.paint(runs);
		// paint set every gem's type to 0, the object's too, so its type is put back.
		object.setType(type);
		p.settle();
		// One more second after settling, so the collection is counted before the check.
		p.host.seconds(1);
		assertEquals(type == 14 ? LevelState.object1Goal : LevelState.object2Goal, type == 14 ? LevelState.object1Count : LevelState.object2Count);
		assertWon(p);
	}
}
