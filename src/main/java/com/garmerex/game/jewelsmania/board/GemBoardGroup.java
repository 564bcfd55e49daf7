package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.SnapshotArray;
import com.garmerex.game.jewelsmania.match.JewelTypeLimit;
import com.garmerex.game.jewelsmania.screen.ShadeActor;
import com.garmerex.game.jewelsmania.util.ArrayUtils;
import com.garmerex.game.jewelsmania.util.UniqueIdGenerator;

/**
 * Whole jewel board.
 */
public class GemBoardGroup extends Group {

    /**
     * Column indices 0 to 7, reshuffled in place on each assignQueuedItems pass.
     */
    private final int[] columnOrder = new int[8];

    private final ShadeActor shade;
    private final Group underShadeGroup;
    private final Group overShadeGroup;
    private final Board grid;


    private final UniqueIdGenerator shadeHolds = new UniqueIdGenerator();
    private final IntArray[] columnBuffers = new IntArray[8];

    private final IntArray pendingItems = new IntArray();


    public GemBoardGroup(Board grid) {
        this.shade = new ShadeActor(0.7f);
        this.underShadeGroup = new Group();
        this.overShadeGroup = new Group();
        this.grid = grid;

        setSize(480f, 480f);
        underShadeGroup.setSize(480f, 480f);
        overShadeGroup.setSize(480f, 480f);
        // Children draw in the order they are added: underShadeGroup gems, then the shade, then
        // overShadeGroup gems above the shade.
        addActor(underShadeGroup);
        addActor(shade);
        addActor(overShadeGroup);
        for (int i = 0; i < 8; i++) {
            columnBuffers[i] = new IntArray();
        }
        for (int i = 0; i < 8; i++) {
            columnOrder[i] = i;
        }
    }

    public void resetBoard() {
        clearAll();
        shade.setVisible(false);
        shadeHolds.clear();
        for (IntArray array : columnBuffers) {
            array.clear();
        }
        pendingItems.clear();
    }

    public void clearAll() {
        clearGroup(underShadeGroup);
        clearGroup(overShadeGroup);
    }

    /**
     * Indexed [column][row]. A null gem from an id leaves the cell empty and adds no actor.
     */
    public void fillBoard(int[][] board) {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                Gem actor = Gem.fromCode(board[i][j]);
                Cell cell = grid.getCell(i, j);
                cell.setGem(actor);
                if (actor != null) {
                    actor.setPosition(cell.getX(), cell.getY());
                    underShadeGroup.addActor(actor);
                }
            }
        }
    }

    public void saveBoard(int[][] board) {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                Gem gem = grid.getCell(i, j).getGem();
                if (gem != null) {
                    // A linked gem is saved as its link. Empty cells are saved as -1.
                    board[i][j] = Gem.encode(gem.getSwapPartner());
                } else {
                    board[i][j] = -1;
                }
            }
        }
    }

    /**
     * Holds the shade over the board until the hold is released.
     *
     * @return the hold's id
     */
    public int holdShade() {
        //Fade in the overlay when nothing holds it yet:
        if (!shadeHolds.hasIds()) {
            // Only the first hold shows the shade. Later ones just take an id.
            shade.fadeIn(0.2f);
        }
        return shadeHolds.nextId();
    }

    public boolean isShadeVisible() {
        return shade.isVisible();
    }

    public void addPendingGem(Gem gem) {
        overShadeGroup.addActor(gem);
    }

    public Gem spawnGem(int column, int row) {
        //Spawn gem:
        Gem gem = Gem.obtain();
        gem.setType(0);
        //Take the jewel type from the refill buffer, else pick a random one:
        if (columnBuffers[column].size > 0) {
            // Refill types come out in the order they were queued, first in first out.
            gem.setKind(columnBuffers[column].removeIndex(0));
        } else {
            // MathUtils.random(n) includes n, so the types run from 0 to count - 1.
            gem.setKind(MathUtils.random(JewelTypeLimit.getTypeCount() - 1));
        }
        grid.getCell(column, row).setGem(gem);
        underShadeGroup.addActor(gem);
        return gem;
    }

    /**
     * When the last hold is released, the shade fades out and the waiting gems move
     * back under it.
     */
    public void releaseShade(int id) {
        shadeHolds.remove(id);
        if (!shadeHolds.hasIds()) {
            shade.fadeOut(0.2f);
            SnapshotArray<Actor> children = overShadeGroup.getChildren();
            while (children.size > 0) {
                // Group.addActor takes the actor out of its old parent, so the loop ends once
                // overShadeGroup is empty.
                underShadeGroup.addActor(children.peek());
            }
        }
    }

    public void queueItem(int itemType) {
        pendingItems.add(itemType);
    }

    public void queueRefill(int[][] refillMatrix) {
        //Build refill:
        for (int i = 0; i < 8; i++) {
            if (refillMatrix[i] != null) {
                // New types are added after any still buffered for that column. Null rows are
                // skipped.
                columnBuffers[i].addAll(refillMatrix[i]);
            }
        }
    }

    /**
     * Gives each queued item, last queued first, to a settled plain gem: the topmost eligible one
     * in the first column, in an order shuffled once per call, that still has one.
     */
    public void assignQueuedItems() {
        if (pendingItems.size > 0) {
            //Prepare constants:
            final float dropY = 800f - grid.getY() - 5f;
            int col = 0;
            //Shuffle order:
            ArrayUtils.shuffle(columnOrder, MathUtils.random);
            while (col < columnOrder.length) {
                boolean assigned = false;
                //Go through rows from the top:
                for (int row = 7; row >= 0; row--) {
                    //Get cell at column and row:
                    Gem gem = this.grid.getCell(columnOrder[col], row).getGem();
                    //Check gem:
                    if (gem != null && gem.isFree() && gem.getY() < dropY && gem.getType() == 0) {
                        //Assign item:
                        gem.setType(pendingItems.pop());//Pop last element
                        // Stops as soon as the queue is empty. If every column passes with no
                        // eligible gem, the items left stay queued.
                        if (pendingItems.size <= 0) return;
                        assigned = true;
                        break;
                    }
                }
                //Move on only when no gem took an item:
                if (!assigned) {
                    col++;
                }
            }
        }
    }

    /**
     * Gem.recycle must detach the gem from the group, or this loop never ends.
     */
    private static void clearGroup(Group group) {
        SnapshotArray<Actor> actors = group.getChildren();
        while (actors.size > 0) {
            Gem.recycle((Gem) actors.get(0));
        }
    }
}
