/*
 * Runs a goal of collecting two kinds of objects. placeNextObject records each column's first
 * shown row, then turns a gem into the object type still most needed. collectObjects watches the
 * gem at those rows, counts each ready special gem in LevelState, and schedules its removal. Each
 * collection that does not end the level queues the next object 0.5 s later through
 * QueueObjectAction, and that action triggers it on the board.
 */
package com.garmerex.game.jewelsmania.board2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.util.ArrayUtils;

public class ObjectGoalController
{
    private final Board board;
    /**
     * Per column, the lowest row index whose cell is shown; this is the row where objects are
     * collected.
     */
    private final int[] firstFilledRow;
    /**
     * Starts as the identity permutation of 0..7 and is reshuffled in place for random column
     * picks.
     */
    private final int[] columnOrder;

    public ObjectGoalController(Board board) {
        this.firstFilledRow = new int[8];
        this.columnOrder = new int[8];
        this.board = board;
        for (int i = 0; i < this.columnOrder.length; ++i) {
            this.columnOrder[i] = i;
        }
    }

    /**
     * OBJECT1 counts toward object1Count; any other type counts toward object2Count. The level ends only
     * when both goals are met.
     */
    private void countObject(int type) {
        if (type == Gem.OBJECT1) {
            ++LevelState.object1Count;
        }
        else {
            ++LevelState.object2Count;
        }
        // Both goals must be met. For example, goals 3 and 5 with counts 3 and 4 keep the level
        // going and queue another object.
        if (LevelState.object1Count >= LevelState.object1Goal && LevelState.object2Count >= LevelState.object2Goal) {
            LevelState.levelDone = true;
            return;
        }
        // Pooled action; board and type are both set before it is queued. It runs 0.5 s later.
        final QueueObjectAction queueAction = Actions.action(QueueObjectAction.class);
        queueAction.board = this.board;
        // The type is chosen after counting, so the pick sees the updated remaining numbers.
        queueAction.type = this.pickObjectType();
        this.board.addAction(Actions.delay(0.5f, queueAction));
    }

    /**
     * Returns OBJECT2 while fewer object-1 items remain than object-2 items, else OBJECT1; ties give OBJECT1.
     * Example: object1Goal 3, object1Count 1 leaves 2; object2Goal 5, object2Count 2 leaves 3; 2 < 3 gives OBJECT2.
     */
    private int pickObjectType() {
        // A count can pass its goal, making a difference negative; the comparison uses the raw
        // values.
        final int object1Left = LevelState.object1Goal - LevelState.object1Count;
        final int object2Left = LevelState.object2Goal - LevelState.object2Count;

        if (object1Left < object2Left) {
            return Gem.OBJECT2;
        } else {
            return Gem.OBJECT1;
        }
    }

    /**
     * firstFilledRow must be refreshed here before collectObjects reads it. Java starts it at 0,
     * and a column with no enabled cell stays 0.
     */
    public void placeNextObject() {
        // Scans each column from row 0 upward and stops at the first shown cell.
        for (int i = 0; i < 8; ++i) {
            this.firstFilledRow[i] = 0;
            for (int j = 0; j < 8; ++j) {
                if (this.board.getCell(i, j).isShown()) {
                    this.firstFilledRow[i] = j;
                    break;
                }
            }
        }
        final int objectType = this.pickObjectType();
        // Level 10 always converts the gem at (2, 7) instead of a random one.
        if (LevelState.levelId == 10 && this.board.getCell(2, 7).getGem() != null) {
            this.board.getCell(2, 7).getGem().setType(objectType);
            return;
        }
        // Converts a random gem, searching from the top row down
        for (int k = 7; k >= 0; --k) {
            // The columns are reshuffled for every row, so the pick within a row is random. If no
            // row has a gem outside a chain (an empty board at round start), the object is queued
            // for the next gems that fall in.
            ArrayUtils.shuffle(this.columnOrder, MathUtils.random);
            for (int l = 0; l < this.columnOrder.length; ++l) {
                final Cell cell = this.board.getCell(this.columnOrder[l], k);
                final Gem gem = cell.getGem();
                if (gem != null) {
                    // A chained cell is skipped and the next column in the shuffled order is
                    // tried.
                    if (cell.getState() != Cell.STATE_CHAIN) {
                        gem.setType(objectType);
                        return;
                    }
                }
            }
        }
        this.board.trigger(objectType);
    }

    /**
     * Checks only the gem at each column's first enabled row, and only once it is an ingredient at
     * rest.
     */
    public void collectObjects(float delta) {
        for (int i = 0; i < 8; ++i) {
            // Reads the row recorded by the last placeNextObject; a column with no gem there is
            // skipped.
            final Gem gem = this.board.getCell(i, this.firstFilledRow[i]).getGem();
            if (gem != null) {
                if (gem.isSpecial() && gem.isReady()) {
                    // Counting comes before the lock, so a collection that ends the level queues
                    // no further object.
                    this.countObject(gem.getType());
                    // Marks the gem collected and stops it at once; the burst and removal follow
                    // 0.15 s later.
                    gem.setLocked(true);
                    gem.setDropping(false);
                    // HitEffectAction is obtained from the Actions pool and runs on the collected
                    // gem itself.
                    gem.addAction(Actions.delay(0.15f, Actions.action(HitEffectAction.class)));
                }
            }
        }
    }
}
