/*
 * Spawns RayEffect line actors on layer 1 of the current board stage. launchLines fires all four
 * directions from a gem's pixel centre, adds a sweep of that gem and plays a sound. The cell-based
 * methods convert a column and row to that cell's centre through BoardCoords, and the flagged one
 * chooses which directions to draw.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.screen.BoardStage;

@SuppressWarnings("unchecked")
class LineBlastSpawner
{
    public static void launchLines(Gem trigger)
    {
        
        spawnLine(trigger, trigger.getCenterX(), trigger.getCenterY(), true, true, true, true);
        // The sweep and the sound belong only to this gem-based path; the cell-based methods spawn
        // the rays alone.
        RowSweepAction.sweepGem(trigger);
        
        SoundPlayer.playSound(54); 
    }
    
    
    private static void spawnLine(Gem trigger, float x, float y,
        boolean left, boolean right, boolean up, boolean down)
    {
        RayEffect line = Pools.obtain(RayEffect.class);
        line.setup(x, y, left, right, up, down, trigger);
        
        BoardStage.current().addToLayer(line, 1);
    }
    
    
    public static void launchLinesAt(Gem gem, int col, int row)
    {
        // All four directions set, so a ray runs from the cell's centre toward every edge.
        launchLinesFlagged(gem, col, row, true, true, true, true);
    }
    
    
    public static void launchLinesFlagged(Gem gem, int col, int row,
        boolean left, boolean right, boolean up, boolean down)
    {
        float x = BoardCoords.centerX(col);
        float y = BoardCoords.centerY(row);
        spawnLine(gem, x, y, left, right, up, down);
    }
}
