/*
 * Recognises a back-navigation input: the BACK or ESCAPE key, counted only on key release and only
 * for scene2d InputEvents. A public static handled flag can be set and read by any caller.
 */
package com.garmerex.game.jewelsmania.util;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class BackKeyUtils {
    public static boolean handled = false;
    public static void setHandled(boolean val){
        handled = val;
    }
    public static boolean isBackKey(int keyCode){
        return keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE;
    }
    public static boolean isBackEvent(Event event){
        // Other event kinds, such as non-input events, never count as back.
        if(event instanceof InputEvent){
            return isBackKeyUp((InputEvent)event);
        }
        return false;
    }
    public static boolean isBackKeyUp(InputEvent event){
        // Only keyUp passes, so one press is reported once rather than on both down and up.
        if(event.getType() == InputEvent.Type.keyUp){
            return isBackKey(event.getKeyCode());
        }
        return false;
    }
}
