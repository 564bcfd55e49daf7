/*
 * Holds the resource id of the app_name string.
 */
package com.garmerex.game.jewelsmania;

public final class R$string {
    public static final int app_name = 0x7f030000;
}
