/*
 * Loads a user's posted videos page by page and feeds them to an IPlayDataView. Each load builds a
 * params map and lets the overridable request and nextPageToken pick the endpoint and the token.
 * It then parses the videos into player cards, stores the returned token in DataInfo and hands
 * cards and token to the view. A refresh never sends a token; a load-more sends the stored one and
 * ends at once when that token is empty. The view receives each request's disposable, and
 * onDestroy detaches the view so later callbacks reach nothing.
 */
package com.fentafen.player.presenter;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.UserVideoDataWrapper;
import com.fentafen.commonbusiness.model.v1.PageStateData;
import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * The videos a user posted, paged by the server's page token.
 */
public class VideoListUserPostStrategy implements IPlayDataLoadStrategy {

    /**
     * Cleared in onDestroy; every callback checks it for null before use.
     */
    protected IPlayDataView mView;
    protected final int mNavId;
    protected final String mMultiContentPage;
    protected final String mUserId;
    protected final int mPageIndex;
    /**
     * Holds the page token between loads and the dirty flag that gates firstTimeLoadData.
     */
    protected final DataInfo dataInfo;
    /**
     * Set when a request starts and cleared on error or completion; the early return for the last
     * page never sets it.
     */
    protected boolean isLoadingData;

    public VideoListUserPostStrategy(IPlayDataView view, int navId, String multiContentPage, String userId, int pageIndex) {
        mView = view;
        mNavId = navId;
        mMultiContentPage = multiContentPage;
        mUserId = userId;
        mPageIndex = pageIndex;
        dataInfo = new DataInfo();
        // Marked dirty from the start so the first firstTimeLoadData call issues a request.
        dataInfo.setDataDirty(true);
    }

    /**
     * The request for one page; the page token is left out for the first page.
     */
    protected Flowable<? extends BaseVideoItemWrap> request(Map<String, Object> params) {
        params.put("userId", mUserId);
        return ApiClient.getInstance().getApiService().getUserVideos(params)
                .compose(RxHelp.<UserVideoDataWrapper>transformerServerDataForFlowable());
    }

    /**
     * The token of the page after this one.
     */
    protected String nextPageToken(BaseVideoItemWrap page) {
        return ((UserVideoDataWrapper) page).getPageToken();
    }

    /**
     * refresh true asks for the first page with no token; false asks for the page after the stored
     * token.
     */
    private void loadData(boolean refresh) {
        // The server gave no token after the last page: there is nothing more to ask for.
        if (!refresh && "".equals(dataInfo.getPageToken())) {
            if (mView != null) {
                // With no token left, the view is told the load is complete and no request is
                // made.
                mView.onloadCardComplete();
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // A refresh ignores any stored token; a load-more with a null token also sends none, so it
        // asks for the first page.
        if (!refresh && !TextUtils.isEmpty(dataInfo.getPageToken())) {
            params.put("pageToken", dataInfo.getPageToken());
        }
        // Marked before the request is built; only the error and completion callbacks reset it,
        // not each page.
        isLoadingData = true;
        Disposable disposable = request(params)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(wrap -> {
                    // With no view attached the page is dropped, and neither the dirty flag nor
                    // the token is updated.
                    if (mView != null) {
                        List<CardDataItemForPlayer> cards = new ArrayList<>();
                        // cards starts empty, is handed to filterData and then passed to the view
                        // as this page's result; the time is taken when the page arrives.
                        CardDataParseUtils.filterData(mPageIndex, mPageIndex, String.valueOf(mNavId), cards, null, System.currentTimeMillis(), wrap.getVideos(), false);
                        dataInfo.resetDirtyFlag();
                        String next = nextPageToken(wrap);
                        // The stored token decides the next loadMore: an empty token makes it call
                        // only onloadCardComplete.
                        dataInfo.setPageToken(next);
                        mView.onLoadCardDataSucess(cards, null, next);
                    }
                }, throwable -> {
                    // In RxJava an error ends the stream without a completion call, so the flag
                    // must be cleared here as well.
                    isLoadingData = false;
                    if (mView != null) {
                        mView.onLoadCardDataFailure(throwable);
                    }
                }, () -> {
                    isLoadingData = false;
                    if (mView != null) {
                        mView.onloadCardComplete();
                    }
                });
        // The view receives each request's disposable; this strategy keeps no reference of its
        // own.
        if (mView != null) {
            mView.onCreateDisposable(disposable);
        }
    }

    @Override
    public void firstTimeLoadData() {
        // Loads only while DataInfo is marked dirty.
        if (dataInfo.isDataDirty()) {
            loadData(true);
        }
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    public DataInfo getDataInfo() {
        return dataInfo;
    }

    @Override
    public boolean isLoadingData() {
        return isLoadingData;
    }

    @Override
    public boolean isUserChanged() {
        return false;
    }

    @Override
    public boolean judgeDirtyReason(int reason) {
        // The decision is left entirely to PageStateData.DirtyReason.
        return PageStateData.DirtyReason.anyReasonTrigered(reason);
    }

    @Override
    public void updateItemOpResult(CardDataItemForPlayer cardDataItemForPlayer) {
    }

    /**
     * No cache is kept: supportCache is false and the lookup returns an empty id.
     */
    @Override
    public String queryCacheDataById() {
        return "";
    }

    @Override
    public void onDestroy() {
        // Only the view is dropped; a request in flight still runs, and its callbacks skip the
        // view because of the null checks.
        mView = null;
    }

    @Override
    public boolean supportCache() {
        return false;
    }

    /**
     * The result callback is not invoked here.
     */
    @Override
    public void checkNeedRefreshAsyn(CardDatPresenter.CheckResult checkResult) {
    }
}
