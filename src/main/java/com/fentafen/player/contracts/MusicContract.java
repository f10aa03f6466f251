package com.fentafen.player.contracts;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.player.bean.MusicBean;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

/**
 * A sound's page: its details, the videos that use it and its download.
 */
public interface MusicContract {

    interface IMusicView {

        void onRequestDetailSucess(MusicBean bean, String response);

        void onRequestDetailFailure();

        void onRequestReletSucess(List<CardDataItemForPlayer> cardDataItems, boolean refresh);

        void onRequestReletFailure();

        void onRequestCount(int count);

        void onMusicDownFinished();

        void enableLoadMoreTips(boolean enable);
    }

    /**
     * Holds the view and the page it lives in; results are delivered only while that page is
     * active.
     */
    abstract class IMusicPresenter {
        protected final IMusicView mView;
        protected final BaseImpl baseImpl;

        public IMusicPresenter(IMusicView view, BaseImpl baseImpl) {
            this.mView = view;
            this.baseImpl = baseImpl;
        }

        protected boolean isActive() {
            return baseImpl != null && baseImpl.isActive();
        }

        public abstract void queryMusicDetialById(String musicid);

        public abstract void queryRelatvMusicListById(String musicid, boolean isRefresh);

        public abstract void startMusicDownload(MusicBean bean);
    }
}
