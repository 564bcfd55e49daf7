/*
 * Finds runs of three or more same-kind gems on an 8 by 8 board, either just reporting that one
 * exists or gathering them into match groups. Both methods first fill the shared matched grid from
 * Board.isMatchable, then scan along the second index and afterwards along the first.
 * resolveMatches collects groups in a list and flushes each at the end.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;

public class MatchFinder {
	private final BoardCoords board;
	private final Array<MatchGroup> groups = new Array(false, 16);
	private final boolean[][] matched = new boolean[8][8];

	public MatchFinder(BoardCoords coords) {
		board = coords;
	}

	// True when any row or column holds a run of three or more gems of one kind.
	public boolean hasMatch() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				matched[i][j] = Board.isMatchable(board.cellAt(i, j));
			}
		}
		for (int i = 0; i < 8; i++) {
			int j = 0;
			// Runs start only at 0 to 5, because one beginning at 6 or 7 cannot reach length 3;
			// the inner loop leaves j on the cell that broke the run, so that cell starts the next
			// one.
			while (j <= 5) {
				if (!matched[i][j]) {
					j++;
				} else {
					int kind = board.cellAt(i, j).getGem().getKind();
					int len = 1;
					while (++j < 8 && matched[i][j] && board.cellAt(i, j).getGem().getKind() == kind) {
						len++;
					}
					if (len >= 3) return true;
				}
			}
		}
		for (int j = 0; j < 8; j++) {
			int i = 0;
			while (i <= 5) {
				if (!matched[i][j]) {
					i++;
				} else {
					int kind = board.cellAt(i, j).getGem().getKind();
					int len = 1;
					while (++i < 8 && matched[i][j] && board.cellAt(i, j).getGem().getKind() == kind) {
						len++;
					}
					if (len >= 3) return true;
				}
			}
		}
		return false;
	}

	public void resolveMatches() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				matched[i][j] = Board.isMatchable(board.cellAt(i, j));
			}
		}

		for (int i = 0; i < 8; i++) {
			int j = 0;
			while (j <= 5) {
				if (matched[i][j]) {
					int kind = board.cellAt(i, j).getGem().getKind();
					int len = 1;
					while (++j < 8 && matched[i][j] && board.cellAt(i, j).getGem().getKind() == kind) len++;
					if (len >= 3) {
						MatchGroup g = MatchGroup.obtain();
						groups.add(g);
						// After the inner loop j is one past the run, so cells j-len to j-1 are
						// added; a run over 2, 3 and 4 ends with j = 5 and adds exactly those
						// three.
						while (len > 0) {
							g.add(board.cellAt(i, j - len).getGem());
							len--;
						}
					}
				} else {
					j++;
				}
			}
		}
		for (int j = 0; j < 8; j++) {
			int i = 0;
			while (i <= 5) {
				if (matched[i][j]) {
					int kind = board.cellAt(i, j).getGem().getKind();
					int len = 1;
					while (++i < 8 && matched[i][j] && board.cellAt(i, j).getGem().getKind() == kind) len++;
					if (len >= 3) {
						// Vertical runs crossing horizontal ones join their groups into one.
						MatchGroup group = null, g;
						int k = len;
						// A gem already in a horizontal group makes this run join that group; a
						// second, different group met here is dropped from the list and merged
						// into the first.
						while (k > 0) {
							g = board.cellAt(i - k, j).getGem().matchGroup;
							if (g != null) {
								if (group == null) group = g;
								else if (g != group) {
									groups.removeValue(g, true);
									group.merge(g);
								}
							}
							k--;
						}
						if (group == null) {
							group = MatchGroup.obtain();
							groups.add(group);
						}
						while (len > 0) {
							group.add(board.cellAt(i - len, j).getGem());
							len--;
						}
					}
				} else {
					i++;
				}
			}
		}
		// Popping empties the list, so each call starts with no groups left over.
		while (groups.size > 0) {
			groups.pop().flushGroup();
		}
	}

}
