/*
 * Sets off an explosion at a gem. It spawns the explosion animation 58.5 units below the gem's
 * centre, queues a pooled ExplosionAction on the gem's board, and plays a sound. If the gem has no
 * board, a message is printed and the action is skipped, but the animation and the sound still
 * play.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.effects2.AnimationEffect;

class GemExplosion
{
    public static void explode(Gem trigger)
    {
        float x = trigger.getCenterX();
        float y = trigger.getCenterY() - 58.5f;
        
        AnimationEffect.spawn(ExplosionAnimations.getExplosionAnimation(), 0.8f, x, y, 0);
        
        ExplosionAction action = Actions.action(ExplosionAction.class);
        action.gem = trigger;
        
        if(trigger.getBoard()==null)
        {
        	System.out.println("=============Explosion gem.board() is "+trigger.getBoard()+"=============");
        }
        if(trigger.getBoard()!=null)
        trigger.getBoard().addAction(action);
        
        SoundPlayer.playSound(56);
    }
}
