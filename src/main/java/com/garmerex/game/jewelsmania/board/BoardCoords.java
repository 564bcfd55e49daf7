/*
 * Lays out an 8 by 8 grid of 60-pixel cells as a scene2d group and converts between column/row
 * indices and pixel positions. The constructor creates every Cell once and adds it as a child.
 * setLayout later reuses those same cells: it resets each one, then applies per-cell tile bytes
 * decoded through LevelData. Static helpers give cell origins and centers and the reverse mapping,
 * plus bounds and adjacency checks.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.garmerex.game.jewelsmania.match.LevelData;

public class BoardCoords	extends	Group{
	/**
	 * Indexed [col][row]; filled once in the constructor and never replaced, only reset.
	 */
	private final Cell[][] cells = new Cell[COLS][ROWS];
	
	public static final int	CELL_WIDTH = 60;
	public static final int	CELL_HEIGHT = 60;
	public static final int	COLS = 8;
	public static final int	ROWS = 8;
	public static final int HALF_CELL_WIDTH = CELL_WIDTH / 2;
	public static final int HALF_CELL_HEIGHT = CELL_HEIGHT / 2;

	private final	Board board;
	

	public static float originX(int col) {
		return col * CELL_WIDTH + 0;
	}
	
	public static float originY(int row) {
		return row * CELL_HEIGHT + 0;

	}
	
	public static float centerX(int col) {
		return col * CELL_WIDTH + HALF_CELL_WIDTH + 0;
	}

	public static float centerY(int row) {
		return row * CELL_HEIGHT + HALF_CELL_HEIGHT + 0;
	}
	
	public static boolean isAdjacent(int col1, int row1, int col2, int row2) {
		// Manhattan distance of exactly 1, so diagonals and the same cell are false: (2,3)-(3,3)
		// gives 1, true; (2,3)-(3,4) gives 2, false.
		return Math.abs(col1 - col2) + Math.abs(row1 - row2) == 1;
	}

	public static int toColumn(float x) {
		// Math.floor rather than a plain cast so positions left of the grid give negative columns:
		// x=-10 gives floor(-0.17) = -1, where a cast would give 0; x=130 gives 2.
		return (int) Math.floor(x  / CELL_WIDTH);
	}

	public static int toRow(float y) {
		return (int) Math.floor(y  / CELL_HEIGHT );
	}

	/**
	 * 8x8 element for
	 * @param board
	 */
	public BoardCoords(Board board) {
		this.board = board;
		setSize(COLS * CELL_WIDTH, ROWS * CELL_HEIGHT);
		// matrix
		for (int col = 0; col < COLS; col++) {
			for (int row = 0; row < ROWS; row++) {
				Cell cell = new Cell(this, col, row);
				cells[col][row] = cell;
				addActor(cell);
			}
		}
	}

	public Board getBoard() {
		return board;
	}
	
	public Cell getCell(int col, int row) {
		return cells[col][row];
	}

	public Cell cellAt(int col, int row) {
		return getCell(col, row);
	}

	/** Grid line i (0..8) of the cell edges. */
	public static float gridX(int i) {
		return originX(i);
	}

	public static float gridY(int i) {
		return originY(i);
	}

	public static boolean inBounds(int col, int row) {
		return col >= 0 && col < COLS && row >= 0 && row < ROWS;
	}

	public boolean isOccupied(int col, int row) {
		// The bounds check runs first, so out-of-range indices return false instead of indexing
		// past the array.
		return inBounds(col, row) && Board.isOccupied(cells[col][row]);
	}

	public void setLayout(byte[][] tiles) {
		// Reset must come first because applyTiles never shows a cell again and leaves gem, state
		// and tile type alone on unset tiles.
		resetCells();
		applyTiles(tiles);
	}

	/**
	 * tiles must be at least COLS by ROWS and indexed [col][row] like cells.
	 */
	public void applyTiles(byte[][] tiles) {
		for (int i = 0; i < COLS; i++) {
			for (int j = 0; j < ROWS; j++) {
				Cell cell = cells[i][j];
				byte tile = tiles[i][j];
				if (LevelData.isTileSet(tile)) {
					cell.setTileType(LevelData.getTileType(tile));
					cell.setState(LevelData.getTileFlags(tile));
				} else {
					cell.setShown(false);
				}
			}
		}
	}

	public void resetCells() {
		for (int i = 0; i < COLS; i++) {
			for (int j = 0; j < ROWS; j++) {
				cells[i][j].reset();
			}
		}
	}
	
	/**
	 * Out-of-range coordinates count as not shown rather than throwing.
	 */
	public boolean isCellShown(int x, int y) {
		if (x < 0 || x >= COLS) {
			return false;
		}
		if (y < 0 || y >= ROWS) {
			return false;
		}
		return cells[x][y].isShown();
	}
}
