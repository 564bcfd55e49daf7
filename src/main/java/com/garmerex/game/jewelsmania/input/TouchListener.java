package com.garmerex.game.jewelsmania.input;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.garmerex.game.jewelsmania.screen.BoardStage;

/**
 * Turns touches into swaps by tapping next to a jewel or by dragging it at least 24 stage units.
 */
public class TouchListener implements EventListener {

	/**
	 * Directions X
	 */
	private static final int[] dirX;
	/**
	 * Directions Y
	 */
	private static final int[] dirY;

	/**
	 * Threshold
	 */
	private static final float threshold = 24;

	static {
		dirX = new int[4];
		dirY = new int[4];

		// Index 0..3 is left, right, down, up. Unset entries stay 0, so each direction moves on
		// one axis only.
		dirX[0] = -1;
		dirX[1] = 1;
		dirY[2] = -1;
		dirY[3] = 1;
	}

	/**
	 * TouchListener
	 */
	public TouchListener() {
		setBoard(null);
	}

	/**
	 * Constructor
	 * 
	 * @param board
	 *            {@link Board}
	 */
	public TouchListener(final Board board) {
		setBoard(board);
	}

	/**
	 * Board
	 */
	private Board board;

	/**
	 * Active pointer
	 */
	private int activePointer;
	/**
	 * Array of pointer start X
	 */
	private float[] startX = new float[10];
	/**
	 * Array of pointer start Y
	 */
	private float[] startY = new float[10];

	/**
	 * Array of pointer X
	 */
	private int[] cellX = new int[10];

	/**
	 * Array of pointer Y
	 */
	private int[] cellY = new int[10];

	/**
	 * Blocked pointers
	 */
	private boolean[] blocked = new boolean[10];

	/**
	 * Pressed pointer
	 */
	private boolean[] pressed = new boolean[10];

	/**
	 * @param board
	 *            the board to set
	 */
	public void setBoard(final Board board) {
		this.board = (board == null) ? NullBoard.getInstance() : board;
	}

	/**
	 * Each neighbour, left/right/down/up, is first tried as a swap into the touched cell; the
	 * first success ends the touch.
	 */
	private boolean onTouchDown(final float x, final float y, final int i) {
		boolean handled = true;
		pressed[i] = false;
		blocked[i] = false;
		final int c1 = BoardStage.toColumn(x);
		final int r1 = BoardStage.toRow(y);

		if (board.isInside(c1, r1)) {
			for (int pair = 0; pair < 4; ++pair) {
				if (board.isSelected(dirX[pair] + c1, dirY[pair] + r1)) {
					if (board.trySwap(dirX[pair] + c1, dirY[pair] + r1, c1, r1)) {
						// swap with an adjacent selected cell if possible
						return handled;
					}
				}
			}

			// An unselected cell is selected and this pointer becomes active. A selected cell is
			// marked blocked.
			if (!board.isSelected(c1, r1)) {
				board.select(c1, r1);
				activePointer = i;
			} else {
				blocked[i] = true;
			}

			// Only a selected cell records a drag start, so drags on other cells do nothing.
			if (board.isSelected(c1, r1)) {
				pressed[i] = true;
				startX[i] = x;
				startY[i] = y;
				cellX[i] = c1;
				cellY[i] = r1;
			}
			handled = true;
		} else {
			// A touch outside the board clears the selection and leaves the event unhandled.
			board.clearSelection();
			handled = false;
		}
		return handled;
	}

	private boolean onTouchDrag(final float x, final float y, final int i) {
		boolean handled = true;
		if (pressed[i]) {
			final float deltaX = x - startX[i];
			final float deltaY = y - startY[i];
			final int dx;
			final int dy;

			// Vertical wins only when strictly larger, so ties go horizontal. Delta (30, 30) gives
			// dx=1, and delta (10, -30) gives dy=-1.
			if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > threshold) {
				dx = 0;
				if (deltaY > 0) {
					dy = 1;
				} else {
					dy = -1;
				}
			} else if (Math.abs(deltaX) > threshold) {
				if (deltaX > 0) {
					dx = 1;
					dy = 0;
				} else {
					dx = -1;
					dy = 0;
				}
			} else if (Math.abs(deltaY) > threshold) {
				dx = 0;
				if (deltaY > 0) {
					dy = 1;
				} else {
					dy = -1;
				}
			} else {
				dx = 0;
				dy = 0;
			}

			// Exactly one of dx or dy is ±1 here, so a zero sum means no swipe yet.
			if (dx + dy != 0) {
				if (board.trySwap(cellX[i], cellY[i], dx + cellX[i], dy + cellY[i])) {
					// After a swap, the rest of this drag is ignored until the next touch down. A
					// failed swap keeps tracking.
					pressed[i] = false;
					blocked[i] = false;
				}
			}
			handled = true;

		} else {
			handled = false;
		}

		return handled;
	}

	/**
	 * Always returns false, so touch-up is never marked handled.
	 */
	private boolean onTouchUp(final float x, final float y, final int i) {
		// unselect selected jewel
		boolean handled = false;
		if (activePointer == i) {
			if (blocked[i]) {
				if (board.isSelected(cellX[i], cellY[i])) {
					board.clearSelection();
					handled = false;
				}
			}
		}

		return handled;
	}

	@Override
	public boolean handle(final Event event) {
		boolean handled = false;

		if (event instanceof InputEvent) {
			final InputEvent e = (InputEvent) event;
			final int i = e.getPointer();
			// Pointers 10 and above are ignored, matching the per-pointer arrays of length 10.
			if (e.getPointer() < 10) {
				final float x = e.getStageX();
				final float y = e.getStageY();
				final InputEvent.Type type = e.getType();
				switch (type) {
				case touchUp:
					// unselect selected jewel
					handled = onTouchUp(x, y, i);
					break;
				case touchDown:
					handled = onTouchDown(x, y, i);
					break;
				case touchDragged:
					handled = onTouchDrag(x, y, i);
					break;
				default:
					break;
				}
			}
		}

		return handled;
	}
}
