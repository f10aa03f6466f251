/*
 * The view gets its presenter through setPresenter. Each Presenter method has a View counterpart
 * named with a "do" prefix and taking the same parameter types, so a command passes from presenter
 * to view.
 */
package com.fentafen.videoedit.player.mvp.presenter;

/**
 * The editor's player view (OseaVideoView) and the presenter that drives it.
 */
public interface PlayContract {

    interface View {

        void setPresenter(PlayPresenter presenter);

        void doPlay();

        void doPause();

        void doSeek(float time, int type);

        void doSetFitMode(int mode);

        void doSetFrameRatio(float ratio);

        /**
         * Two-aspect overload, paired with Presenter.setFrameRatio(currentAspect, targetAspect).
         */
        void doSetFrameRatio(float currentAspect, float targetAspect);

        void doEnableDragVideoView(boolean enable);

        void doShowCoverIcon(boolean isShow);

        void doUpdateControllerUI();
    }

    interface Presenter {

        void play();

        void pause();

        void seek(float offset, int animation);

        void setFitMode(int mode);

        void setFrameRatio(float range);

        void setFrameRatio(float currentAspect, float targetAspect);

        void enableDragVideoView(boolean enable);

        void showCoverIcon(boolean status);

        void updateControllerUI();
    }
}
