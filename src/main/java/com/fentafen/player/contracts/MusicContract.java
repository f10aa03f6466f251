package com.fentafen.player.contracts;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpView;
import com.fentafen.player.bean.MusicBean;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

/**
 * A sound's page: its details, the videos that use it and its download.
 */
public interface MusicContract {

    interface IMusicView extends BaseMvpView {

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
    abstract class IMusicPresenter extends BaseMvpPresenter<IMusicView> {

        public IMusicPresenter(IMusicView view, BaseImpl baseImpl) {
            super(view, baseImpl);
        }

        public abstract void queryMusicDetialById(String musicid);

        public abstract void queryRelatvMusicListById(String musicid, boolean isRefresh);

        public abstract void startMusicDownload(MusicBean bean);
    }
}
