/*
 * Stores the walls between neighbouring cells of the 8x8 board, read from the level's dot layout.
 * It also acts as a swap rule that blocks swaps across a wall, and draws each wall at its cell
 * edge.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmerex.game.jewelsmania.match.LevelData;

import java.util.Arrays;

public class WallActor extends Actor implements SwapRules {

	/**
	 * verticalWalls[c][r] is the wall between columns c and c+1 in row r; horizontalWalls[c][r] is
	 * the wall between rows r and r+1 in column c.
	 */
	private final boolean[][] verticalWalls = new boolean[7][8];
	private final boolean[][] horizontalWalls = new boolean[8][7];

	public void clearWalls() {
		for (boolean[] col : verticalWalls) Arrays.fill(col, false);
		for (boolean[] row : horizontalWalls) Arrays.fill(row, false);
	}

	public void setWalls(byte[][] dots) {
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 8; j++) {
				verticalWalls[i][j] = LevelData.hasWallRight(dots[i][j]);
			}
		}
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 8; j++) {
				horizontalWalls[j][i] = LevelData.hasWallAbove(dots[j][i]);
			}
		}
	}

	public boolean allowsSwap(int fromCol, int fromRow, int toCol, int toRow) {
		// A pair is rejected unless BoardCoords.isAdjacent accepts it, before any wall is read.
		if (!BoardCoords.isAdjacent(fromCol, fromRow, toCol, toRow)) return false;
		if (fromCol == toCol) {
			// For a same-column pair, the lower row picks the wall; for example, (2,3) to (2,4)
			// reads horizontalWalls[2][3].
			return !horizontalWalls[fromCol][Math.min(fromRow, toRow)];
		}
		return !verticalWalls[Math.min(fromCol, toCol)][fromRow];
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		WallTextures.load();

		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 8; j++) {
				if (verticalWalls[i][j]) {
					batch.draw(WallTextures.wallV,
							BoardCoords.gridX(i + 1) - 5,
							BoardCoords.gridY(j) - 7);
				}
			}
		}

		for (int i = 0; i < 7; i++) {
			for (int j = 8; --j >= 0; ) {
				if (horizontalWalls[j][i]) {
					// A wall below row i+1 is drawn at that row's grid line, offset a few pixels
					// so the sprite sits centered on the edge.
					batch.draw(WallTextures.wallH,
							BoardCoords.gridX(j) - 7,
							BoardCoords.gridY(i + 1) - 5);
				}
			}
		}
	}
}
