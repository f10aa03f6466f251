package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when playing reached a progress percent that triggers something.
 */
public class PlayProgressTrigerEvent {
    private int percet;

    public int getPercet() {
        return percet;
    }

    public PlayProgressTrigerEvent setPercet(int percet) {
        this.percet = percet;
        return this;
    }
}
