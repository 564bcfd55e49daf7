/*
 * Marks the ordinary gems lying in any run of three or more same-kind gems that holds a special or
 * HYPERSPACE gem. Marks are cleared on every gem first, then the markable grid is filled once and
 * reused by every pass.
 */
package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;

public class SpecialMatchMarker {
	private final BoardCoords board;
	private final boolean[][] matched = new boolean[8][8];

	public SpecialMatchMarker(BoardCoords coords) {
		board = coords;
	}

	public void markSpecialMatches() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				Gem g = board.cellAt(i, j).getGem();
				if (g != null) g.setMarked(false);
			}
		}
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				matched[i][j] = Board.isMarkable(board.cellAt(i, j));
			}
		}

		// Repeat until no run touching a special or marked gem marks anything new.
		boolean repeat;
		do {
			repeat = false;
			for (int i = 0; i < 8; i++) {
				int j = 0;
				while (j <= 5) {
					if (!matched[i][j]) {
						j++;
					} else {
						int kind = board.cellAt(i, j).getGem().getKind();
						int len = 1;
						// The run counts as special if any of its gems, the first included, is
						// special or of type HYPERSPACE.
						boolean special = board.cellAt(i, j).getGem().isSpecial() || board.cellAt(i, j).getGem().getType() == Gem.HYPERSPACE;
						while (++j < 8 && matched[i][j]) {
							Gem g = board.cellAt(i, j).getGem();
							if (g.getKind() != kind) break;
							if (g.isSpecial() || g.getType() == Gem.HYPERSPACE) special = true;
							len++;
						}
						if (len >= 3 && special) {
							while (len > 0) {
								Gem g = board.cellAt(i, j - len).getGem();
								// Special gems are never marked, and only a newly set mark sets
								// repeat, so a pass that changes nothing ends the loop.
								if (!g.isSpecial() && !g.isMarked()) {
									g.setMarked(true);
									repeat = true;
								}
								len--;
							}
						}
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
						boolean special = board.cellAt(i, j).getGem().isSpecial() || board.cellAt(i, j).getGem().getType() == Gem.HYPERSPACE;
						while (++i < 8 && matched[i][j]) {
							Gem g = board.cellAt(i, j).getGem();
							if (g.getKind() != kind) break;
							if (g.isSpecial() || g.getType() == Gem.HYPERSPACE) special = true;
							len++;
						}
						// Same rule along the first index: after the scan i is one past the run,
						// so cells i-len to i-1 are visited.
						if (len >= 3 && special) {
							while (len > 0) {
								Gem g = board.cellAt(i - len, j).getGem();
								if (!g.isSpecial() && !g.isMarked()) {
									g.setMarked(true);
									repeat = true;
								}
								len--;
							}
						}
					}
				}
			}

		} while (repeat);
	}

}
