package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the engineer mode is switched.
 */
public class EnterEngineerModeEvent {
    private boolean openState;

    public boolean isOpenState() {
        return openState;
    }
}
