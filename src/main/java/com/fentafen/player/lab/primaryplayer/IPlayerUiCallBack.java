/*
 * Declares what the player's UI logic reports back to its module: play, pause, prepare, buffering
 * and progress changes, completion, timeouts and media errors, along with the retry flag it reads
 * and resets.
 */
package com.fentafen.player.lab.primaryplayer;

/**
 * What the player's UI logic reports back to its player module.
 */
public interface IPlayerUiCallBack {

    void requestStopLoadVideo4Network();

    boolean allowAutoPlayNextVideo();

    int onPlayComplete();

    void onVideoViewTimeout();

    boolean onMediaPlayerError(int errorType, String msg);

    void onPlayUrlTimeout();

    boolean isRetryPlay();

    void resetRetryFlag();

    void onPlay();

    void onPause();

    void onPrepare();

    void onBufferChange(boolean bufferStart);

    void onPlayProgressChange(int current, int duration);
}
