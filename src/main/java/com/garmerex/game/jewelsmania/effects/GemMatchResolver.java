package com.garmerex.game.jewelsmania.effects;

import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.score.ScoreCounter;
import com.garmerex.game.jewelsmania.screen.BoardStage;

/**
 * Decides what a special gem does when activated alone or swapped with another gem, and scores
 * swap combos.
 */
public class GemMatchResolver
{
    /**
     * FLAME, ROW_LIGHTNING and COLUMN_LIGHTNING combine with each other. HYPERSPACE combines with
     * anything (see canCombine).
     */
    private static boolean isBasicType(int type)
    {
        return type == Gem.ROW_LIGHTNING || type == Gem.COLUMN_LIGHTNING || type == Gem.FLAME;
    }
    
    
    /**
     * Returns true when the gem started an effect. CLOCK spawns its clock effect but still
     * returns false. Kinds not listed do nothing and return false.
     */
    public static boolean activateGem(Gem gem, Gem neighbour)
    {
        boolean result = false;
        
        switch (gem.getType())
        {
            case Gem.ROW_LIGHTNING:
                // fall through
            case Gem.COLUMN_LIGHTNING:
                EffectSpawner.spawnForGem(gem);
                result = true;
                break;
            
            case Gem.FLAME:
                LineBlastSpawner.launchLines(gem);
                result = true;
                break;
            
            case Gem.ITEM_BOOM:
                GemExplosion.explode(gem);
                result = true;
                break;
            
            case Gem.CLOCK:
                ClockEffectSpawner.spawnClockEffect(gem);
                break;
            
            case Gem.HYPERSPACE:
                // Alone, as in a matched run, it beams toward a random plain gem like the level
                // end's bonus sweep, and does nothing when there is none.
                if (neighbour == null)
                    neighbour = BoardStage.current().pickRandomTile(false);
                if (neighbour == null)
                    break;
                BeamEffectLauncher.launchBeam(gem, neighbour, false);
                result = true;
                break;
        }
        
        return result;
    }
    
    
    /**
     * Returns true if the pair combined. Blocked gems never combine. A HYPERSPACE gem takes priority
     * over any partner and is always passed to launchBeam first; only here is the spreadBonus flag
     * true.
     */
    public static boolean resolveSwap(Gem g1, Gem g2)
    {
        boolean result = false;
        
        if (!g1.isLocked() && !g2.isLocked())
        {
            if (g1.getType() == Gem.HYPERSPACE)
            {
                BeamEffectLauncher.launchBeam(g1, g2, true);
                result = true;
            }
            else if (g2.getType() == Gem.HYPERSPACE)
            {
                BeamEffectLauncher.launchBeam(g2, g1, true);
                result = true;
            }
            else
            {
                // FLAME with FLAME: lines start from g1's cell and from each of its four
                // diagonal neighbours. Each diagonal fires only the two directions facing away
                // from g1. Neighbours outside 0..7 on the 8x8 board are skipped.
                if (g1.getType() == Gem.FLAME)
                {
                    if (g2.getType() == Gem.FLAME)
                    {
                        int col = g1.getCol();
                        int row = g1.getRow();
                        
                        if (col > 0 && row + 1 < 8)
                            LineBlastSpawner.launchLinesFlagged(g2, col - 1, row + 1, true, false, true, false);
                        
                        if (col + 1 < 8 && row + 1 < 8)
                            LineBlastSpawner.launchLinesFlagged(g2, col + 1, row + 1, false, true, true, false);
                        
                        if (col > 0 && row > 0)
                            LineBlastSpawner.launchLinesFlagged(g2, col - 1, row - 1, true, false, false, true);
                        
                        if (col + 1 < 8 && row > 0)
                            LineBlastSpawner.launchLinesFlagged(g2, col + 1, row - 1, false, true, false, true);
                        
                        LineBlastSpawner.launchLinesAt(g2, col, row);
                        
                        SoundPlayer.playSound(54);
                        // The sweep starts one cell below and left of g1, with size 3 by 3.
                        RowSweepAction.createSweepAtCell(g1, col - 1, row - 1, 3, 3);
                        
                        result = true;
                    }
                    else if (g2.getType() == Gem.ROW_LIGHTNING || g2.getType() == Gem.COLUMN_LIGHTNING)
                    {
                        int col = g1.getCol();
                        int row = g1.getRow();
                        int col2 = g2.getCol();
                        int row2 = g2.getRow();
                        
                        // The flag is true when both gems share a column.
                        EffectSpawner.spawnAtCell(col2, row2, col == col2);
                        
                        LineBlastSpawner.launchLinesAt(null, col, row);
                        SoundPlayer.playSound(53);
                        SoundPlayer.playSound(54);
                        // The sweep starts at the smaller of both coordinates. Its two sizes are
                        // 2,1 when the gems share a column and 1,2 otherwise.
                        RowSweepAction.createSweepAtCell(g1, Math.min(col, col2), Math.min(row, row2), col == col2 ? 2 : 1, col == col2 ? 1 : 2);
                        
                        result = true;
                    }
                }
                else if (g1.getType() == Gem.ROW_LIGHTNING || g1.getType() == Gem.COLUMN_LIGHTNING)
                {
                    if (g2.getType() == Gem.FLAME)
                    {
                        int col = g1.getCol();
                        int row = g1.getRow();
                        int col2 = g2.getCol();
                        int row2 = g2.getRow();
                        
                        // Mirror of the case above with roles swapped: the ROW_LIGHTNING/COLUMN_LIGHTNING
                        // gem is now g1, so its effect starts at g1's cell and the lines start at g2's.
                        EffectSpawner.spawnAtCell(col, row, col == col2);
                        
                        LineBlastSpawner.launchLinesAt(g1, col2, row2);
                        SoundPlayer.playSound(53);
                        SoundPlayer.playSound(54);
                        RowSweepAction.createSweepAtCell(g1, Math.min(col, col2), Math.min(row, row2), col == col2 ? 2 : 1, col == col2 ? 1 : 2);
                        
                        result = true;
                    }
                    else if (g2.getType() == Gem.ROW_LIGHTNING || g2.getType() == Gem.COLUMN_LIGHTNING)
                    {
                        int col = g1.getCol();
                        int row = g1.getRow();
                        
                        // launch both lines through g1
                        EffectSpawner.spawnAtCell(col, row, true);
                        EffectSpawner.spawnAtCell(col, row, false);
                        
                        SoundPlayer.playSound(53);
                        RowSweepAction.createSweepAtCell(g1, col, row, 1, 1);
                        
                        result = true;
                    }
                }
                
                // Locking and pulsing happen only for the non-beam combos, since this block sits
                // inside their branch.
                if (result)
                {
                    g1.setLocked(true);
                    g2.setLocked(true);
                    
                    g1.pulse(0.3f, -1);
                    g2.pulse(0.3f, -1);
                }
            }
            
            if (result)
            {
                // Score is the base for a two-gem combo plus each gem's own value. It is shown at
                // the midpoint between the two gems.
                int score = ScoreCounter.scoreFor(2, true) + ScoreCounter.scoreForGem(g1) + ScoreCounter.scoreForGem(g2);
                float x = (g1.getCenterX() + g2.getCenterX()) / 2;
                float y = (g1.getCenterY() + g2.getCenterY()) / 2;
                ScoreCounter.addScoreAt(score, x, y, g1.getKind());
            }
        }
        
        return result;
    }
    
    
    /**
     * True when resolveSwap would treat the pair as a combo: any pair with HYPERSPACE, or two types
     * from FLAME, ROW_LIGHTNING and COLUMN_LIGHTNING.
     */
    public static boolean canCombine(Gem gem, Gem neighbour)
    {
        int type1 = gem.getType();
        int type2 = neighbour.getType();
        
        return (type1 == Gem.HYPERSPACE || type2 == Gem.HYPERSPACE || (isBasicType(type1) && isBasicType(type2)));
    }
}
