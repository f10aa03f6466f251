package com.fentafen.player.impl;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * A play view: the view that shows the picture plus the controls of the player behind it.
 * Commands: 256 hand the view over (keep playing state), 258 screen-lock query, 259 play url type
 * (1 local file, 0 network), 261 canvas type (Integer).
 */
public interface ILabPlayer extends IMediaPlayer {

    View getVideoView();

    void setVideoPath(String url, Map<String, String> headers, Bundle extras);

    void setVideoSize(int width, int height);

    void setVideoViewSize(int width, int height, boolean reLayout);

    void setBurden(Bundle burden);

    Bundle getBurden();

    int getDecodeType();

    int command(int what, Object value);

    void start();

    void pause();

    void seekTo(int msec);

    boolean isPlaying();

    boolean isInPlaybackState();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    void stopPlayback(boolean clearTargetState);
}
