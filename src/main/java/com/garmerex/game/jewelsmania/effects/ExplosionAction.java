package com.garmerex.game.jewelsmania.effects;

import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.actions.OnceAction;

/**
 * Blasts the gem's column and both neighbouring columns within 90 above and below it. Then it
 * flashes the 3x3 area and refreshes the board. Must run on a Board, since actor is cast to Board.
 */
public class ExplosionAction
    extends OnceAction
{
    Gem gem;
    
    
    private void blastColumn(int col)
    {
        // The window spans 180 around the gem's y. minY is inclusive and maxY exclusive.
        float minY = gem.getY() - 90f;
        float maxY = gem.getY() + 90f;
        Board board = (Board)actor;
        
        for (int row = 0; row < 8; ++row)
        {
            Gem target = board.cellAt(col, row).getGem();
            
            if (target == null || target.isRemoved() || target.isLocked())
                continue;
            
            float targetY;
            
            // Swapping gems are tested by the first gem of their swap, so a pair is hit or spared as
            // a whole.
            if (target.swap != null)
                targetY = target.swap.getFirst().getY();
            else
                targetY = target.getY();
            
            if (targetY < minY || targetY >= maxY)
                continue;
            
            // A different swap still running on the target is cancelled first. One shared with
            // the exploding gem is left running.
            if (target.swap != null && target.swap != gem.swap)
                target.swap.cancelSwap();
            
            target.setLocked(true);
            target.pulse(0.1f, 20);
            target.flash(0.25f);
            
            target.scheduleActivation(0.1f, gem);
        }
    }
    
    
    private void highlightArea()
    {
        int col = BoardCoords.toColumn(gem.getCenterX());
        int row = BoardCoords.toRow(gem.getCenterY());
        
        // Clamped to 0..7 so a border gem flashes only cells inside the 8x8 board.
        int firstCol = Math.max(col - 1, 0);
        int lastCol = Math.min(col + 1, 7);
        int firstRow = Math.max(row - 1, 0);
        int lastRow = Math.min(row + 1, 7);
        
        Board board = (Board)actor;
        
        for (int i = firstCol; i <= lastCol; ++i)
        {
            for (int j = firstRow; j <= lastRow; ++j)
                board.cellAt(i, j).markReacted(0.4f);
        }
    }
    
    
    private void blastAroundGem()
    {
        gem.flash(0.25f);
        int col = BoardCoords.toColumn(gem.getCenterX());
        
        blastColumn(col);
        if (col > 0) blastColumn(col - 1);
        if (col + 1 < 8) blastColumn(col + 1);
    }
    
    
    @Override
    public void perform()
    {
        blastAroundGem();
        highlightArea();
        ((Board)actor).handleTouch(gem.getCenterX(), gem.getCenterY());
    }
    
    
    @Override
    public void reset()
    {
        super.reset();
        // Drops the gem reference so the pooled action does not hold on to it.
        gem = null;
    }
}
