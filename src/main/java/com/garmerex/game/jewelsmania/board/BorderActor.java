package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Outlines inactive cells. Off-board positions count as active, so an inactive edge cell is also
 * outlined along the board edge.
 */
public class BorderActor extends Actor {

	private final BoardCoords coords;

	public BorderActor(BoardCoords coords) {
		this.coords = coords;
	}

	private boolean isInactive(int c, int r) {
		return !coords.cellAt(c, r).isShown();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		BorderTextures.load();
		// Loops run to cols and rows inclusive: 9 grid lines for 8 cells, so the outermost edges
		// are covered.
		final int cols = BoardCoords.COLS;
		final int rows = BoardCoords.ROWS;

		// ---- Dọc (cell vs cell liền kề ngang) ----
		for (int c = 0; c <= cols; c++) {
			for (int r = 0; r < rows; r++) {
				boolean left = (c > 0) ? isInactive(c - 1, r) : false;
				boolean right = (c < cols) ? isInactive(c, r) : false;
				// An edge is drawn only where exactly one side is inactive. Two inactive or two
				// active neighbours need no border.
				if (left ^ right) {
					if (left) {
						// biên phải của cell bên trái
						batch.draw(BorderTextures.borderR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) + 15);
					} else {
						// biên trái của cell bên phải
						batch.draw(BorderTextures.borderL, BoardCoords.gridX(c) - 5, BoardCoords.gridY(r) + 15);
					}
				}
			}
		}

		// ---- Ngang (cell vs cell liền kề dọc) ----
		for (int r = 0; r <= rows; r++) {
			for (int c = 0; c < cols; c++) {
				// Row r is treated as above row r-1. An inactive cell above gets borderB on this
				// line.
				boolean up = (r < rows) ? isInactive(c, r) : false;
				boolean down = (r > 0) ? isInactive(c, r - 1) : false;
				if (up ^ down) {
					if (up) {
						batch.draw(BorderTextures.borderB, BoardCoords.gridX(c) + 15, BoardCoords.gridY(r) - 5);
					} else {
						batch.draw(BorderTextures.borderT, BoardCoords.gridX(c) + 15, BoardCoords.gridY(r) - 15);
					}
				}
			}
		}

		// ---- Corners ----
		for (int c = 0; c <= cols; c++) {
			for (int r = 0; r <= rows; r++) {
				// lấy 4 ô xung quanh góc (có bounds check)
				boolean bl = (c > 0 && r < rows) ? isInactive(c - 1, r) : false; // bottom-left
				boolean br = (c < cols && r < rows) ? isInactive(c, r) : false; // bottom-right
				boolean tl = (c > 0 && r > 0) ? isInactive(c - 1, r - 1) : false; // top-left
				boolean tr = (c < cols && r > 0) ? isInactive(c, r - 1) : false; // top-right

				// số lượng cell inactive quanh góc
				int count = (bl ? 1 : 0) + (br ? 1 : 0) + (tl ? 1 : 0) + (tr ? 1 : 0);

				// Example: with only tl inactive, count is 1, and borderTR goes at gridX(c)-15,
				// gridY(r)-15. A count of 0 or 4 draws nothing.
				switch (count) {
					case 1:
						// chỉ 1 cell inactive => vẽ corner nhỏ
						if (bl) {
							batch.draw(BorderTextures.borderBR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 5);
						} else if (br) {
							batch.draw(BorderTextures.borderBL, BoardCoords.gridX(c) - 5, BoardCoords.gridY(r) - 5);
						} else if (tl) {
							batch.draw(BorderTextures.borderTR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						} else { // tr
							batch.draw(BorderTextures.borderTL, BoardCoords.gridX(c) - 5, BoardCoords.gridY(r) - 15);
						}
						break;

					case 2:
						// Two cells on one side draw a straight piece. Diagonal pairs draw both
						// small corners.
						if (bl && br) {
							batch.draw(BorderTextures.borderB, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 5);
						} else if (tl && tr) {
							batch.draw(BorderTextures.borderT, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						} else if (bl && tr) {
							// hai cell chéo nhau (bottom-left và top-right)
							batch.draw(BorderTextures.borderBR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 5);
							batch.draw(BorderTextures.borderTL, BoardCoords.gridX(c) - 5, BoardCoords.gridY(r) - 15);
						} else if (br && tl) {
							// hai cell chéo nhau (bottom-right và top-left)
							batch.draw(BorderTextures.borderBL, BoardCoords.gridX(c) - 5, BoardCoords.gridY(r) - 5);
							batch.draw(BorderTextures.borderTR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						} else if (bl) {
							// bottom-left và top-left
							batch.draw(BorderTextures.borderR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						} else {
							// bottom-right và top-right
							batch.draw(BorderTextures.borderL, BoardCoords.gridX(c) - 5, BoardCoords.gridY(r) - 15);
						}
						break;

					// The single active cell picks which outer tile is drawn. All four use the
					// same -15 offsets.
					case 3:
						// 3 cell inactive -> vẽ 1 tile ngoài cùng (outer corner)
						// xác định tile NGOÀI CÙNG (hướng vào cell bị vắng)
						if (!bl) batch.draw(BorderTextures.outTL, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						else if (!br) batch.draw(BorderTextures.outTR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						else if (!tl) batch.draw(BorderTextures.outBL, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						else batch.draw(BorderTextures.outBR, BoardCoords.gridX(c) - 15, BoardCoords.gridY(r) - 15);
						break;

					default:
						// 0 hoặc 4 -> không vẽ gì
						break;
				}
			}
		}


	}

}
