/*
 * Lets the keyboard swap jewels. Mouse moves record the pointer's stage position, and a W, A, S or
 * D press selects the cell under that position and tries to swap it with its neighbour in that
 * direction. W raises the row, S lowers it, and A and D lower and raise the column. With no board
 * given, a NullBoard stub stands in, so those keys are still consumed but do nothing.
 */
package com.garmerex.game.jewelsmania.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.garmerex.game.jewelsmania.screen.BoardStage;

public class KeyboardCursorListener implements EventListener {
	/**
	 * Mouse X position
	 */
	private float lastX;
	/**
	 * Mouse y position
	 */
	private float lastY;
	/**
	 * Board
	 */
	private Board board;

	/**
	 * Constructor
	 */
	public KeyboardCursorListener() {
		setBoard(null);
	}

	/**
	 * Constructor
	 * 
	 * @param board
	 *            {@link Board}
	 */
	public KeyboardCursorListener(final Board board) {
		setBoard(board);
	}

	private boolean handleKey(final InputEvent event) {

		int deltaY;
		int deltaX;
		boolean consumed = false;
		switch (event.getKeyCode()) {
		case Input.Keys.A:
			deltaX = -1;
			deltaY = 0;
			consumed = true;
			break;
		case Input.Keys.D:
			deltaX = 1;
			deltaY = 0;
			consumed = true;
			break;
		case Input.Keys.S:
			deltaX = 0;
			deltaY = -1;
			consumed = true;
			break;
		case Input.Keys.W:
			deltaX = 0;
			deltaY = 1;
			consumed = true;
			break;
		default:
			// other keys are not handled
			return false;
		}

		// Uses the last recorded mouse position, not the key event's; before any mouseMoved, both
		// coordinates are still 0.
		final int c1 = BoardStage.toColumn(lastX);
		final int r1 = BoardStage.toRow(lastY);

		// Both cells must be inside the board, so a key pointing off the board selects nothing yet
		// still returns true.
		if (board.isInside(c1, r1)) {
			if (board.isInside(c1 + deltaX, r1 + deltaY)) {
				board.select(c1, r1);
				board.trySwap(c1, r1, c1 + deltaX, r1 + deltaY);
			}
		}

		return consumed;
	}

	private boolean recordPointer(final InputEvent e) {
		lastX = e.getStageX();
		lastY = e.getStageY();
		return true;
	}

	/**
	 * @param board
	 *            the board to set
	 */
	public void setBoard(final Board board) {
		// Null is replaced by the shared stub, so board is never null and callers need no null
		// checks.
		this.board = (board == null) ? NullBoard.getInstance() : board;
	}

	@Override
	public boolean handle(final Event event) {
		boolean handled = false;
		if (event instanceof InputEvent) {
			final InputEvent e = (InputEvent) event;
			final InputEvent.Type type = e.getType();
			switch (type) {
			case mouseMoved:
				// recordPointer always returns true, so mouse moves are reported as handled.
				handled = recordPointer(e);
				break;
			case keyDown:
				handled = handleKey(e);
				break;
			default:
				break;
			}
		}

		return handled;
	}
}
