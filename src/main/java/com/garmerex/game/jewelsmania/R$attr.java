/*
 * Holds no attribute ids; the class exists but is empty.
 */
package com.garmerex.game.jewelsmania;

public final class R$attr {
}
