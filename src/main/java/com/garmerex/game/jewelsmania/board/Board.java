/*
 * Holds every board layer as a child actor and runs one game frame per act call. Most helpers
 * (swap handler, match finder, special marker, move solver, flip tracker) share one BoardCoords,
 * and the wall actor is also the swap rule set for the swap handler and the solver. Each frame
 * runs in a fixed order: queued swaps are executed, children act, columns step, queued items are
 * assigned, matches are resolved and special matches marked. In arcade mode the goal handler and
 * ice spreader then run. The static predicates classify cells for swapping, matching and scoring,
 * and most public methods forward to one helper.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.BoardShuffler;
import com.garmerex.game.jewelsmania.match.ColumnGroup;
import com.garmerex.game.jewelsmania.match.IceSpreader;
import com.garmerex.game.jewelsmania.match.MatchFinder;
import com.garmerex.game.jewelsmania.match.MoveSolver;
import com.garmerex.game.jewelsmania.match.SpecialMatchMarker;
import com.garmerex.game.jewelsmania.match.SwapHandler;
import com.garmerex.game.jewelsmania.board2.LevelGoalCheck;
import com.garmerex.game.jewelsmania.board2.FlipGoalTracker;
import com.garmerex.game.jewelsmania.board2.ObjectGoalController;

public class Board extends Group {

	/**
	 * Created first and added first in the constructor, so the actors and helpers built after it
	 * all read the same cell grid.
	 */
	private final BoardCoords boardCoords = new BoardCoords(this);
	private final GemBoardGroup gemGroup = new GemBoardGroup(this);
	private final BorderActor borderActor;
	private final ColumnGroup columnGroup = new ColumnGroup(this);
	private final HintActor hintActor = new HintActor();
	private final SelectorActor selectorActor = new SelectorActor(this);
	private final ObjectGoalController objectController = new ObjectGoalController(this);
	private final CellOverlayActor overlayActor;
	private final IceSpreader iceSpreader = new IceSpreader(this);
	private final FallPositionActor fallPositionActor;
	private final LevelGoalCheck goalCheck = new LevelGoalCheck();
	/**
	 * Passed to both SwapHandler and MoveSolver, so a wall blocks player swaps and is also
	 * respected when the solver searches for moves.
	 */
	private final WallActor wallActor = new WallActor();
	private final SwapHandler swapHandler;
	private final MatchFinder matchFinder;
	private final SpecialMatchMarker specialMatchMarker;
	private final MoveSolver moveSolver;
	private final BoardShuffler boardShuffler;
	private final FlipGoalTracker flipTracker;

	/**
	 * Only trySwap checks this flag; queueSwap skips it, and act keeps running while paused.
	 */
	private boolean paused;

	/**
	 * A flip cell needs a tile type above zero and a visible, non-removed gem.
	 */
	public static boolean isFlipCell(final Cell cell) {
		return cell.getTileType() > 0 && isOccupied(cell);
	}

	public static boolean isObjectCell(final Cell cell) {
		return isOccupied(cell) && cell.getGem().isSpecial();
	}

	/**
	 * A score cell is swappable and holds a gem at rest; a boost cell also needs a non-zero gem
	 * type.
	 */
	public static boolean isScoreCell(final Cell cell) {
		return cell.canSwap() && Gem.isReady(cell.getGem());
	}

	public static boolean isBoostCell(final Cell cell) {
		return isScoreCell(cell) && cell.getGem().getType() != 0;
	}

	/** A swap may start from a shown, unchained cell whose gem is at rest. */
	public static boolean isMovable(Cell cell) {
		return cell.isShown() && cell.canSwap() && Gem.isReady(cell.getGem());
	}

	/**
	 * Unlike isMovable, this does not require the cell to be shown.
	 */
	public static boolean canDrop(Cell cell) {
		return cell.canSwap() && Gem.isFree(cell.getGem());
	}

	/**
	 * Hidden cells, empty cells and cells with a removed gem all count as unoccupied, and isShown
	 * is checked before the gem is read.
	 */
	public static boolean isOccupied(Cell cell) {
		return cell.isShown() && cell.getGem() != null && !cell.getGem().isRemoved();
	}

	/** Gems in a swap match once unlocked; removed, moving, locked and boxed gems do not. */
	public static boolean isMatchable(Cell cell) {
		return isOccupied(cell) && cell.canBeHit() && !cell.getGem().isDropping() && !cell.getGem().isLocked();
	}

	/**
	 * Uses exactly the same rule as isMatchable.
	 */
	public static boolean isMarkable(Cell cell) {
		return isMatchable(cell);
	}

	public Cell getCell(int column, int row) {
		return cellAt(column, row);
	}

	public boolean isInside(int column, int row) {
		return boardCoords.isCellShown(column, row);
	}

	/** Refused while the board is paused. */
	public boolean trySwap(int fromCol, int fromRow, int toCol, int toRow) {
		// The result is what the swap handler reports when queuing; the swap itself runs at the
		// start of the next act.
		return !paused && queueSwap(fromCol, fromRow, toCol, toRow);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void startRound() {
		loadLevelBoard();
	}

	public void loadLayout(byte[][] dots) {
		setLayout(dots);
	}

	public void refresh() {
		markPending();
	}

	/**
	 * Not a pure query: when a shuffle is possible, it shuffles and animates the board before
	 * returning true.
	 */
	public boolean canContinue() {
		return tryShuffle();
	}

	public boolean hasPossibleMoves() {
		return hasMove();
	}

	public boolean isIdle() {
		return isSettled();
	}

	public void trigger(int type) {
		queueItem(type);
	}

	public void copyTo(int[][] grid) {
		saveBoard(grid);
	}

	public void setPattern(int[][] grid) {
		queueRefill(grid);
	}

	public Cell cellAt(int column, int row) {
		return boardCoords.cellAt(column, row);
	}

	public Board() {
		setSize(480, 480);
		// With touch disabled, scene2d hit tests skip the board, so input reaches it only through
		// calls such as handleTouch, select and trySwap.
		setTouchable(Touchable.disabled);

		// Add order is draw order: border, fall markers, gems, cell overlays, walls, then selector
		// and hint above everything.
		addActor(boardCoords);

		borderActor = new BorderActor(boardCoords);
		addActor(borderActor);

		fallPositionActor = new FallPositionActor(boardCoords);
		addActor(fallPositionActor);

		addActor(gemGroup);

		overlayActor = new CellOverlayActor(boardCoords);
		addActor(overlayActor);

		addActor(wallActor);

		addActor(selectorActor);
		addActor(hintActor);

		// The helpers are built after the actors because they need boardCoords and wallActor, and
		// moveSolver must exist before boardShuffler receives it.
		swapHandler = new SwapHandler(boardCoords, wallActor);
		matchFinder = new MatchFinder(boardCoords);
		specialMatchMarker = new SpecialMatchMarker(boardCoords);
		moveSolver = new MoveSolver(boardCoords, wallActor);
		boardShuffler = new BoardShuffler(this, moveSolver);
		flipTracker = new FlipGoalTracker(boardCoords);
	}

	public void clearSwaps() {
		swapHandler.clearRequests();
	}

	public void handleTouch(float x, float y) {
		columnGroup.bounceAt(x, y);
	}

	public void queueItem(int type) {
		gemGroup.queueItem(type);
	}

	public void addPendingGem(Gem gem) {
		gemGroup.addPendingGem(gem);
	}

	public void setLayout(byte[][] dots) {
		boardCoords.setLayout(dots);
		wallActor.setWalls(dots);
	}

	public void queueRefill(int[][] grid) {
		gemGroup.queueRefill(grid);
	}

	public boolean queueSwap(int fromCol, int fromRow, int toCol, int toRow) {
		return swapHandler.queueSwap(fromCol, fromRow, toCol, toRow);
	}

	@Override
	public void act(float delta) {
		// Runs before super.act, so the children already act on the swapped cells in this frame.
		swapHandler.executeSwap();

		super.act(delta);
		// Column ticking pauses while the gem group's shade is visible.
		if(!gemGroup.isShadeVisible())
			columnGroup.step(delta);
		// Runs after movement: queued items are placed first, then matches are resolved, then the
		// special matches among them are marked.
		gemGroup.assignQueuedItems();
		matchFinder.resolveMatches();
		specialMatchMarker.markSpecialMatches();

		// Only the handler for the current goal kind runs, and any other kind hits no case; the
		// ice spreader is flushed every arcade frame after that handler.
		if (JewelsGame.progress.isArcade()) {
			switch (LevelState.goal.goalKind) {
				case Flip:
					flipTracker.checkWin(delta);
					break;
				case Object:
					objectController.collectObjects(delta);
					break;
				case Score:
					goalCheck.checkGoal(delta);
					break;
			}
			iceSpreader.flush();
		}
	}

	public Gem spawnGem(int column, int row) {
		return gemGroup.spawnGem(column, row);
	}

	public void onReady() {
	}

	public void releaseShade(int id) {
		gemGroup.releaseShade(id);
	}

	public void saveBoard(int[][] grid) {
		gemGroup.saveBoard(grid);
	}

	public void markPending() {
		iceSpreader.markPending();
	}

	public boolean isOccupied(int column, int row) {
		return boardCoords.isOccupied(column, row);
	}

	public boolean hasMove() {
		return moveSolver.hasMove();
	}

	/**
	 * Requires occupancy, so a selector left on a cell that has been emptied reads as not
	 * selected.
	 */
	public boolean isSelected(int column, int row) {
		return isOccupied(column, row) && selectorActor.isAt(column, row);
	}

	public void showHint() {
		// If the solver returns no gem, HintActor.show hides the hint.
		hintActor.show(moveSolver.pickHintGem());
	}

	public void select(int column, int row) {
		// Clicks on unoccupied or non-score cells are ignored, and any earlier selection stays.
		if (!isOccupied(column, row) || !isScoreCell(cellAt(column, row)))
			return;
		selectorActor.select(column, row);
	}

	public void markCleared(Cell cell) {
		flipTracker.markCleared(cell);
	}

	/**
	 * Clears transient actions and visuals before the state components, but leaves the paused flag
	 * unchanged.
	 */
	public void reset() {
		//remove all actions
		clearActions();

		//clear selector actor & hint actor
		selectorActor.deselect();
		hintActor.hide();

		//clear all swap requests
		swapHandler.clearRequests();

		//reset column group, solver, ice spreader, board coords, gem group & walls
		columnGroup.release();
		moveSolver.reset();
		iceSpreader.reset();
		boardCoords.resetCells();
		gemGroup.resetBoard();
		wallActor.clearWalls();
	}

	public void markDirty(Cell cell) {
		iceSpreader.markDirty(cell);
	}

	/**
	 * Scans the fixed 8x8 grid, and empty cells count as settled. Returns false while any gem is
	 * still moving, a match is pending or the shade is shown.
	 */
	public boolean isSettled() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				Gem g = cellAt(i,j).getGem();
				if (g != null && !g.isReady()) {
					return false;
				}
			}
		}
		// Even when every gem is at rest, a pending match or a visible shade keeps the board
		// unsettled.
		return !matchFinder.hasMatch() && !gemGroup.isShadeVisible();
	}

	public int holdShade() {
		return gemGroup.holdShade();
	}

	public boolean tryShuffle() {
		// When the solver sees no possible solve, it returns false and leaves the board untouched;
		// otherwise the out animation, shuffle and in animation run in that order.
		if (!moveSolver.hasPotentialSolve()) {
			return false;
		}
		boardShuffler.animateOut();
		boardShuffler.shuffleAll();
		boardShuffler.animateIn();
		return true;
	}

	public void loadLevelBoard() {
		int[][] dots = null;

		// Only Classic and Time modes have a saved board; any other mode leaves dots null and gets
		// a freshly generated board.
		switch (JewelsGame.progress.getMode()) {
			case Classic:
				dots = JewelsGame.progress.classicProgress.board;
				break;
			case Time:
				dots = JewelsGame.progress.timeProgress.board;
				break;
		}

		if (dots == null) {
			boardShuffler.perform();
			boardShuffler.animateIn();
		} else {
			gemGroup.fillBoard(dots);
			boardShuffler.animateIn();
		}

		// Border and walls are drawn only in arcade mode, and the goal setup here matches the
		// per-kind switch in act.
		if (!JewelsGame.progress.isArcade()) {
			borderActor.setVisible(false);
			wallActor.setVisible(false);
		} else {
			borderActor.setVisible(true);
			wallActor.setVisible(true);

			switch (LevelState.goal.goalKind) {
				case Flip:
					flipTracker.initialize();
					break;
				case Object:
					objectController.placeNextObject();
					break;
				case Score:
					goalCheck.idle();
					break;
			}
		}
	}

	public void clearSelection() {
		selectorActor.deselect();
	}
}
