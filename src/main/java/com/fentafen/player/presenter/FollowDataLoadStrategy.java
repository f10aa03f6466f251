/*
 * Loads the followed-users video feed for the player page and hands card lists to an
 * IPlayDataView. Every load path ends in one private pipeline that parses the response body,
 * records the trace id and statistics, may cache a network refresh, then converts the videos to
 * cards and notifies the view. The first load shows locally cached cards before it requests the
 * network, while refresh and loadMore request the network directly. The shared state is the page
 * token in dataInfo, the isLoadingData flag and the user id captured when a load completes. Each
 * returned Disposable is passed to the view through onCreateDisposable.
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
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.DataMother;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.model.v1.PageStateData;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

/**
 * 负责 关注列表 feed 流数据加载
 */
public class FollowDataLoadStrategy implements IPlayDataLoadStrategy {

    private static final String TAG = "Follow";

    /**
     * Cleared by onDestroy; every callback checks it for null, so results arriving after destroy
     * are dropped.
     */
    private IPlayDataView mView;
    private DataInfo dataInfo;
    /**
     * Read by isLoadingData(); true from the start of a pipeline until its completion or error
     * callback runs.
     */
    private boolean isLoadingData = false;
    /**
     * 记录上一次加载完成时登录用户的 id，用于判断用户是否变化
     */
    private String currentUserId;
    private DataLoadHelper mDataLoadHelper;
    /**
     * 请求参数 page，无 pageToken 时为 1
     */
    private int mFollowPage;

    public FollowDataLoadStrategy(IPlayDataView view) {
        mView = view;
        mDataLoadHelper = new DataLoadHelper();
        dataInfo = new DataInfo();
    }

    /**
     * An empty or null token is sent as an empty string and forces page to 1, so a refresh, whose
     * token has been cleared, always asks for the first page; otherwise page keeps its last value.
     */
    private Map<String, Object> buildRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageToken", TextUtils.isEmpty(dataInfo.getPageToken()) ? "" : dataInfo.getPageToken());
        params.put("pageType", "play");
        params.put("relation", "1");
        if (TextUtils.isEmpty(dataInfo.getPageToken())) {
            mFollowPage = 1;
        }
        params.put("page", String.valueOf(mFollowPage));
        return params;
    }

    private void checkIfNeedCacheOnLoadData(ServerDataResult<VideoDataWrapper> data, String key, int id) {
        mDataLoadHelper.checkIfNeedCacheOnLoadData(data, id);
    }

    /**
     * 将后台下来的数据，转成供卡片显示的数据对象
     *
     * @param stickTop 是否置顶，从本地加载或，下拉刷新需要
     */
    private List<CardDataItemForPlayer> convertServerData2Card(VideoDataWrapper data, boolean stickTop) {
        // Parses with the value 19, the same id this class passes to every DataLoadHelper call.
        List<CardDataItemForPlayer> cardDataItems = CardDataParseUtils.parseCardDataForOseaMediaItem(data, 19, "", stickTop, 19);
        // A null parse result becomes an empty list, so the view is never handed null.
        return cardDataItems == null ? new ArrayList<>() : cardDataItems;
    }

    /**
     * 从关注加载数据，真正加载数据的入口
     *
     * @param observable    数据来源
     * @param fromLocalData 是否是本地加载的，true 表示本地加载和网络刷新同时进行
     */
    private Disposable loadDataFromFollow(Flowable<ResponseBody> observable, final boolean fromLocalData, final boolean isRefresh) {
        // Set before subscribing. It is cleared by the completion action or the error action at the
        // end of the stream.
        isLoadingData = true;
        // Runs once per response: it reads the body as JSON into ServerDataResult, stores its
        // trace id globally, adjusts play URL timeouts when there are videos, and reports
        // statistics.
        Flowable fs = observable.map(new Function<ResponseBody, VideoDataWrapper>() {
            @Override
            public VideoDataWrapper apply(ResponseBody responseBody) throws Exception {
                // OkHttp's string() consumes the body, so it can be read only once; json is kept
                // for the failure and empty statistics below.
                String json = responseBody.string();
                Type type = new TypeToken<ServerDataResult<VideoDataWrapper>>() {
                }.getType();
                ServerDataResult<VideoDataWrapper> baseResult = ApiClientCreator.createGson().fromJson(json, type);
                GlobalDeliverDataHolder.getInstance().trackId = baseResult.getTraceId();
                if (baseResult.getData() != null && baseResult.getData().getVideos() != null && !baseResult.getData().getVideos().isEmpty()) {
                    DataMother.modifyPlayUrlTimeout(baseResult.getData().getVideos());
                }
                // Only a network refresh is cached: the first page reached through the local-first
                // path (fromLocalData true) and loadMore pages are not written.
                if (isRefresh) {
                    if (!fromLocalData) {// 只缓存非本地来源的刷新结果
                        checkIfNeedCacheOnLoadData(baseResult, "pv_index_follow_page_data", 19);
                    }
                }
                if (baseResult.getData() != null && baseResult.getData().getVideos() != null && !baseResult.getData().getVideos().isEmpty()) {
                    // Source code for statistics: 3 for the local-first path, 1 for a pull
                    // refresh, 2 for loadMore; e.g. fromLocalData false and isRefresh false give
                    // 2.
                    Statistics.sendFollowLoadDataSuccess(fromLocalData ? "3" : isRefresh ? "1" : "2");
                } else {
                    // Code -4000 suppresses reporting. Otherwise a null data block counts as a
                    // failure and an empty video list counts as empty; data with a null video list
                    // is reported as neither.
                    if (!TextUtils.equals(baseResult.getCode(), "-4000")) {
                        if (baseResult.getData() == null) {
                            Statistics.sendFollowLoadDataFail(json);
                        } else if (baseResult.getData().getVideos() != null && baseResult.getData().getVideos().isEmpty()) {
                            Statistics.sendFollowLoadDataEmpty(json);
                        }
                    }
                }
                // RxJava 2 forbids null from map, so a missing data block becomes an empty wrapper
                // and still reaches the success consumer.
                return baseResult.getData() == null ? new VideoDataWrapper() : baseResult.getData();
            }
        });
        return fs.compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<VideoDataWrapper>() {
                    @Override
                    public void accept(VideoDataWrapper data) throws Exception {
                        // The token advances only for a valid wrapper; otherwise it stays, so the
                        // next loadMore sends the same token again.
                        if (data.isValid()) {
                            dataInfo.setPageToken(data.getPageToken());
                        }
                        // 本地进的，从本地刷新出来的，下拉刷新出来的卡片，都需要做置顶
                        List<CardDataItemForPlayer> cardItemDatas = convertServerData2Card(data, fromLocalData || isRefresh);
                        if (mView != null) {
                            mView.onLoadCardDataSucess(cardItemDatas, data.getAdNew(), dataInfo.getPageToken());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // In Reactive Streams, error and completion exclude each other, so each of
                        // the two callbacks must clear the flag itself.
                        isLoadingData = false;
                        if (mView != null) {
                            mView.onLoadCardDataFailure(e);
                        }
                        // Records the exception text only when the network is up; without a
                        // network it records a fixed message instead.
                        if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                            if (e != null) {
                                Statistics.sendFollowLoadDataFail(e.toString());
                            }
                        } else {
                            Statistics.sendFollowLoadDataFail("网络不可用");
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mView != null) {
                            mView.onloadCardComplete();
                        }
                        isLoadingData = false;
                        // Records the user id only on successful completion; isUserChanged
                        // compares against this value.
                        currentUserId = PvUserInfo.getInstance().getUserId();
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "loadDataFromRecommendOrFollow finish");
                        }
                    }
                });
    }

    /**
     * 从网络加载关注数据
     */
    private Disposable loadDataFromFollow(boolean isRefresh) {
        // Both refresh and loadMore come here; they differ only in whether refresh already cleared
        // the token and whether the result gets cached.
        Map<String, Object> params = buildRequestParams();
        Flowable<ResponseBody> observable = ApiClient.getInstance().getApiService().getFollowUserVideoList(params);
        return loadDataFromFollow(observable, false, isRefresh);
    }

    /**
     * 从关注页 加载数据， 先从本地缓存加载，再进行网络刷新。
     */
    private Disposable loadDataFromFollowAndCheckLocalFirst() {
        // Emits exactly one card list, empty when nothing is cached, then completes; an exception
        // thrown while parsing here becomes an error in the stream and reaches the error consumer
        // of the main pipeline.
        Flowable<ResponseBody> observable = Flowable.create(new FlowableOnSubscribe<List<CardDataItemForPlayer>>() {
            @Override
            public void subscribe(FlowableEmitter<List<CardDataItemForPlayer>> emitter) throws Exception {
                String cacheData = mDataLoadHelper.queryCacheDataByIdSync(19);
                List<CardDataItemForPlayer> result = null;
                if (!TextUtils.isEmpty(cacheData)) {
                    Type type = new TypeToken<ServerDataResult<VideoDataWrapper>>() {
                    }.getType();
                    ServerDataResult<VideoDataWrapper> baseResult = ApiClientCreator.createGson().fromJson(cacheData, type);
                    // Drops the cached page token so the cached copy carries no token into the
                    // memory cache or the cards.
                    baseResult.getData().setPageToken(null);
                    mDataLoadHelper.initMemeryCache(baseResult);// 缓存从本地拿出来的数据
                    result = convertServerData2Card(baseResult.getData(), true);
                }
                // Sending an empty list when the cache is missing keeps the chain going, so the
                // network request below still runs.
                emitter.onNext(result == null ? new ArrayList<CardDataItemForPlayer>() : result);
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<CardDataItemForPlayer>>() {
                    // Runs on the main thread because of the preceding observeOn; the view gets
                    // this callback, with true as the second argument, even for an empty list.
                    @Override
                    public void accept(List<CardDataItemForPlayer> cardDataWrapper) throws Exception {
                        if (mView != null) {
                            mView.onLoadCacheData(cardDataWrapper, true);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<CardDataItemForPlayer>, Publisher<ResponseBody>>() {
                    // The observeOn before this step moves it to an io thread; the request params
                    // are built only now, after the cache step, from the current dataInfo token.
                    @Override
                    public Publisher<ResponseBody> apply(List<CardDataItemForPlayer> cardDataWrapper) throws Exception {
                        Map<String, Object> params = buildRequestParams();
                        return ApiClient.getInstance().getApiService().getFollowUserVideoList(params);
                    }
                });
        // Because fromLocalData is true, this network result is counted as source 3, is not
        // cached, and its cards are pinned to the top.
        return loadDataFromFollow(observable, true, true);
    }

    @Override
    public void onDestroy() {
        // Only detaches the view; running requests are not disposed here, since their Disposables
        // were already handed to the view.
        mView = null;
    }

    @Override
    public void loadMore() {
        Disposable dis = loadDataFromFollow(false);
        if (mView != null && dis != null) {
            mView.onCreateDisposable(dis);
        }
    }

    @Override
    public void refresh() {
        // Clearing the token makes buildRequestParams send an empty token and page 1.
        dataInfo.setPageToken(null); // 重置pagetoken,从头开始下载
        Disposable dis = loadDataFromFollow(true);
        if (mView != null && dis != null) {
            mView.onCreateDisposable(dis);
        }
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
        // True only when a load has completed before, a user is logged in now, and the id differs;
        // e.g. recorded "a" and now logged in as "b" gives true, while logged out gives false.
        return !TextUtils.isEmpty(currentUserId) && PvUserInfo.getInstance().isLogin() && !TextUtils.equals(PvUserInfo.getInstance().getUserId(), currentUserId);
    }

    @Override
    public boolean judgeDirtyReason(int reason) {
        // Leaves this strategy's own DataInfo reasons aside and hands the whole check for the
        // given bits to PageStateData.
        return PageStateData.DirtyReason.anyReasonTrigered(reason);
    }

    @Override
    public void updateItemOpResult(CardDataItemForPlayer cardDataItemForPlayer) {
        mDataLoadHelper.updateItemOpResult(19, cardDataItemForPlayer);
    }

    @Override
    public String queryCacheDataById() {
        return mDataLoadHelper.queryCacheDataByIdSync(19);
    }

    @Override
    public void firstTimeLoadData() {
        Disposable dis = loadDataFromFollowAndCheckLocalFirst();
        if (mView != null && dis != null) {
            mView.onCreateDisposable(dis);
        }
    }

    @Override
    public boolean supportCache() {
        // Always true, so callers may use queryCacheDataById and checkNeedRefreshAsyn for this
        // feed.
        return true;
    }
    @Override
    public void checkNeedRefreshAsyn(CardDatPresenter.CheckResult checkResult) {
        mDataLoadHelper.checkNeedRefreshAsync(19, checkResult);
    }
}
