/*
 * Presenter holds the view given to setView and clears it in onDestroy. Subclasses reach the page
 * through mView, which is null before setView and after onDestroy. The draft methods save, update
 * or measure a VSDraftEntity.
 */
package com.fentafen.videoedit.ui.mvp;

import com.fentafen.videoedit.business.media.data.VSDraftEntity;

/**
 * The video editor page and its presenter.
 */
public interface Contract {

    interface View {

        void showBottomView();

        void hideBottomView();

        void hideHideView(android.view.View view);

        void showVideoCutView();

        void showVolumeView();
    }

    abstract class Presenter {

        protected View mView;

        public void setView(View view) {
            mView = view;
        }

        /**
         * After this, calls on mView from subclasses must first check for null.
         */
        public void onDestroy() {
            mView = null;
        }

        /**
         * The kept length (s) of each clip of the draft.
         */
        public abstract float[] getDuration(VSDraftEntity vsDraftEntity);

        public abstract void nextStepClickEvent(long totalTime, int total);

        public abstract void saveVideoDraft(VSDraftEntity vsDraftEntity);

        public abstract void updateVideoDraft(VSDraftEntity vsDraftEntity);
    }
}
