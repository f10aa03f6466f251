/*
 * Loads the recommend video feed for a player page, from a local cache and from the server, and
 * hands the parsed cards to an IPlayDataView. A first load checks cache age and the dirty flags in
 * DataInfo, then either shows the cached cards alone or shows them and fetches fresh data after a
 * 300 ms delay. Refresh and load-more build request parameters, advancing the page number, and run
 * one shared pipeline. That pipeline parses the response, caches refresh results, sends statistics
 * and delivers cards on the main thread. The pipeline shares mView, isLoadingData, mPageToken and
 * dataInfo with every caller, and each callback checks mView because onDestroy clears it.
 */
package com.fentafen.player.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.DYPlayerManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.DataMother;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.model.v1.ModuleListItem;
import com.fentafen.commonbusiness.model.v1.PageStateData;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.download.DownloadContext;
import com.fentafen.player.multicontent.MultiContentManager;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.thread.UIHandlerUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

public class RecommendDataLoadStrategy implements IPlayDataLoadStrategy {
    /**
     * Read once when the object is built, so later page changes in the player manager are not
     * seen; it remaps the nav id in the constructor and is copied onto every delivered card.
     */
    private boolean isAtDouyinPage = DYPlayerManager.getInstance().isAtDYPlayPage();
    private DataLoadHelper mDataLoadHelper;
    private IPlayDataView mView;
    /**
     * Impression id from the most recent valid response; an invalid response leaves the previous
     * value, which is still passed to onLoadCardDataSucess.
     */
    private String mPageToken;
    private boolean mIsRefresh = false;
    private final int mNavId;
    private final String multiContentPage;
    private static final String TAG = "Recommend";

    /**
     * Reset to true at each first load; set false when the cache is empty or fails, so the cache
     * completion callback does not report completion while the server refresh it started is still
     * running.
     */
    private boolean isLocalOk = true;

    /**
     * Holds the page number and dirty flags; the page number moves when request parameters are
     * built, not when a response arrives.
     */
    private DataInfo dataInfo;

    /**
     * Set true whenever the shared pipeline is subscribed and cleared by its error or completion
     * callback, and by the cache-only completion callback.
     */
    private boolean isLoadingData;

    /**
     * Cleared to empty before each parse, so a failure during parsing reports an empty trace id
     * rather than the one from an earlier response.
     */
    private String recordTraceId;

    /**
     * Holds the start timestamp first and is then overwritten with the elapsed milliseconds;
     * overlapping loads share this one field.
     */
    private long apiDuration;

    public RecommendDataLoadStrategy(IPlayDataView view, int navId, String multiContentPage) {
        mView = view;
        // Nav id 1 becomes 6 on that page, so both the request and the cache key use 6, for
        // example a database key of 618 instead of 118.
        if(navId == 1 && isAtDouyinPage){
            navId = 6;
        }
        this.mNavId = navId;
        this.multiContentPage = multiContentPage;
        mDataLoadHelper = new DataLoadHelper();
        dataInfo = new DataInfo();
    }

    /**
     * Delegates with the database key derived from the possibly remapped nav id.
     */
    public void checkNeedRefreshAsyn(CardDatPresenter.CheckResult checkResult) {
        mDataLoadHelper.checkNeedRefreshAsync(getRecmdChannelDbKey(mNavId), checkResult);
    }


    @Override
    public void firstTimeLoadData() {
        loadDataFromRecommendAndCheckLocalFirst();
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
        // Always false: this strategy never reports a user switch.
        return false;
    }

    @Override
    public boolean judgeDirtyReason(int reason) {
        return PageStateData.DirtyReason.dataInvalidReasonTrigered(reason);
    }

    @Override
    public void loadMore() {
        loadDataFromRecommend(false);
    }

    /**
     * Only drops the view; requests already running still finish, but their callbacks skip view
     * work. Cancelling them relies on the disposables handed over through onCreateDisposable.
     */
    @Override
    public void onDestroy() {
        mView = null;
    }


    @Override
    public String queryCacheDataById() {
        // Synchronous database read that runs on the caller's thread.
        return mDataLoadHelper.queryCacheDataByIdSync(getRecmdChannelDbKey(mNavId));
    }

    @Override
    public void refresh() {
        loadDataFromRecommend(true);
    }

    @Override
    public boolean supportCache() {
        return true;
    }

    @Override
    public String toString() {
        return "RecommendDataLoadStrategy{" +
                "mNavId=" + mNavId +
                ", dataInfo=" + dataInfo +
                '}';
    }


    @Override
    public void updateItemOpResult(CardDataItemForPlayer cardDataItemForPlayer) {
        // Updates the cached entry stored under this channel's database key.
        mDataLoadHelper.updateItemOpResult(getRecmdChannelDbKey(mNavId), cardDataItemForPlayer);
    }

    /**
     * 加载推荐频道数据
     *
     * @param isRefresh 是否是刷新加载，false 为加载更多， true 刷新加载
     */
    private void loadDataFromRecommend(final boolean isRefresh) {
        // Stored before the branch; the load-more path below reads it back as its refreshing flag.
        mIsRefresh = isRefresh;
        if (mIsRefresh) {
            // Without a multi-content page the feed refreshes at once. With one, the feed refresh
            // starts only after the module list call finishes, whether it succeeds or fails.
            if(TextUtils.isEmpty(multiContentPage)){
                Disposable disposable = loadDataFromRecommend(loadDataFromRecommendFlowable(true), false,mNavId,true);
                if(mView != null && disposable != null){
                    mView.onCreateDisposable(disposable);
                }
            }else{
                Map<String, Object> params = new HashMap<>();
                params.put("pageName", multiContentPage);
                // The feed request starts only inside the success or error consumer, so a slow
                // module-list call delays the feed.
                ApiClient.getInstance().getApiService().getModuleList(params)
                        .compose(RxHelp.applySchedulers_io2main_flowable())
                        .subscribe(new Consumer<ServerDataResult<List<ModuleListItem>>>() {
                            @Override
                            public void accept(ServerDataResult<List<ModuleListItem>> listServerDataResult) throws Exception {
                                    // The feed starts before the module list is inspected, so an
                                    // empty or null list still refreshes the feed.
                                    Flowable<ResponseBody> responseBodyFlowable = loadDataFromRecommendFlowable(true);
                                    Disposable disposable = loadDataFromRecommend(responseBodyFlowable, false,mNavId,true);
                                    if(mView != null && disposable != null){
                                        mView.onCreateDisposable(disposable);
                                    }
                                    if(listServerDataResult!=null && listServerDataResult.getData()!=null){
                                        // An empty list returns without touching the map, leaving
                                        // any earlier entry for this page name in place.
                                        if(listServerDataResult.getData().size()==0){
                                            return;
                                        }else{
                                            MultiContentManager.getInstance().getHasDataMap().put(multiContentPage, listServerDataResult.getData()
                                            );
                                        }
                                    }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getModuleList-api-exception:" + throwable.getMessage());
                                Disposable disposable = loadDataFromRecommend(loadDataFromRecommendFlowable(true), false,mNavId,true);
                                if(mView != null && disposable != null){
                                    mView.onCreateDisposable(disposable);
                                }
                            }
                        });
            }

        } else {
            // Load-more path: the action is sent as "up", results are not written to the cache,
            // and cards are appended without clearing first.
            Disposable disposable = loadDataFromRecommend(loadDataFromRecommendFlowable(isRefresh), false,mNavId,mIsRefresh);
            if(mView != null && disposable != null) {
                mView.onCreateDisposable(disposable);
            }
        }
    }

    /**
     * Always marks the load as refreshing, so results are cached and existing cards are cleared;
     * the cache-first path uses it with fromLocalCache true.
     */
    private void loadDataFromRecommend(Flowable<ResponseBody> flowable, boolean fromLocalCache) {
        Disposable disposable = loadDataFromRecommend(flowable, fromLocalCache, mNavId, true);
        if (mView != null && disposable != null) {
            mView.onCreateDisposable(disposable);
        }
    }


    /**
     * 加载数据前，先加载缓存的判断是否刷新（内存判断，可能涉及数据库查询，所以内部放在异步中）
     * 如果需要刷新或者页面脏，则获取server数据
     */
    private void loadDataFromRecommendAndCheckLocalFirst() {
        isLocalOk = true;
        // Built lazily, so nothing is read until a branch below subscribes. The database read and
        // parse run on an io thread and prime the helper's memory cache. A missing cache yields an
        // empty list, never null.
        Flowable<List<CardDataItemForPlayer>> localDataFlowable = Flowable.create(new FlowableOnSubscribe<List<CardDataItemForPlayer>>() {
            @Override
            public void subscribe(FlowableEmitter<List<CardDataItemForPlayer>> emitter) throws Exception {
                List<CardDataItemForPlayer> cardDataItemForPlayerList = null;
                String cached = mDataLoadHelper.queryCacheDataByIdSync(getRecmdChannelDbKey(mNavId));
                if (!TextUtils.isEmpty(cached)) {
                    ServerDataResult<VideoDataWrapper> wrapper = ApiClientCreator.createGson().fromJson(cached, new TypeToken<ServerDataResult<VideoDataWrapper>>() {
                    }.getType());
                    mDataLoadHelper.initMemeryCache(wrapper);
                    cardDataItemForPlayerList = convertServerData2Card(wrapper.getData(), true);
                }
                if (cardDataItemForPlayerList == null) {
                    cardDataItemForPlayerList = new ArrayList<>();
                }
                emitter.onNext(cardDataItemForPlayerList);
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<CardDataItemForPlayer>>() {
                    @Override
                    public void accept(List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                        if (mView != null) {
                            mView.onLoadCacheData(cardDataItemForPlayers, false);
                        }
                    }
                });

        mDataLoadHelper.checkNeedRefreshAsync(getRecmdChannelDbKey(mNavId), new CardDatPresenter.CheckResult() {
            @Override
            public void onResult(boolean needRefresh) {
                // The cache-only branch is taken when no time-based refresh is needed and the data
                // is either clean or dirty without reasons 4, 1, 16 or 2. Example: needRefresh
                // false and dirty only for reason 8 goes here; any of the other four reasons goes
                // to the server.
                if (!needRefresh && (!getDataInfo().isDataDirty()
                        || (!getDataInfo().dirtyReason(4)
                        && !getDataInfo().dirtyReason(1)
                        && !getDataInfo().dirtyReason(16)
                        && !getDataInfo().dirtyReason(2)))) {
                    // Only dirty reason 8 subscribes to the cache; otherwise this branch starts no
                    // load and leaves isLoadingData unchanged.
                    if (getDataInfo().dirtyReason(8)) {
                        Disposable localDisposable =
                                localDataFlowable.subscribe(new Consumer<List<CardDataItemForPlayer>>() {
                                    @Override
                                    public void accept(List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                                        // An empty cache falls back to a server refresh. Because
                                        // isLocalOk becomes false, the completion callback below
                                        // then skips onloadCardComplete, and the server pipeline
                                        // reports completion itself.
                                        if (cardDataItemForPlayers.isEmpty()) {
                                            isLocalOk = false;
                                            loadDataFromRecommend(true);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        isLocalOk = false;
                                        loadDataFromRecommend(true);
                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // Completion still runs after the fallback refresh has
                                        // started, and it clears isLoadingData even though the
                                        // server pipeline set it to true.
                                        isLoadingData = false;
                                        if (isLocalOk && mView != null) {
                                            mView.onloadCardComplete();
                                        }
                                    }
                                });
                        if (mView != null) {
                            mView.onCreateDisposable(localDisposable);
                        }
                    }
                } else {
                    // Server branch: the cached cards are shown first, then the request goes out.
                    // Because fromLocalCache is true, statistics are tagged "3" and the card list
                    // is cleared first.
                    loadDataFromRecommend(localDataFlowable.observeOn(Schedulers.io())
                            .flatMap(new Function<List<CardDataItemForPlayer>, Publisher<ResponseBody>>() {
                                @Override
                                public Publisher<ResponseBody> apply(List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                                    if (mView != null) {
                                        // Posting to the main thread is needed because this code
                                        // now runs on an io thread.
                                        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mView != null) {
                                                    mView.onLoadCacheData(cardDataItemForPlayers, true);
                                                }
                                            }
                                        });
                                    }
                                    // The 300 ms delay gives the posted cache delivery time to
                                    // reach the view before the server result follows.
                                    return loadDataFromRecommendFlowable(true).delay(300, TimeUnit.MILLISECONDS);
                                }
                            }), true);
                }
            }
        });
    }

    /**
     * Builds the parameters and returns a cold Flowable, so the request is sent only when the
     * shared pipeline subscribes. Building the parameters still advances the page number and may
     * clear the install flag even if nothing ever subscribes.
     */
    private Flowable<ResponseBody> loadDataFromRecommendFlowable(boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageType", "play");
        if(DebugLog.isDebug()){
            params.put("debug", "1");
        }
        params.put("action", isRefresh ? "down" : "up");
        //page update at the moment of creating param.
        dataInfo.setPageNum(isRefresh);
        // Reads the page number after setPageNum, so the value sent already reflects this load.
        params.put("page", String.valueOf(dataInfo.getPageNum()));
        if (mNavId >= 0) {
            params.put("navId", mNavId);
        }
        // Per-nav counters are read from the global holder and clamped at zero. Only the local
        // copy is incremented, and the shown code never writes it back. Example: a stored refresh
        // count of 2 sends refreshTimes "3" on a refresh, while loadMoreTimes keeps its stored
        // value.
        int refreshCount = GlobalDeliverDataHolder.refreshCount.get(mNavId);
        int loadMoreCount = GlobalDeliverDataHolder.loadMoreCount.get(mNavId);
        refreshCount = Math.max(0, refreshCount);
        loadMoreCount = Math.max(0, loadMoreCount);
        if(isRefresh){
            refreshCount++;
        } else {
            loadMoreCount++;
        }
        params.put("refreshTimes", String.valueOf(refreshCount));
        params.put("loadMoreTimes", String.valueOf(loadMoreCount));
        if(DebugLog.isDebug()){
            DebugLog.e("loadDataFromRecommend", "mRecommendPage=" + dataInfo.getPageNum());
        }
        // The preference defaults to true when it is absent, so only the first request after
        // install sends "1". The flag is cleared at once, whether or not that request succeeds.
        if(SPTools.getInstance().getBoolean("oseaNewInstall", true)){
            params.put("newinstall", "1");
            SPTools.getInstance().putBoolean("oseaNewInstall", false);
        }else {
            params.put("newinstall", "0");
        }

        return ApiClient.getInstance().getApiService().getRecommendVideo(params);
    }

    /**
     * Shared pipeline. The map parses the body and sends statistics; the subscriber converts the
     * data to cards and delivers them to the view. The caller must hand the returned disposable to
     * the view so it can be cancelled.
     */
    private Disposable loadDataFromRecommend(Flowable<ResponseBody> flowable, final boolean fromLocalCache,final int navId,final boolean isRefreshing) {
        apiDuration = System.currentTimeMillis();
        isLoadingData = true;
        return flowable.map(new Function<ResponseBody, VideoDataWrapper>() {
            @Override
            public VideoDataWrapper apply(ResponseBody responseBody) throws Exception {
                recordTraceId = "";
                // The body can be read only once; the same string is parsed and reused in the
                // failure statistics.
                String resp = responseBody.string();
                ServerDataResult<VideoDataWrapper> result = ApiClientCreator.createGson().fromJson(resp, new TypeToken<ServerDataResult<VideoDataWrapper>>() {
                }.getType());
                recordTraceId = result.getTraceId();//记录最后一次的traceId.
                GlobalDeliverDataHolder.getInstance().trackId = result.getTraceId();
                // Play-URL timeouts are adjusted only when at least one video is present.
                if(result.getData()!=null && result.getData().getVideos()!=null && !result.getData().getVideos().isEmpty()){
                    DataMother.modifyPlayUrlTimeout(result.getData().getVideos());
                }

                apiDuration = System.currentTimeMillis() - apiDuration;
                String impressionId = "";
                if(result.getData()!=null && result.getData().isValid()){
                    impressionId = result.getData().getImpressionId();
                }
                // Only refreshing loads are cached. The shared preference key is passed along but
                // ignored, so the database key alone selects the entry.
                if (isRefreshing) {

                    checkIfNeedCacheOnLoadData(result, getRecmdChannelSpKey(navId), getRecmdChannelDbKey(navId));
                }
                if(result.getData()!=null && result.getData().getVideos()!=null && !result.getData().getVideos().isEmpty()) {
                    // The source tag is "3" for the cache-first path, "1" for a refresh and "2"
                    // for a load-more; a plain load-more therefore sends "2".
                    Statistics.sendRecommendLoadDataSuccess(fromLocalCache ? "3" : (isRefreshing ? "1" : "2"));
                    Statistics.sendRecommendFeedStatistic("0",apiDuration,fromLocalCache ? "3" : (isRefreshing ? "1" : "2"),impressionId,"ok");
                }
                else if (!TextUtils.equals(result.getCode(), "-4000")) {
                    if (null == result.getData()) {
                        // 上报错误，response数据格式错误
                        Statistics.sendRecommendLoadDataFail(resp,result.getTraceId());
                        Statistics.sendRecommendFeedStatistic("2",apiDuration,fromLocalCache ? "3" : (isRefreshing ? "1" : "2"),impressionId,"responseBody:"+resp);
                    } else if (null != result.getData().getVideos() && result.getData().getVideos().isEmpty()) {
                        // 上报数据size为0，未出现错误
                        Statistics.sendRecommendLoadDataEmpty(resp);
                        Statistics.sendRecommendFeedStatistic("1",apiDuration,fromLocalCache ? "3" : (isRefreshing ? "1" : "2"),impressionId,"responseBody:"+resp);
                    }
                }
                // Rx map may not emit null, so missing data becomes an empty wrapper and the
                // subscriber still runs.
                return null == result.getData() ? new VideoDataWrapper() : result.getData();
            }
        }).compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<VideoDataWrapper>() {
                    @Override
                    public void accept(VideoDataWrapper wrapper) throws Exception {

                        if (wrapper.isValid()) {
                            mPageToken = wrapper.getImpressionId();
                        }
                        // Refresh and cache loads clear the existing cards first; load-more
                        // appends to them.
                        List<CardDataItemForPlayer> list = convertServerData2Card(wrapper, fromLocalCache || isRefreshing);
                        if (mView != null) {
                            if (list != null) {
                                for (final CardDataItemForPlayer cardDataItemForPlayer : list) {
                                    cardDataItemForPlayer.setAtDouyinPage(isAtDouyinPage);
                                    // 移除该视频已有的短视频下载任务
                                    final OseaVideoItem oseaVideoItem = cardDataItemForPlayer != null ? cardDataItemForPlayer.getRealPerfectVideo() : null;
                                    // Cards without a video keep the page flag but skip
                                    // download-task removal.
                                    if (oseaVideoItem == null) {
                                        continue;
                                    }
                                    DownloadContext.shared().getShortDownloadControllerExt()
                                            .removeDownloadTaskAsync(oseaVideoItem.getVideoId());
                                }
                            }
                            // The dirty flag is cleared only while a view is attached, just before
                            // the cards are delivered.
                            getDataInfo().resetDirtyFlag();

                            mView.onLoadCardDataSucess(list, wrapper.getAdNew(), mPageToken);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Cleared here because an error ends the stream without reaching the
                        // completion action.
                        isLoadingData = false;
                        if (mView != null) {
                            getDataInfo().resetDirtyFlag();
                            // Page failure is recorded only while a view is attached, with the
                            // same 18 used for parsing and the cache key.
                            dataInfo.onloadPageFailure(18);
                            mView.onLoadCardDataFailure(throwable);
                        }
                        apiDuration = System.currentTimeMillis() - apiDuration;
                        // Failure statistics tell apart a missing network from other errors; both
                        // use the last recorded trace id and an empty impression id.
                        if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                            if(throwable!=null) {
                                Statistics.sendRecommendLoadDataFail(throwable.toString(), recordTraceId);
                                Statistics.sendRecommendFeedStatistic("2",apiDuration,fromLocalCache ? "3" : (isRefreshing ? "1" : "2"),"","throwable:"+throwable.toString());
                            }else {
                                Statistics.sendRecommendLoadDataFail("", recordTraceId);
                                Statistics.sendRecommendFeedStatistic("2",apiDuration,fromLocalCache ? "3" : (isRefreshing ? "1" : "2"),"","unknow");
                            }
                        }
                        else {
                            Statistics.sendRecommendLoadDataFail("网络不可用", recordTraceId);
                            Statistics.sendRecommendFeedStatistic("2",apiDuration,fromLocalCache ? "3" : (isRefreshing ? "1" : "2"),"","network error");
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                        // isLoadingData is cleared here on completion and in the error consumer.
                        if (mView != null) {
                            // The view is notified before isLoadingData is cleared, so a check
                            // made inside onloadCardComplete still sees true.
                            mView.onloadCardComplete();
                        }
                        isLoadingData = false;
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "loadDataFromRecommendOrFollow finish");
                        }
                    }
                });
    }


    private List<CardDataItemForPlayer> convertServerData2Card(VideoDataWrapper wrapper, boolean cleanFirst) {
        // A null parse result becomes an empty list, so callers never receive null.
        List<CardDataItemForPlayer> list = CardDataParseUtils.parseCardDataForOseaMediaItem(wrapper, 18, String.valueOf(mNavId), cleanFirst,
                18);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }


    private void checkIfNeedCacheOnLoadData(final ServerDataResult<VideoDataWrapper> wrapperServerDataResult, @SuppressWarnings("unused") String sp_key, int channel_id) {
        mDataLoadHelper.checkIfNeedCacheOnLoadData(wrapperServerDataResult, channel_id);
    }


    private boolean checkNeedRefreshSync(int navId, CardDatPresenter.CheckResult checkResult) {
        mDataLoadHelper.queryCacheDataByIdSync(navId);
        return System.currentTimeMillis() - mDataLoadHelper.getLastCacheTime() > Constants.AUTO_REFRESH_TIME_GAP;
    }

    private String getRecmdChannelSpKey(int navId) {
        // The nav id is appended directly, so nav id 6 gives the prefix followed by "6".
        return "pv_index_recommend_page_data" + navId;
    }

    private int getRecmdChannelDbKey(int navId) {
        // Encodes the nav id with a fixed suffix: nav id 6 gives 6 * 100 + 18 = 618, and nav id 0
        // gives 18.
        return navId * 100 + 18;
    }

}
