package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.state.LevelState;

@SuppressWarnings("unchecked")
class ClockEffectSpawner
{
    public static void spawnClockEffect(Gem trigger)
    {
        // Skipped only in Arcade play once the level has ended; either condition alone
        // still lets the clock particle and its sound play.
        if (!JewelsGame.progress.isArcade() || !LevelState.levelEnded)
        {
            float centerX = trigger.getCenterX();
            float centerY = trigger.getCenterY();
            
            ClockParticle tick = Pools.obtain(ClockParticle.class);
            tick.launch(centerX, centerY);
            
            BoardStage.current().addToLayer(tick, 2);
            SoundPlayer.playSound(57);
        }
    }
}
