package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.actions.OnceAction;

public class RowSweepAction extends OnceAction {

	private Gem gem;
	private float originX, originY;
	private int spanX, spanY;

	/**
	 * FLAME sweeps both a row and a column, ROW_LIGHTNING only the row band, and COLUMN_LIGHTNING
	 * only the column band. createSweep takes spanY before spanX.
	 */
	public static void sweepGem(Gem gem) {
		float x = gem.getX();
		float y = gem.getY();
		switch (gem.getType()) {
		case Gem.FLAME:
			createSweep(gem, x, y, 1, 1);
			break;
		case Gem.ROW_LIGHTNING:
			createSweep(gem, x, y, 1, 0);
			break;
		case Gem.COLUMN_LIGHTNING:
			createSweep(gem, x, y, 0, 1);
			break;
		}
	}

	private static void createSweep(Gem gem, float originX, float originY, int spanY, int spanX) {
		RowSweepAction sweepAction = Actions.action(RowSweepAction.class);
		sweepAction.gem = gem;
		sweepAction.originX = originX;
		sweepAction.originY = originY;
		sweepAction.spanY = spanY;
		sweepAction.spanX = spanX;
		// A gem without a board gets no sweep; only the message is printed.
		if (gem.getBoard() == null) {
			System.out.println("============= gem.board() is " + gem.getBoard() + "=============");
		}
		if (gem.getBoard() != null) {
			gem.getBoard().addAction(sweepAction);
		}
	}

	public static void createSweepAtCell(Gem gem, int i, int j, int spanY, int spanX) {
		createSweep(gem, BoardCoords.originX(i), BoardCoords.originY(j), spanY, spanX);

	}

	@Override
	public void perform() {
		Board board = (Board) actor;
		gem.holdFor(0.6f);

		// gems in the swept columns or rows are pulled into this gem
		float x1 = originX - 30, x2 = x1 + spanX * 60;
		// Each band is 60 per span, starting 30 before the origin. For example, originX 120 with
		// spanX 1 gives [90, 150). A span of 0 gives an empty band.
		float y1 = originY - 30, y2 = y1 + spanY * 60;
		float x, y;
		Gem other;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				other = board.getCell(i, j).getGem();
				if (other == null || other.isRemoved() || other.isLocked())
					continue;
				x = other.getX();
				y = other.getY();
				
				// A gem is skipped only when it lies outside both bands.
				if ((x < x1 || x >= x2) && (y < y1 || y >= y2))
				    continue;
				// A gem belonging to another group dissolves that group before it is taken.
				if (other.matchGroup != null && other.matchGroup != gem.matchGroup) {
					other.matchGroup.dissolve();
				}
				other.setRemoved(true);
				other.scheduleMark(0.25f, 20);
			    other.holdFor(0.6f);
				other.scheduleActivation(0.25f, gem);
			}
		}
		
		// cell range of the swept columns and rows, clamped to the board
		int gemColIndexStart = BoardCoords.toColumn(originX + 30);
		int gemColIndexEnd = spanX + gemColIndexStart;
		// The clamp to 0..8 keeps the loops on the board, and a span of 0 gives an empty range.
		int iStart = Math.max(0, Math.min(8, gemColIndexStart));
		int iEnd = Math.max(0, Math.min(8, gemColIndexEnd));
		int gemRowIndexStart = BoardCoords.toRow(originY + 30); 
		int gemRowIndexEnd = spanY + gemRowIndexStart;
		int jStart = Math.max(0, Math.min(8, gemRowIndexStart));
		int jEnd = Math.max(0, Math.min(8, gemRowIndexEnd));
		for (int j = jStart; j < jEnd; j++) {
			for (int i = 0; i < 8; i++) {
				board.getCell(i, j).markReacted(0.4f);
			}
		}
		for (int i = iStart; i < iEnd; i++) {
			// Rows jStart..jEnd were already delayed by the row loop, so they are skipped here.
			for (int j = 0; j < jStart; j++) {
				board.getCell(i, j).markReacted(0.4f);
			}
			for (int j = jEnd; j < 8; j++) {
				board.getCell(i, j).markReacted(0.4f);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Cleared so a pooled action keeps no gem reference.
		gem = null;
	}

}
