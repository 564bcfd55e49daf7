/*
 * Tracks a goal of clearing every layered tile on the 8x8 board. initialize marks each cell with
 * tile type above 0 as pending and sets LevelState.flipGoal. markCleared counts each pending cell
 * once into flipCount, and checkWin sets levelDone once the count reaches the goal. initialize
 * must run first, because it resets both the counter and the grid.
 */
package com.garmerex.game.jewelsmania.board2;

import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.state.LevelState;

public class FlipGoalTracker {
	private final BoardCoords board;
	/**
	 * True marks a cell not yet cleared; both indices run 0..7.
	 */
	private boolean[][] cleared = new boolean[8][8];

	public FlipGoalTracker(BoardCoords board) {
		this.board = board;
	}

	/**
	 * Indexed [first getCell argument][second], the same order markCleared uses with column and
	 * row.
	 */
	public void initialize() {
		int count = 0;
		for (int i = 0; i < 8; i += 1) {
			for (int j = 0; j < 8; j += 1) {
				Cell cell = board.getCell(i, j);
				if (cell.getTileType() > 0) {
					cleared[i][j] = true;
					++count;
				} else {
					cleared[i][j] = false;
				}
			}
		}
		// Every cell with layers starts as still to clear, so the goal is one clear per layered
		// cell. With none, the first checkWin ends the level.
		LevelState.flipGoal = count;
		LevelState.flipCount = 0;
	}

	public void checkWin(float delta) {
		// For example, with goal 5 the level ends on the first check after flipCount reaches 5.
		if (LevelState.flipCount >= LevelState.flipGoal) {
			LevelState.levelDone = true;
		}
	}

	public void markCleared(Cell cell) {
		int m = cell.getCol();
		int n = cell.getRow();
		// The flag drops on first clear, so a cell hit again adds nothing.
		if (cleared[m][n]) {
			cleared[m][n] = false;
			++LevelState.flipCount;
		}
	}
}
