/*
 * Holds one Classic or Time run: its stage, total, score and an 8x8 board snapshot filled from the
 * current board stage.
 */
package com.garmerex.game.jewelsmania.state;

import com.garmerex.game.jewelsmania.screen.BoardStage;

public class BoardProgress {
	public transient boolean done;
	public int stage;
	public int total;
	public int[][] board;
	public int score;
	
	public BoardProgress() {
		stage = 1;
	}

	void saveBoard() {
		if (board == null) {
			board = new int[8][8];
		}
		BoardStage.current().getBoard().copyTo(board);
	}
}
