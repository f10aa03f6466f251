package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to the start screen (1: the popups are done).
 */
public class WelcomeActivityEvent {
    private int type;

    public WelcomeActivityEvent(int type) {
        this.type = type;
    }
}
