package com.fentafen.videoedit.business.media.play;

/**
 * Controls bound to a Player: the player reports its state here, and the controls report the
 * user's moves to their listeners. Times in seconds.
 */
public interface PlayController {

    interface OnPlayPreparedListener {

        void onPrepared();
    }

    interface OnSeekBarChangedListener {

        void onProgressChangedByUserTouch(float progress);

        void onStopTrackingTouch(float progress);

        void onPlayProgress(float time);

        void onPlayPause();
    }

    interface OnPlayCompletedListener {

        void onPlayCompleted(float time, Player player);
    }

    void setPlayer(Player player);

    void setOnPlayPreparedListener(OnPlayPreparedListener listener);

    void setOnSeekBarChangedListener(OnSeekBarChangedListener listener);

    void setOnPlayCompletedListener(OnPlayCompletedListener listener);

    void onSetPlayPosition(float startPosition, float endPosition);

    void onClipChanged();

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
