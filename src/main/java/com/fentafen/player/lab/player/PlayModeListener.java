package com.fentafen.player.lab.player;

/**
 * Progress of a play-mode task that resolves the play address of one video.
 */
public interface PlayModeListener {

    void onPreExecute(PerVideoData perVideoData);

    void onDoing(PerVideoData perVideoData);

    void onPostExecute(PerVideoData perVideoData, Result result);

    void onError(PerVideoData perVideoData, Result result);
}
