/*
 * Loads search results for a keyword and tab type page by page and hands them to an IPlayDataView
 * as player cards. refresh and loadMore set the page number in the shared DataInfo, then start a
 * request. The request's JSON body is parsed off the main thread, reported to statistics,
 * converted to cards, and delivered on the main thread. When the target page mSearchPage is ahead
 * of the current page, results are buffered in tempList and further pages are chained until the
 * target is reached, then delivered as one list. setSearchWord marks the data dirty so the next
 * firstTimeLoadData call refreshes, and onDestroy detaches the view.
 */
package com.fentafen.player.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.DataMother;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.model.v1.PageStateData;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.download.DownloadContext;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * @Description 搜索结果页
 * <p>
 */

public class SearchDataLoadStrategy implements IPlayDataLoadStrategy {

    private static final String TAG = "Follow";

    /**
     * Page size sent with every search request.
     */
    public static final int SIZE = 20;

    private boolean needReload;

    private IPlayDataView mView;

    private String keyWord;
    private String tabType;
    private int mSearchPage;
    private int isDouyinType; //1：抖音的搜索页，非1：其他
    private boolean isLoadingData = false;
    private DataInfo dataInfo; //数据信息

    /**
     * Cards from pages fetched before the target page mSearchPage is reached; replaced by an empty
     * list on each refresh and delivered as a whole once the target page arrives.
     */
    private List<CardDataItemForPlayer> tempList = new ArrayList<>();
    private DataLoadHelper mDataLoadHelper;

    /**
     * page is the target page to deliver up to; DataInfo starts at page 1, so a page above 1 makes
     * the first refresh fetch and buffer every earlier page first.
     */
    public SearchDataLoadStrategy(IPlayDataView playDataView, String keyWord, String tabType, int isDouyinType, int page) {
        this.mView = playDataView;
        this.keyWord = keyWord;
        this.tabType = tabType;
        mSearchPage = page;
        this.isDouyinType = isDouyinType;
        this.needReload = true;
        mDataLoadHelper = new DataLoadHelper();
        dataInfo = new DataInfo();
        dataInfo.setPageNum(1);
    }

    /**
     * Builds the request from the current keyword, tab and page, so refresh or loadMore must set
     * the page number before this runs; results are never marked as local cache here.
     */
    private Disposable loadData(boolean refresh) {
        Flowable<ResponseBody> responseBodyFlowable = ApiClient.getInstance().getApiService().getSearchResult(buildRequestParams());
        return loadData(responseBodyFlowable, false, refresh);
    }

    private Map<String, Object> buildRequestParams() {
        Map<String, Object> params = new HashMap();
        // A null keyword is sent as an empty string rather than left out.
        params.put("keyword", TextUtils.isEmpty(keyWord) ? "" : keyWord);
        params.put("tabType", tabType);
        params.put("size", SIZE);
        // Page is sent as a string while size stays an int.
        params.put("page", String.valueOf(dataInfo.getPageNum()));
        return params;
    }

    /**
     * Sets isLoadingData before subscribing and the completion action clears it; callers hand the
     * returned Disposable to the view so it can cancel the request.
     */
    private Disposable loadData(final Flowable<ResponseBody> flowable, final boolean fromLocalCache, final boolean isRefreshAction) {
        isLoadingData = true;
        return flowable.map(new Function<ResponseBody, List<OseaVideoItem>>() {
            @Override
            public List<OseaVideoItem> apply(ResponseBody rawVideoList) throws Exception {
                // Reading the body and parsing run inside the map step, which the io2main
                // transformer applied below moves off the main thread.
                String jsonData = rawVideoList.string();
                Type type = new TypeToken<ServerDataResult<List<OseaVideoItem>>>() {
                }.getType();
                ServerDataResult<List<OseaVideoItem>> serverDataResult = ApiClientCreator.createGson().fromJson(jsonData, type);
                // The trace id of every response, even one with no data, replaces the globally
                // held one.
                GlobalDeliverDataHolder.getInstance().trackId = serverDataResult.getTraceId();

                if (serverDataResult.getData() != null && serverDataResult.getData() != null && !serverDataResult.getData().isEmpty()) {
                    DataMother.modifyPlayUrlTimeout(serverDataResult.getData());
                }

                // Statistic source label is "3" when from local cache, else "1" for refresh and
                // "2" for load more; since fromLocalCache is always false on this path, only "1"
                // or "2" are sent.
                if (serverDataResult.getData() != null && serverDataResult.getData() != null && !serverDataResult.getData().isEmpty()) {
                    //加载成功
                    Statistics.sendFollowLoadDataSuccess(fromLocalCache ? "3" : (isRefreshAction ? "1" : "2"));
                } else {
                    // Responses with code -4000 send neither a failure nor an empty statistic;
                    // otherwise a null data field counts as a failure and an empty list as empty.
                    if (!TextUtils.equals(serverDataResult.getCode(), "-4000")) {
                        if (serverDataResult.getData() == null) {
                            Statistics.sendFollowLoadDataFail(jsonData);
                        } else if (serverDataResult.getData() != null && serverDataResult.getData().isEmpty()) {
                            Statistics.sendFollowLoadDataEmpty(jsonData);
                        }
                    }
                }
                // A null data field becomes an empty list, so the next map step and the subscriber
                // never see null.
                if (serverDataResult.getData() == null) {
                    return new ArrayList<>();
                }
                return serverDataResult.getData();
            }
        }).map(new Function<List<OseaVideoItem>, List<CardDataItemForPlayer>>() {
            @Override
            public List<CardDataItemForPlayer> apply(List<OseaVideoItem> oseaVideoItems) throws Exception {
                List<CardDataItemForPlayer> cardDataList = convertServerData2Card(oseaVideoItems, fromLocalCache);
                return cardDataList;
            }
        })
                .compose(RxHelp.<List<CardDataItemForPlayer>>applySchedulers_io2main_flowable())
                .subscribe(
                        new Consumer<List<CardDataItemForPlayer>>() {
                            @Override
                            public void accept(List<CardDataItemForPlayer> cardDataList) throws Exception {
                                boolean isTemp = false;
                                // Still below the target page: buffer this page and request the
                                // next one. Example with mSearchPage 3: pages 1 and 2 are
                                // buffered, then page 3 is appended and the combined list is
                                // delivered once.
                                if (mSearchPage > dataInfo.getPageNum()) {
                                    tempList.addAll(cardDataList);
                                    loadMore();
                                } else {
                                    // The buffer is used only on reaching the target page with
                                    // something buffered; past the target, or with nothing
                                    // buffered, just this page is delivered.
                                    if (mSearchPage == dataInfo.getPageNum() && tempList.size() > 0) {
                                        tempList.addAll(cardDataList);
                                        isTemp = true;
                                    }
                                    // hasVideo tells the search_result event whether the list
                                    // about to be delivered holds any card.
                                    boolean hasVideo = CollectionUtil.empty(isTemp ? tempList : cardDataList) ? false : true;
                                    //搜索结果统计
                                    new StatisticsRecoder().p("result", hasVideo ? 1 : 0).p("tabType", tabType).onEvent("search_result").record();
                                    if (mView != null) {
                                        //更新抖音item状态
                                        if (1 == isDouyinType) {
                                            // On this page type every delivered card is flagged,
                                            // and any short-video download task for its video id
                                            // is removed.
                                            List<CardDataItemForPlayer> updateDataList = isTemp ? tempList : cardDataList;
                                            if (updateDataList != null) {
                                                for (CardDataItemForPlayer cardData : updateDataList) {
                                                    cardData.setAtDouyinPage(true);
                                                    OseaVideoItem oseaVideo = cardData != null ? cardData.getRealPerfectVideo() : null;

                                                    // Cards without a real video have no id to cancel,
                                                    // so they are skipped.
                                                    if (oseaVideo == null) {
                                                        continue;
                                                    }

                                                    DownloadContext.shared().getShortDownloadControllerExt().removeDownloadTaskAsync(oseaVideo.getVideoId());
                                                }
                                            }

                                        }
                                        needReload = false;
                                        // Clearing the dirty flag keeps firstTimeLoadData from
                                        // reloading the same keyword.
                                        dataInfo.resetDirtyFlag();
                                        mView.onLoadCardDataSucess(isTemp ? tempList : cardDataList, null, "");
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mView != null) {
                                    // Failure is recorded in DataInfo only while a view is
                                    // attached.
                                    dataInfo.onloadPageFailure(30);
                                    mView.onLoadCardDataFailure(throwable);
                                }
                                // The failure statistic carries the throwable text when the
                                // network is up, and a fixed no-network message otherwise.
                                if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                                    if (throwable != null) {
                                        Statistics.sendFollowLoadDataFail(throwable.toString());
                                    }
                                } else {
                                    Statistics.sendFollowLoadDataFail("网络不可用");
                                }
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                if (mView != null) {
                                    mView.onloadCardComplete();
                                }
                                isLoadingData = false;
                                if (DebugLog.isDebug()) {
                                    DebugLog.w(TAG, "loadDataFromRecommendOrFollow finish");
                                }
                            }
                        }
                );
    }

    /**
     * Wraps the raw list in a VideoDataWrapper for CardDataParseUtils and turns a null parse
     * result into an empty list.
     */
    private List<CardDataItemForPlayer> convertServerData2Card(List<OseaVideoItem> oseaVideoList, boolean fromLocalCache) {
        VideoDataWrapper wrapper = new VideoDataWrapper();
        wrapper.setVideos(oseaVideoList);

        List<CardDataItemForPlayer> itemForPlayerList = CardDataParseUtils.parseCardDataForOseaMediaItem(wrapper, 30, "", fromLocalCache, 30);
        if (itemForPlayerList == null) {
            itemForPlayerList = new ArrayList<>();
        }
        return itemForPlayerList;
    }

    @Override
    public void firstTimeLoadData() {
        // Loads only when dirty, for example after setSearchWord accepted a new keyword; otherwise
        // the cards already shown stay.
        if (dataInfo.isDataDirty()) {
            refresh();
        }
    }

    @Override
    public boolean supportCache() {
        return false;
    }

    @Override
    public String queryCacheDataById() {
        return mDataLoadHelper.queryCacheDataByIdSync(30);
    }

    @Override
    public boolean judgeDirtyReason(int dirtyReason) {
        return PageStateData.DirtyReason.anyReasonTrigered(dirtyReason);
    }

    @Override
    public void checkNeedRefreshAsyn(CardDatPresenter.CheckResult mCheckResult) {
        mDataLoadHelper.checkNeedRefreshAsync(30, mCheckResult);
    }

    @Override
    public boolean isLoadingData() {
        return false;
    }

    @Override
    public boolean isUserChanged() {
        return false;
    }

    @Override
    public DataInfo getDataInfo() {
        return dataInfo;
    }

    @Override
    public void refresh() {
        // Page 1 and a fresh buffer, so pages buffered by an earlier target-page run do not leak
        // into this one.
        dataInfo.setPageNum(1);
        tempList = new ArrayList<>();
        Disposable disposable = loadData(true);
        if (mView != null && disposable != null) {
            mView.onCreateDisposable(disposable);
        }

    }

    public boolean setSearchWord(String keyWord) {
        // Accepts only a non-empty keyword different from the current one; otherwise it changes
        // nothing and returns false, so the caller knows whether to reload.
        if (!TextUtils.equals(keyWord, this.keyWord) && !TextUtils.isEmpty(keyWord)) {
            this.keyWord = keyWord;
            dataInfo.setDataDirty(true);
            return true;
        } else {
            return false;
        }
    }

    public boolean setSearchWord(String keyWord, int type) {
        if (!TextUtils.equals(keyWord, this.keyWord) && !TextUtils.isEmpty(keyWord)) {
            this.keyWord = keyWord;
            // Also moves the target page, so the next refresh buffers every page below it before
            // delivering.
            this.mSearchPage = type;
            dataInfo.setDataDirty(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loadMore() {
        // Advances the page before buildRequestParams reads it; the success callback also calls
        // this to chain pages while buffering toward the target page.
        dataInfo.setPageNum(dataInfo.getPageNum() + 1);
        Disposable disposable = loadData(false);
        if (mView != null && disposable != null) {
            mView.onCreateDisposable(disposable);
        }
    }

    @Override
    public void onDestroy() {
        // Requests already in flight keep running; their callbacks check mView and skip view
        // updates.
        mView = null;
    }

    @Override
    public void updateItemOpResult(CardDataItemForPlayer cardDataItem) {

    }
}
