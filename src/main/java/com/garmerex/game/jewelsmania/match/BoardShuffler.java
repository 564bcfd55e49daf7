/*
 * Rearranges the gems on the 8x8 board and plays the disappear and reappear animations around it.
 * perform and shuffleAll mark the cells that take part in movable and gather their gems into the
 * gems buffer in row-major order. shuffleBoard then deals the shuffled buffer back into those same
 * cells until isValidBoard accepts the layout. isValidBoard reads the live board, so the gems must
 * be placed before it runs, and its last step asks the MoveSolver for a move. animateOut sets the
 * dissolving flag, which the next animateIn reads and clears.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.util.GameLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoardShuffler {
    private final Board board;
    private final MoveSolver solver;
    /**
     * Scratch buffer filled by perform or shuffleAll and emptied at the end of every shuffleBoard;
     * its size equals the number of true cells in movable.
     */
    private final List<Gem> gems = new ArrayList<Gem>(64);
    /**
     * Cells whose gems are shuffled; cells left false keep their gem in place.
     */
    private final boolean[][] movable = new boolean[8][8];
    /**
     * Scratch grid of occupied cells, refilled on each isValidBoard call.
     */
    private final boolean[][] occupied = new boolean[8][8];
    /**
     * Set by animateOut and cleared by animateIn, so animateIn knows whether the gems were just
     * faded out.
     */
    private boolean dissolving;

    public BoardShuffler(Board board, MoveSolver solver) {
        this.board = board;
        this.solver = solver;
    }

    /**
     * With forcePlay true, the loop runs only while the board is invalid, so a board that is
     * already valid is left as it is. With forcePlay false, at least one shuffle always happens.
     * The loop ends when isValidBoard accepts a layout, or at once when there is no gem to shuffle.
     */
    private void shuffleBoard(boolean forcePlay) {
        int attempts = 0;
        while (!gems.isEmpty() && (!forcePlay || !isValidBoard())) {
            attempts++;
            Collections.shuffle(gems, MathUtils.random);

            int index = 0;
            // Deals gems back in the same row-major order used to gather them, so index reaches
            // exactly gems.size() and each gem lands in a movable cell.
            for (int r = 0; r < 8; r++) {
                for (int c = 0; c < 8; c++) {
                    if (movable[r][c]) {
                        Gem gem = gems.get(index);
                        board.cellAt(r, c).setGem(gem);
                        index++;
                    }
                }
            }
            if (isValidBoard()) {
                break;
            }
        }
        GameLog.debug(this, "Shuffle " + attempts + " times");
        gems.clear();
    }

    // A board is valid when it holds no ready-made run of three and still has a possible move.
    private boolean isValidBoard() {
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                occupied[r][c] = Board.isOccupied(board.cellAt(r, c));
            }
        }

        for (int h = 0; h < 8; h++) {
            int c = 0;
            // Only starts at columns 0 to 5 can begin a run of three. On a break the scan resumes
            // from the breaking cell, not past it: kinds A A B B B in columns 0 to 4 break at
            // column 2, which then starts the B run that reaches three at column 4.
            horizontal:
            while (c <= 5) {
                if (occupied[h][c]) {
                    int kind = board.cellAt(h, c).getGem().getKind();
                    int matchCount = 1;

                    do {
                        // The bound check comes before any grid access; running off the row or
                        // into an empty cell ends the run with c already on that cell.
                        if (++c >= 8 || !occupied[h][c]) {
                            continue horizontal;
                        }
                        if (board.cellAt(h, c).getGem().getKind() != kind) {
                            continue horizontal;
                        }
                    } while (++matchCount != 3);
                    return false;
                }
                c++;
            }
        }

        for (int v = 0; v < 8; v++) {
            int r = 0;
            vertical:
            while (r <= 5) {
                if (occupied[r][v]) {
                    int kind = board.cellAt(r, v).getGem().getKind();
                    int matchCount = 1;

                    do {
                        if (++r >= 8 || !occupied[r][v]) {
                            continue vertical;
                        }
                        if (board.cellAt(r, v).getGem().getKind() != kind) {
                            continue vertical;
                        }
                    } while (++matchCount != 3);
                    return false;
                }
                r++;
            }
        }

        // With no ready-made line, the layout is kept only if the solver finds a swap that makes
        // one.
        return solver.hasMove();
    }

    public void perform() {
        for (int r = 0; r < 8; r++) {
            int c = 8;

            while (--c >= 0) {
                Cell cell = board.cellAt(r, c);
                // Only gems that are shown, ready and in an idle cell are shuffled; all others
                // stay where they are.
                if (cell.isShown() && Gem.isReady(cell.getGem()) && cell.isIdle()) {
                    movable[r][c] = true;
                } else {
                    movable[r][c] = false;
                }
            }
        }
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                if (movable[r][c]) {
                    Gem gem = board.cellAt(r, c).getGem();
                    gems.add(gem);
                }
            }
        }
        shuffleBoard(true);
        SoundPlayer.playSound(40);
    }

    public void shuffleAll() {
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                Cell cell = board.cellAt(r, c);
                Gem gem = cell.getGem();
                // Every present gem that is not removed joins, whatever the state of its cell,
                // unlike perform.
                if (gem != null && !gem.isRemoved()) {
                    movable[r][c] = true;
                    gems.add(gem);
                } else {
                    movable[r][c] = false;
                }
            }
        }
        shuffleBoard(false);
        SoundPlayer.playSound(40);
    }

    public void animateIn() {
        // After animateOut the gems take 0.2 seconds to fade, so the reappearing sequence waits
        // 0.22 seconds first.
        float delay = dissolving ? 0.22f : 0.0f;
        for (int r = 0; r < 8; r++)
            for (int c = 0; c < 8; c++) {
                Cell cell = board.cellAt(r, c);
                Gem gem = cell.getGem();
                if (gem == null) {
                    continue;
                }
                if (dissolving) {
                    // Locked through the delay; ShuffleResetAction unlocks it once it is hidden at
                    // its new cell. Without a prior fade-out the gem is instead hidden at once.
                    gem.setLocked(true);
                } else {
                    gem.getColor().a = 0.0f;
                }
                // Delay, then instantly shrink to zero, hide, snap to the current cell's
                // coordinates and unlock, then grow and fade in over 0.3 seconds.
                gem.addAction(Actions.sequence(Actions.delay(delay), Actions.parallel(Actions.scaleTo(0.0f, 0.0f),
                        Actions.alpha(0.0f), Actions.moveTo(cell.getX(), cell.getY()), Actions.action(ShuffleResetAction.class)),
                        Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.sineOut), Actions.alpha(1.0f, 0.3f,
                                Interpolation.sineOut))));
            }
        dissolving = false;
    }

    public void animateOut() {
        dissolving = true;
        for (int r = 0; r < 8; r++)
            for (int c = 0; c < 8; c++) {
                Cell cell = board.cellAt(r, c);
                Gem gem = cell.getGem();
                if (null == gem) {
                    continue;
                }
                // Starts from full size and opacity so the 0.2-second shrink and fade look the
                // same whatever state the gem was in.
                gem.setScale(1.0f, 1.0f);
                gem.getColor().a = 1.0f;
                gem.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.sineOut), Actions.alpha(0.0f,
                        0.2f, Interpolation.sineOut)));
            }
    }
}
