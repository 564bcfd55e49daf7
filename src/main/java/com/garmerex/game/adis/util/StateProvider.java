/*
 * Declares a single lookup that takes both an int type and a Class.
 */
package com.garmerex.game.adis.util;

/**
 * Hands the game thread the activity's shared state objects by type.
 */
public interface StateProvider {
	Object getSharedState(int type, Class clazz);
}
