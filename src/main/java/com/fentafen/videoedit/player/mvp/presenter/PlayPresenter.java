/*
 * Relays each player command unchanged to the matching do-prefixed method on the view it wraps,
 * and holds no player state of its own. The view is bound once, when the presenter is made, and
 * this presenter registers itself back on that view.
 */
package com.fentafen.videoedit.player.mvp.presenter;

import androidx.core.util.Preconditions;

import com.fentafen.core.base.mvp.BasePresenter;

public class PlayPresenter extends BasePresenter implements PlayContract.Presenter {
    private PlayContract.View mView;

    /**
     * Private, so create is the only way to get an instance. A null view makes checkNotNull throw
     * before setPresenter runs.
     */
    private PlayPresenter(PlayContract.View view) {
        mView = Preconditions.checkNotNull(view);
        mView.setPresenter(this);
    }

    public static PlayPresenter create(PlayContract.View v) {
        return new PlayPresenter(v);
    }

    @Override
    public void enableDragVideoView(boolean enable) {
        mView.doEnableDragVideoView(enable);
    }

    @Override
    public void pause() {
        mView.doPause();
    }

    @Override
    public void play() {
        mView.doPlay();
    }

    @Override
    public void seek(float offset, int animation) {
        mView.doSeek(offset, animation);
    }

    @Override
    public void setFitMode(int mode) {
        mView.doSetFitMode(mode);
    }

    @Override
    public void setFrameRatio(float range) {
        mView.doSetFrameRatio(range);
    }

    @Override
    public void setFrameRatio(float currentAspect, float targetAspect) {
        mView.doSetFrameRatio(currentAspect, targetAspect);
    }

    @Override
    public void showCoverIcon(boolean status) {
        mView.doShowCoverIcon(status);
    }

    @Override
    public void updateControllerUI() {
        mView.doUpdateControllerUI();
    }
}
