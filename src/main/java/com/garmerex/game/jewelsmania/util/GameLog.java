/*
 * Thin wrappers over the libGDX application logger that take the log tag from the first argument.
 * A String is used as the tag itself, a Class gives its simple name, any other object gives its
 * runtime class's simple name, and null gives "null".
 */
package com.garmerex.game.jewelsmania.util;

import com.badlogic.gdx.Gdx;

import java.util.Locale;

public class GameLog {
    private static String tagOf(Object object){
        if(object == null) return "null";

        return (object instanceof String ? (String)object
                : object instanceof Class ? ((Class<?>)object).getSimpleName()
                : object.getClass().getSimpleName());
    }
    public static void debug(Object object, String msg){
        Gdx.app.debug(tagOf(object), msg);
    }

    public static void errorWithException(Object object, String msg, Exception e){
        Gdx.app.error(tagOf(object), msg, e);
    }

    /**
     * Formatting uses Locale.US so numbers look the same on every device; for example, 1.5 stays
     * "1.5", not "1,5".
     */
    public static void infoFormat(Object object, String msg, Object... format){
        info(object, String.format(Locale.US, msg, format));
    }

    public static void error(Object object, String msg){
        Gdx.app.error(tagOf(object), msg);
    }

    public static void info(Object object, String msg){ Gdx.app.log(tagOf(object),msg); }
}
