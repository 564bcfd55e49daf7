/*
 * Animates a swap of two gems and decides whether it stands. swap takes a pooled instance for
 * adjacent gems. startSwap locks both gems, builds the move actions and exchanges the gems' cells
 * in the board model at once, while the gems glide over 0.3 seconds. The first gem's sequence
 * carries the callbacks: after the move, onCheck either keeps the swap and notifies the stage, or
 * swapBack replays the move in reverse and onFinish frees the instance. cancelSwap stops either
 * phase at once.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.screen.BoardStage;

public class GemSwap implements Poolable {
    /**
     * The three callback actions are built once and reused across pool uses, since each refers
     * only back to this instance.
     */
    private final Action checkAction;
    private final Action finishAction;
    private final Action unlockAction;
    private Gem first = null, second = null;
    private Action firstAction = null, secondAction = null;

    public GemSwap() {
        checkAction = new SwapCheckAction(this);
        finishAction = new SwapFinishAction(this);
        unlockAction = new SwapUnlockAction(this);
    }

    private static Action createSwapAction(Cell cell, boolean growth) {
        // The first gem grows to 1.11 and the second shrinks to 0.9 over the first 0.15 seconds,
        // then both return to 1 over the next 0.15, matching the 0.3-second move. The target
        // coordinates are read when the action is built.
        float scale = growth ? 1.11f : 0.9f;
        return Actions.parallel(Actions.moveTo(cell.getX(), cell.getY(), 0.3f, Interpolation.sine),
                Actions.scaleTo(scale, scale, 0.15f, Interpolation.sineOut),
                Actions.delay(0.15f, Actions.scaleTo(1.0f, 1.0f, 0.15f, Interpolation.sineIn)));
    }

    public static void swap(Gem first, Gem second) {
        // A pooled swap starts only for adjacent gems. Otherwise the stage counts the move with
        // no animation.
        if (BoardCoords.isAdjacent(first.getCol(), first.getRow(), second.getCol(), second.getRow())) {
            GemSwap swapper = Pools.obtain(GemSwap.class);
            swapper.first = first;
            swapper.second = second;
            swapper.startSwap();
        } else
            BoardStage.current().onMove();
    }

    private void releaseOwner(Gem gem) {
        gem.setSelected(false);
        gem.swap = null;
    }

    private void startSwap() {
        claimGem(first);
        claimGem(second);
        // Drawn above the second gem while they cross.
        first.toFront();

        // unlockAction unlocks both gems at the end of the move, before checkAction decides
        // whether to keep the swap.
        firstAction = Actions.sequence(createSwapAction(second.getCell(), true), unlockAction, checkAction);
        // Both moves last 0.3 seconds, so the second gem needs no callbacks of its own.
        secondAction = createSwapAction(first.getCell(), false);
        first.addAction(firstAction);
        second.addAction(secondAction);
        // Must run after both actions are built, because they read each gem's cell before the
        // exchange to get their targets.
        exchangeCells();
    }

    private void finishSwap() {
        // The gems were already unlocked by onMoved, so only selection and ownership are cleared
        // here.
        releaseOwner(first);
        releaseOwner(second);
        Pools.free(this);
        // Freed before onMove, and reset clears first and second, so this instance must not be
        // used after this call.
        BoardStage.current().onMove();
    }

    private void exchangeCells() {
        Cell firstCell = first.getCell();
        Cell secondCell = second.getCell();
        firstCell.setGem(second);
        secondCell.setGem(first);
    }

    // Keeps the swap if the pair combined as specials or either gem was matched, otherwise
    // animates the gems back.
    void onCheck() {
        if (Gem.trySwap(first, second) || first.isSettled() || second.isSettled()) {
            finishSwap();
        } else {
            swapBack();
        }
    }

    void onMoved() {
        unlockGem(first);
        unlockGem(second);
    }

    void onFinish() {
        releaseGem(first);
        releaseGem(second);
        Pools.free(this);
    }

    private void claimGem(Gem gem) {
        gem.setSelected(true);
        gem.setLocked(true);
        gem.swap = this;
    }

    private void unlockGem(Gem gem) {
        gem.setLocked(false);
    }

    private void swapBack() {
        lockGem(first);
        lockGem(second);
        // The cells were exchanged at the start, so moving each gem to the other's cell takes it
        // back, and the second exchangeCells restores the model. This path ends in onFinish, not
        // onMove.
        firstAction = Actions.sequence(createSwapAction(second.getCell(), true), finishAction);
        secondAction = createSwapAction(first.getCell(), false);
        first.addAction(firstAction);
        second.addAction(secondAction);
        exchangeCells();
    }

    private void lockGem(Gem gem) {
        gem.setSelected(false);
        gem.setLocked(true);
    }

    private void releaseGem(Gem gem) {
        gem.setLocked(false);
        gem.swap = null;
    }

    public void cancelSwap() {
        restoreGem(first);
        restoreGem(second);
        // Removing the pending actions keeps onCheck and onFinish from running after the instance
        // is freed.
        first.removeAction(firstAction);
        second.removeAction(secondAction);
        Pools.free(this);
    }

    private void restoreGem(Gem gem) {
        gem.setSelected(false);
        gem.setLocked(false);
        gem.swap = null;
        // Snaps the gem to the cell the model holds for it, which after startSwap is already the
        // swapped cell, and undoes any part-way scale.
        if (gem.getCell() != null) {
            gem.setX(gem.getCell().getX());
            gem.setY(gem.getCell().getY());
        }
        gem.setScale(1.0f);
    }

    public Gem getFirst() {
        return first;
    }

    public Gem getSecond() {
        return second;
    }

    @Override
    public void reset() {
        first = null;
        second = null;
        firstAction = null;
        secondAction = null;
    }
}
