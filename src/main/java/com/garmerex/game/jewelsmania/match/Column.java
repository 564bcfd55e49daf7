package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.util.NodeQueue;

class Column {

	static final boolean assertionsDisabled = true;

	/**
	 * The x-coordinate of the column on the board.
	 */
	private final int index;

	/**
	 * Reference to the board.
	 */
	private final Board board;

	/**
	 * The collection of {@link FallingNode}s in this column.
	 */
	private final FallingNode[] nodes = new FallingNode[8];

	/**
	 * The linked list of {@link FallingNode}s in this column.
	 */
	private final NodeQueue chain = new NodeQueue();

	/**
	 * Creates a new {@link Column}.
	 * 
	 * @param board
	 *            the parent {@link Board}
	 * @param X
	 *            the x-coordinate of the column
	 */
	public Column(Board board, int X) {
		this.board = board;
		this.index = X;
	}

	/**
	 * Returns the Y-coordinate at the given row index.
	 * 
	 * @param rowY
	 *            row index to find the Y coordinate from
	 * @return corresponding Y-coordinate
	 */
	private float targetY(int rowY) {
		// Expects a row at or past 8, that is, above the board's eight rows. The check is skipped
		// while assertionsDisabled is true.
		if (!assertionsDisabled && rowY < 8)
			throw new AssertionError();
		final float topY = 800.0f - board.getY();
		// Row 8 maps to topY and each further row adds 60. Board Y 100 and row 9 give 700 + 60 =
		// 760.
		return topY + (rowY - 8) * 60;
	}

	private Cell cellAt(int rowY) {
		return board.cellAt(index, rowY);
	}

	/**
	 * Scans rows from 0 upward. Each empty, playable cell that accepts a fall pulls down the
	 * nearest droppable gem above it, or gets a new gem spawned above the board when none is left.
	 * y2 never decreases, so each source row is used once and spawned gems stack at rows 8, 9, and
	 * so on.
	 */
	private void spawnFalling() {
		int y2 = 0;
		for (int y1 = 0, len = 8; y1 < len; ++y1) {
			Cell cell = cellAt(y1);
			if (cell.getGem() != null || !cell.isShown() || !cell.canDropInto())
				continue;
			boolean foundY1 = false;
			y2 = Math.max(y2, y1 + 1);
			while (y2 < len) {
				Cell above = cellAt(y2);
				if (above.getGem() != null) {
					if (Board.canDrop(above)) {
						Gem gem = cellAt(y2).getGem();
						gem.setDropping(true);
						cell.setGem(gem);
						// The node moves with its gem so a running fall keeps its velocity.
						nodes[y1] = nodes[y2];
						nodes[y2] = null;
						++y2;
					} else {
						// Resume the scan past the gem that can't drop
						y1 = y2;
					}
					foundY1 = true;
					break;
				}
				if (!above.canBeHit()) {
					// Resume the scan at the blocking cell
					y1 = y2 - 1;
					foundY1 = true;
					break;
				}
				++y2;
			}
			if (foundY1)
				continue;
			// Nothing left above: spawn a new gem above the board
			Gem spawned = board.spawnGem(index, y1);
			spawned.setDropping(true);
			spawned.setX(cell.getX());
			spawned.setY(targetY(y2));
			nodes[y1] = Pools.obtain(FallingNode.class);
			nodes[y1].jewel = spawned;
			++y2;
		}
	}

	/**
	 * Afterwards nodes[i] is non-null exactly for unsettled gems; nodes of settled or empty cells
	 * go back to the pool.
	 */
	private void syncNodes() {
		// Look for recently-spawned Jewels and sync them with
		// lazily-freed FallingNodes
		for (int i = 0, len = 8; i < len; ++i) {
			Cell cell = cellAt(i);
			Gem gem = cell.getGem();
			if (gem != null && gem.isDropping()) {
				if (nodes[i] == null)
					nodes[i] = Pools.obtain(FallingNode.class);
				nodes[i].jewel = gem;
			} else if (nodes[i] != null) {
				Pools.free(nodes[i]);
				nodes[i] = null;
			}
		}
	}

	private void relinkChain() {
		chain.clear();
		// Nodes are enqueued from row 0 upward, skipping empty rows.
		for (int i = 0, len = 8; i < len; ++i) {
			if (nodes[i] == null)
				continue;
			chain.enqueue(nodes[i]);
		}
	}

	/**
	 * Clears all allocated nodes and returns them to the global free-pool.
	 */
	public void release() {
		chain.clear();
		for (int i = 0, len = 8; i < len; ++i) {
			if (nodes[i] != null) {
				Pools.free(nodes[i]);
				nodes[i] = null;
			}
		}
	}

	/**
	 * Syncs, spawns, and relinks nodes in the chain.
	 */
	public void step(float delta) {
		// Order matters: sync first so spawnFalling sees the current nodes, then relink so the
		// walk covers the gems just moved or spawned.
		syncNodes();
		spawnFalling();
		relinkChain();

		for (FallingNode node = (FallingNode) chain.getHead(); node != null; node = node.next()) {
			node.update(delta);
		}
	}

	/**
	 * Bounces any {@link Gem}s in the area below a {@link Gem} that has been
	 * dropped into the area.
	 * 
	 * @param jewelX
	 *            a projection of the x-coordinate of the mouse onto the board
	 * @param jewelY
	 *            a projection of the y-coordinate of the mouse onto the board
	 */
	public void bounceAt(float jewelX, float jewelY) {
		// Only this column and its direct neighbours react.
		int column = BoardCoords.toColumn(jewelX);
		int columnDelta = Math.abs(column - index);
		if (columnDelta > 1)
			return;

		// Refresh nodes first so the chain reflects the current gems.
		syncNodes();
		relinkChain();

		final float startY = jewelY - 30;
		FallingNode node = (FallingNode) chain.getHead();
		// Only the first node above startY is considered; the loop ends there.
		while (node != null) {
			if (node.jewel.getY() <= startY) {
				node = node.next();
				continue;
			}
			// The area is 180 px tall, 30 px shorter in a neighbouring column. jewelY 300 gives
			// endY 450 here and 420 next door.
			final float endY = startY + 180 - columnDelta * 30;
			if (node.jewel.getY() < endY) {
				// most simple kinematics formulas: Vf^2 = Vi^2 + 2*a*d
				float newVelocity = (float) Math.sqrt(2 * -FallingNode.FALL_ACCELERATION * (endY - node.jewel.getY()));
				// A speed the gem already has is never lowered.
				if (node.velocity < newVelocity) {
					node.jewel.setDropping(true);
					node.velocity = newVelocity;
				}
			}
			break;
		}
	}

}
