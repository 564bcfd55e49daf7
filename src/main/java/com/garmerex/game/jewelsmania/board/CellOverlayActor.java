/*
 * Each frame this actor walks every column and row of BoardCoords and asks each shown cell to draw
 * its own overlay, skipping hidden cells.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the chain, ice and box overlays of the shown cells (Cell.drawState) above the gems.
 */
public class CellOverlayActor extends Actor {
	private final BoardCoords coords;

	public CellOverlayActor(BoardCoords coords) {
		this.coords = coords;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for (int c = 0; c < BoardCoords.COLS; c++) {
			for (int r = 0; r < BoardCoords.ROWS; r++) {
				if (coords.isCellShown(c, r)) {
					// parentAlpha is passed through, so the overlays fade along with their parent
					// group.
					coords.getCell(c, r).drawState(batch, parentAlpha);
				}
			}
		}
	}
}
