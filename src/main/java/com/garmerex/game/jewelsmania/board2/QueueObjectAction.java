/*
 * A one-shot action that, when it runs, asks the stored board to trigger an object of the stored
 * type. ObjectGoalController uses it to delay placing the next object.
 */
package com.garmerex.game.jewelsmania.board2;

import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.actions.OnceAction;

/**
 * Pooled action: both fields must be set before it is queued.
 */
public class QueueObjectAction extends OnceAction {

    public Board board;
    public int type;

    @Override
    public void perform() {
        this.board.trigger(type);
    }

    @Override
    public void reset() {
        super.reset();
        // Only board is dropped on reset; type keeps its old value until reassigned.
        this.board = null;
    }
}
