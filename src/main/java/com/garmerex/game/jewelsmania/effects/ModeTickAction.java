/*
 * Grants the clock reward once the clock particle arrives. In Time mode, 20% of the stage's level
 * bonus is added to the score, and the cast truncates the sum: with a score of 500 and a bonus of
 * 1003, the sum is 700.6 and the new score is 700. Any other mode does nothing.
 */
package com.garmerex.game.jewelsmania.effects;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.match.LevelBonus;
import com.garmerex.game.jewelsmania.actions.OnceAction;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.state.TimedProgress;

public class ModeTickAction extends OnceAction
{
    @Override
    public void perform()
    {
        switch (JewelsGame.progress.getMode())
        {
            case Time:
                TimedProgress p = JewelsGame.progress.timeProgress;
                p.score = (int)(p.score + 0.2f * LevelBonus.bonusFor(p.stage));
                break;
            
            case Arcade:
                if (!LevelState.levelEnded)
                {
                    // Adds five to the time left, capped at timeLimit. Skipped once the level
                    // has ended.
                    LevelState.timeLeft += 5;
                    if (LevelState.timeLeft > LevelState.timeLimit)
                        LevelState.timeLeft = LevelState.timeLimit;
                }
                break;
        }
    }
}
