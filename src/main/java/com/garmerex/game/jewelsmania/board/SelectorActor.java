/*
 * Marks the one selected cell with four rotated corner sprites whose spacing pulses over time.
 * Board.select places the selector, and act drops the selection once the selected cell is occupied
 * but no longer a score cell.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

public class SelectorActor extends Actor {

	private TextureRegion selectorRegion;
	private final Board board;
	private int selectedRow;
	private int selectedCol;
	private float elapsed;

	public SelectorActor(Board board) {
		this.board = board;
		selectorRegion = Assets.getGameAtlasForFx().findRegion("selector");
		// Starts with no selection and hidden.
		deselect();
	}

	public boolean hasSelection() {
		// A column of -1 means nothing is selected; deselect sets both coordinates to -1.
		return selectedCol != -1;
	}

	public boolean isAt(int column, int row) {
		return selectedCol == column && selectedRow == row;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// An unoccupied selected cell does not trigger deselection here; only an occupied cell
		// that stops being a score cell does.
		if (hasSelection() && board.isOccupied(selectedCol, selectedRow) &&
				!Board.isScoreCell(board.cellAt(selectedCol, selectedRow))) {
			deselect();
		}
	}

	public void deselect() {
		this.selectedCol = -1;
		this.selectedRow = -1;
		setVisible(false);
	}

	public void select(int column, int row) {
		this.selectedCol = column;
		this.selectedRow = row;
		setX(BoardCoords.centerX(column));
		setY(BoardCoords.centerY(row));
		setVisible(true);
		// Restarts the pulse so each new selection begins at the same phase.
		this.elapsed = 0;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		elapsed += Gdx.graphics.getDeltaTime();
		// The offset ranges from 28.5 to 31.5 with a 0.6 second period; for example, at elapsed
		// 0.15 the sine is 1 and the offset is 28.5.
		float offset = 30 - 1.5f * MathUtils.sinDeg(360 * (elapsed / 0.6f));
		float x = getX();
		float y = getY();
		SpriteRenderer.drawRotated(batch, selectorRegion, x - offset, y + offset, 0);
		SpriteRenderer.drawRotated(batch, selectorRegion, x - offset, y - offset, 90);
		SpriteRenderer.drawRotated(batch, selectorRegion, x + offset, y - offset, 180);
		SpriteRenderer.drawRotated(batch, selectorRegion, x + offset, y + offset, 270);
	}
}
