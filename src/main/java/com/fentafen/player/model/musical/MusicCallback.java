package com.fentafen.player.model.musical;

/**
 * Answer of a sound-info request: the reply body, or the failure.
 */
public interface MusicCallback {

    void onSuccess(String response);

    void onFailed(Exception e);
}
