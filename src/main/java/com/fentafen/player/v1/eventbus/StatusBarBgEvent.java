package com.fentafen.player.v1.eventbus;

/**
 * Asks the host to change the status bar background; the value tells whether the player is full
 * screen ("true"/"false").
 */
public class StatusBarBgEvent {
    final String value;

    public StatusBarBgEvent(String value) {
        this.value = value;
    }
}
