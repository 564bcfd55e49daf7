/*
 * Checks swap requests as they arrive, queues them, and turns the oldest into a GemSwap each time
 * executeSwap is called.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.board.SwapRules;
import com.garmerex.game.jewelsmania.util.NodeQueue;

/**
 * Queue of pending swap requests. Each request is a pooled SwapRequest, and every request leaves
 * the queue through Pools.free.
 */
public class SwapHandler {
    private final BoardCoords board;
    private final NodeQueue requests = new NodeQueue();
    private final SwapRules rules;

    public SwapHandler(BoardCoords board, SwapRules rules) {
        this.board = board;
        this.rules = rules;
    }

    public void clearRequests() {
        while (requests.getHead() != null) {
            // Each dequeued request goes back to the pool, not just off the queue.
            Pools.free(requests.dequeue());
        }
    }

    /**
     * Out-of-bounds or disallowed pairs are rejected with false and nothing is queued. Cell
     * contents are checked only later, in executeSwap.
     */
    public boolean queueSwap(int firstX, int firstY, int secondX, int secondY) {
        if (!board.inBounds(firstX, firstY) || !board.inBounds(secondX, secondY) || !rules.allowsSwap(firstX, firstY, secondX,
                secondY)) {
            return false;
        }
        SwapRequest request = Pools.obtain(SwapRequest.class);
        request.fromCol = firstX;
        request.fromRow = firstY;
        request.toCol = secondX;
        request.toRow = secondY;
        requests.enqueue(request);
        return true;
    }

    public void executeSwap() {
        // Handles one request per call; an empty queue returns without effect.
        SwapRequest request = (SwapRequest) requests.dequeue();
        if (request == null) {
            return;
        }
        Cell one = board.cellAt(request.fromCol, request.fromRow);
        Cell two = board.cellAt(request.toCol, request.toRow);
        // Movability is checked again when the request runs; if either cell no longer qualifies,
        // the request is dropped but still freed.
        if (Board.isMovable(one) && Board.isMovable(two)) {
            GemSwap.swap(one.getGem(), two.getGem());
        }
        Pools.free(request);
    }
}
