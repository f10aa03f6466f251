package com.fentafen.player.v1.player.design;

/**
 * The argument of a PlayerEvent.
 */
public class PlayerEventData {
    private int arg;

    public int getArg() {
        return arg;
    }

    public void setArg(int arg) {
        this.arg = arg;
    }
}
