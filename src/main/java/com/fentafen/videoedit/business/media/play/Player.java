/*
 * Declares a playback view driven by the editor engine: three setVideo overloads load clip paths
 * with a time range, a project path or splice frames, and the other methods play, pause, seek and
 * query playback. Positions and durations are floats in seconds.
 */
package com.fentafen.videoedit.business.media.play;

import com.fentafen.videoedit.business.media.edit.data.SpliceFrame;

/**
 * A view that plays the edited sequence through the editor engine; times in seconds.
 */
public interface Player {

    void setVideo(String[] filePaths, float startSeconds, float endSeconds, int randomType, int renderQuality, String rootFolderPath, SpliceFrame frames) throws Exception;

    void setVideo(String[] filePaths, String projectPath);

    void setVideo(String[] filePaths, String projectPath, SpliceFrame spliceFrame);

    void play();

    void pause();

    void replay();

    void seek(float position, int type);

    boolean isPlaying();

    boolean isPlayCompleted();

    float getCurrentPosition();

    float getDuration();

    void setFitMode(int fitMode);

    void setFrameRatio(float frameRatio);

    void showCoverIcon(boolean show);
}
