/*
 * Callback to start or stop playback, tagged with the request's source.
 */
package com.fentafen.app.ui;

public interface VideoViewPlayCallBack {
    int From_comment = 1;

    void ctrlPlay(boolean isPlay, int from);
}
