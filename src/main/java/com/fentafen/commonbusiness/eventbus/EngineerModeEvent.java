package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the engineer mode is turned on or off.
 */
public class EngineerModeEvent {
    private boolean open;

    public EngineerModeEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
