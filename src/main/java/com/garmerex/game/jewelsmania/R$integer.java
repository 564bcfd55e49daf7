/*
 * Holds the resource id of the google_play_services_version integer.
 */
package com.garmerex.game.jewelsmania;

public final class R$integer {
    public static final int google_play_services_version = 0x7f040000;
}
