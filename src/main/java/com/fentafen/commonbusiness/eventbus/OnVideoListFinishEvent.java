package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to close the video list (1: back pressed).
 */
public class OnVideoListFinishEvent {
    private int what;

    public OnVideoListFinishEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
