package com.fentafen.player.v1.eventbus;

/**
 * Posted when the player view changed its status; MainActivity brings its tabs to the front on 2
 * and sends them back on 1.
 */
public class PlayViewStatusChangedEvent {
    final int status;

    public PlayViewStatusChangedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
