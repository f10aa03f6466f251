/*
 * Callbacks for playback events, which OseaVideoView relays to each listener it holds weakly.
 */
package com.fentafen.videoedit.player;

public interface OseaVideoViewListener {
    void onPrepared();
    void onPlayProgress(float time);
    void onSeek(float time);
    void onShowCoverIcon(boolean isShow);
    void onComplete();
    void onPlay();
    void onPause();
    void onDestroy();
    void onError(Exception e);
}
