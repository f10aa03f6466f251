/*
 * The presenter is given its model with setModel and its view with setView. It holds the trim
 * window as start and end positions, the playing position and the total time, and the current
 * rotation as a VideoRotatePresenter.ROTATION. The view only builds its player, shows or hides
 * progress, enables its buttons and reacts to a cancelled export. destroy ends the presenter's
 * work.
 */
package com.fentafen.videoedit.ui.mvp;

import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;

/**
 * The trim/rotate page of an imported clip and its presenter.
 */
public interface VideoCutContract {

    interface View {

        void initVideoView();

        void showProgressView();

        void hideProgressView();

        void setEnableButtons();

        void onExportCancled();
    }

    abstract class Presenter {

        public abstract void setView(View view);

        public abstract void setModel(RecordWorksInfo worksInfo);

        public abstract void back();

        public abstract void saveDraft();

        public abstract void cancleExport();

        public abstract void destroy();

        public abstract boolean isVideoFilesExist();

        public abstract void nextStep(long duration);

        public abstract void rotate();

        public abstract void rotate(int position);

        /**
         * The parameter is a position in ms; getStartPositionMs is the matching getter.
         */
        public abstract void setStartSecond(long startPositionMs);

        public abstract void setPlayingPositionMs(long playingPositionMs);

        /**
         * Also takes ms, paired with getEndPositionMs.
         */
        public abstract void setEndSecond(long endPositionMs);

        public abstract long getStartPositionMs();

        public abstract long getEndPositionMs();

        public abstract void setTotalTime(long totalTime);

        public abstract long getTotalTime();

        public abstract void setRatio(int index, int ratio);

        public abstract VideoRotatePresenter.ROTATION getCurrentRotation();

        public abstract void seekToCurrentPostion();
    }
}
