package com.garmerex.game.jewelsmania;

public final class R {
}
