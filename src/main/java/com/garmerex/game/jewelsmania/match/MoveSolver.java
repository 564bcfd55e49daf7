/*
 * Finds swaps that would make a match on the 8x8 board without changing it. findMatches copies the
 * board into gemGrid and candidateGrid, tries every neighbouring pair with checkSwapMatch, and
 * records in hintMarks the cell whose gem would move, then clears the grids again. hasMove stops
 * at the first hit, while pickHintGem collects every marked gem and picks one. hasPotentialSolve
 * is a separate, cheaper check built on its own occupied and movable grids through canSwap.
 * selected persists between hint calls until reset.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.board.SwapRules;

/**
 * Move search over snapshot grids. gemGrid holds every occupied gem, candidateGrid holds only
 * movable gems, and hintMarks collects the gems a hint may point at.
 */
public class MoveSolver {
    private final BoardCoords board;
    /**
     * Counts per kind 0 to 6; kind 7 is never counted.
     */
    private final int[] colorCounts = new int[7];
    private final SwapRules rules;
    private final boolean[][] hintMarks;
    private final boolean[][] movable;
    private final boolean[][] occupied;
    private final Gem[][] gemGrid = new Gem[8][8];
    private final Gem[][] candidateGrid = new Gem[8][8];
    private final Array<Gem> hintGems = new Array<Gem>(64);
    /**
     * Last gem returned by pickHintGem, kept so the next hint can avoid it.
     */
    private Gem selected;

    public MoveSolver(BoardCoords board, SwapRules rules) {
        this.board = board;
        this.rules = rules;
        hintMarks = new boolean[8][8];
        movable = new boolean[8][8];
        occupied = new boolean[8][8];
    }

    private boolean hasLineAt(int row, int col) {
        if (gemGrid[row][col] != null) {
            int color = gemGrid[row][col].getKind();
            int up, down, left, right;
            // up and down stop one past the run, so the run through this cell is up + down - 1
            // long: two matching gems above and none below give 3 + 1 - 1 = 3.
            for (up = 1; row - up >= 0 && isColorAt(row - up, col, color); up++) {
                ;
            }
            for (down = 1; row + down < 8 && isColorAt(row + down, col, color); down++) {
                ;
            }
            // The run along the first index is tested before the run along the second; either
            // reaching three counts.
            if (down + up - 1 >= 3)
                return true;
            for (left = 1; col - left >= 0 && isColorAt(row, col - left, color); left++) {
                ;
            }
            for (right = 1; col + right < 8 && isColorAt(row, col + right, color); right++) {
                ;
            }
            return right + left - 1 >= 3;
        }
        return false;
    }

    private boolean isColorAt(int row, int col, int color) {
        return (gemGrid[row][col] != null && gemGrid[row][col].getKind() == color);
    }

    private boolean checkSwapMatch(int c1, int r1, int c2, int r2) {
        // Both gems must be movable, but the trial swap and line test use gemGrid, so occupied
        // gems that cannot move still count toward a line.
        if (candidateGrid[c1][r1] != null && candidateGrid[c2][r2] != null && rules.allowsSwap(c1, r1, c2, r2)) {
            int type1 = candidateGrid[c1][r1].getType();
            int type2 = candidateGrid[c2][r2].getType();

            // Pairs that combine as specials are marked without a line test; if either is type 4,
            // only the type-4 gem is marked.
            if (Gem.canCombine(candidateGrid[c1][r1], candidateGrid[c2][r2])) {
                if (type1 == 4 || type2 == 4) {
                    if (type1 == 4)
                        hintMarks[c1][r1] = true;
                    if (type2 == 4)
                        hintMarks[c2][r2] = true;
                } else {
                    hintMarks[c1][r1] = true;
                    hintMarks[c2][r2] = true;
                }
            } else {
                // try the swap, look for a line at both ends, then undo it
                swapGems(c1, r1, c2, r2);
                // A line at the first position is made by the gem coming from the second, so the
                // second position is marked; hintMarks is later mapped back to the gem standing
                // there on the board.
                if (hasLineAt(c1, r1)) {
                    hintMarks[c2][r2] = true;
                }
                if (hasLineAt(c2, r2)) {
                    hintMarks[c1][r1] = true;
                }
                swapGems(c1, r1, c2, r2);
            }
            return (hintMarks[c1][r1] || hintMarks[c2][r2]);
        }
        return false;
    }

    private boolean canSwap(int r1, int c1, int r2, int c2) {
        // Reads the movable grid filled by hasPotentialSolve, not candidateGrid.
        return movable[r1][c1] && movable[r2][c2] && rules.allowsSwap(r1, c1, r2, c2);
    }

    private void swapGems(int c1, int r1, int c2, int r2) {
        Gem temp = gemGrid[c1][r1];
        gemGrid[c1][r1] = gemGrid[c2][r2];
        gemGrid[c2][r2] = temp;
    }

    private void clearGrids() {
        for (int r = 0; r < 8; r++)
            for (int c = 0; c < 8; c++) {
                candidateGrid[r][c] = null;
                gemGrid[r][c] = null;
            }
    }

    /**
     * Writes only the entries that qualify, so it needs every grid entry to be null beforehand;
     * findMatches calls clearGrids on each return to keep that true.
     */
    private void copyGrids() {
        for (int r = 0; r < 8; r++)
            for (int c = 0; c < 8; c++) {
                Cell cell = board.cellAt(r, c);
                if (Board.isMovable(cell)) {
                    candidateGrid[r][c] = cell.getGem();
                }
                if (Board.isOccupied(cell)) {
                    gemGrid[r][c] = cell.getGem();
                }
                hintMarks[r][c] = false;
            }
    }

    public void reset() {
        selected = null;
    }

    /**
     * Quick check. Kind-7 gems (hyper and objects) and removed gems are left out of the colour counts, and no
     * search runs unless some kind has at least three gems.
     */
    public boolean hasPotentialSolve() {
        System.out.println("=======&&&&&&&&&&&&&&&&=======hasPotentialSolve method call");
        for (int i = 0; i < 7; i++) {
            colorCounts[i] = 0;
        }
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                Gem gem = board.cellAt(r, c).getGem();
                // Kind 7 must be skipped before indexing, since it would fall outside colorCounts.
                if (gem == null || gem.isRemoved() || gem.getKind() == 7)
                    continue;
                colorCounts[gem.getKind()]++;
            }
        }
        boolean canBeSolved = false;
        for (int i = 0; i < 7; i++) {
            if (colorCounts[i] >= 3) {
                canBeSolved = true;
                break;
            }
        }
        if (canBeSolved) {
            for (int r = 0; r < 8; r++) {
                for (int c = 0; c < 8; c++) {
                    Cell cell = board.cellAt(r, c);
                    Gem gem = cell.getGem();
                    occupied[r][c] = (gem != null && !gem.isRemoved());
                    movable[r][c] = occupied[r][c] && cell.canSwap();
                }
            }
            // Tests occupancy only, not kinds: three occupied cells along the first index with a
            // swappable neighbour at either end or beside any of the three count. && binds tighter
            // than ||, so each bound check guards only its own canSwap group.
            for (int r = 0; r + 2 < 8; r++) {
                for (int c = 0; c < 8; c++) {
                    if (occupied[r][c] && occupied[r + 1][c] && occupied[r + 2][c]
                            && (r > 0 && canSwap(r - 1, c, r, c)
                            || r + 3 < 8 && canSwap(r + 3, c, r + 2, c)
                            || c > 0 && (canSwap(r, c - 1, r, c) || canSwap(r + 1, c - 1, r + 1, c) || canSwap(
                                    r + 2, c - 1, r + 2, c))
                            || c + 1 < 8 && (canSwap(r, c + 1, r, c) || canSwap(r + 1, c + 1, r + 1, c) || canSwap(
                                    r + 2, c + 1, r + 2, c)))) {
                        return true;
                    }
                }
            }
            // Same test with the three cells along the second index.
            for (int c = 0; c + 2 < 8; c++) {
                for (int r = 0; r < 8; r++) {
                    if (occupied[r][c] && occupied[r][c + 1] && occupied[r][c + 2]
                            && (c > 0 && canSwap(r, c - 1, r, c)
                            || c + 3 < 8 && canSwap(r, c + 3, r, c + 2)
                            || r > 0 && (canSwap(r - 1, c, r, c) || canSwap(r - 1, c + 1, r, c + 1) || canSwap(
                                    r - 1, c + 2, r, c + 2))
                            || r + 1 < 8 && (canSwap(r + 1, c, r, c) || canSwap(r + 1, c + 1, r, c + 1) || canSwap(
                                    r + 1, c + 2, r, c + 2)))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasMove() {
        return findMatches(true);
    }

    public Gem pickHintGem() {
        findMatches(false);
        if (hintGems.size == 0) {
            selected = null;
        } else if (hintGems.size == 1) {
            selected = hintGems.get(0);
        } else {
            // With two or more candidates the previous hint is dropped first, so the next hint
            // differs from it and at least one gem remains to choose.
            hintGems.removeValue(selected, true);
            selected = hintGems.random();
        }
        // Cleared so the next findMatches starts from an empty list.
        hintGems.clear();
        return selected;
    }

    private boolean findMatches(boolean stopAtFirst) {
        copyGrids();

        // Pairs differing in the first index, then pairs differing in the second. With stopAtFirst
        // false every pair is tried and the result is ignored, so all marks accumulate.
        for (int c = 1; c < 8; c++) {
            for (int r = 0; r < 8; r++) {
                if (checkSwapMatch(c - 1, r, c, r) && stopAtFirst) {
                    clearGrids();
                    return true;
                }
            }
        }

        for (int r = 0; r < 8; r++)
            for (int c = 1; c < 8; c++)
                if (checkSwapMatch(r, c - 1, r, c) && stopAtFirst) {
                    clearGrids();
                    return true;
                }

        // One gem per marked cell, taken from the live board at that position, which is the gem
        // that would move.
        if (!stopAtFirst) {
            for (int r = 0; r < 8; r++)
                for (int c = 0; c < 8; c++)
                    if (hintMarks[r][c]) {
                        hintGems.add(board.cellAt(r, c).getGem());
                    }
        }
        clearGrids();
        return false;
    }
}
