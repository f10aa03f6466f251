package com.fentafen.player.v1.eventbus;

/**
 * Posted when the inline player's view status (list, full screen, default) changes.
 */
public class PlayViewStatusEvent {
    final int status;

    public PlayViewStatusEvent(int status) {
        this.status = status;
    }
}
