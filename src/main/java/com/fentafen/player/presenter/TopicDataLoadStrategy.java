/*
 * Loads the videos of one group under a tab page by page and delivers them to an IPlayDataView as
 * player cards. refresh and loadMore both go through loadData, which builds the group request in
 * loadDataFromRecommendFlowable and subscribes with main-thread delivery. It converts results with
 * CardDataParseUtils.filterData and tracks isLoadingData and DataInfo's dirty flag. Data starts
 * dirty, so the first firstTimeLoadData call loads; setGroupId must run before a load for the
 * group id to be sent.
 */
package com.fentafen.player.presenter;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.v1.PageStateData;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组视频数据加载策略
 */

public class TopicDataLoadStrategy implements IPlayDataLoadStrategy {

    protected static final String TAG = "Recommend";

    protected IPlayDataView mView;
    protected final String   mNavId;
    protected DataLoadHelper mDataLoadHelper;
    protected int            pageSource;
    protected DataInfo dataInfo;
    /**
     * Start time in milliseconds of the latest request, written in loadData.
     */
    protected long             apiDuration;
    protected String groupId;
    protected boolean isLoadingData;
    protected String recordTraceId;

    public TopicDataLoadStrategy(IPlayDataView playDataView, String navId, String recordTraceId, int pageSource){
        this.mView = playDataView;
        this.mNavId = navId;
        this.pageSource = pageSource;
        mDataLoadHelper = new DataLoadHelper();
        dataInfo = new DataInfo();
        // Marked dirty so that firstTimeLoadData loads right away.
        dataInfo.setDataDirty(true);
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void updateItemOpResult(CardDataItemForPlayer cardDataItem) {
    }

    @Override
    public void firstTimeLoadData() {
        if (dataInfo.isDataDirty()) {
            loadData(true);
        }
    }

    @Override
    public boolean supportCache() {
        return false;
    }

    @Override
    public String queryCacheDataById() {
        return "";
    }

    @Override
    public boolean judgeDirtyReason(int dirtyReason) {
        return PageStateData.DirtyReason.anyReasonTrigered(dirtyReason);
    }

    @Override
    public void checkNeedRefreshAsyn(CardDatPresenter.CheckResult mCheckResult) {

    }

    @Override
    public boolean isLoadingData() {
        // Set when a request starts and cleared in the completion or error action.
        return isLoadingData;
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
        loadData(true);
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

    /**
     * Hands the Disposable to the view only while one is attached, letting it cancel the request.
     */
    private void loadData(boolean refresh){
        Flowable<ServerDataResult<List<OseaVideoItem>>> flowable = loadDataFromRecommendFlowable(refresh);
        Disposable disposable = loadData(flowable, false, refresh);
        if (mView != null && disposable != null) {
            mView.onCreateDisposable(disposable);
        }
    }

    private Disposable loadData(final Flowable<ServerDataResult<List<OseaVideoItem>>> flowable, final boolean fromLocalCache, final boolean refresh){
        apiDuration = System.currentTimeMillis();
        isLoadingData = true;
        // Schedulers are applied before the server-result transformer, which turns each
        // ServerDataResult into the video list the subscriber receives.
        return flowable.compose(RxHelp.<ServerDataResult<List<OseaVideoItem>>>applySchedulers_io2main_flowable())
                .compose(RxHelp.<List<OseaVideoItem>>transformerServerDataForFlowable())
                .subscribe(
                        new Consumer<List<OseaVideoItem>>() {
                            @Override
                            public void accept(List<OseaVideoItem> rawVideoList) throws Exception {
                                // loadData is only called with fromLocalCache false, so this flag
                                // equals refresh.
                                List<CardDataItemForPlayer> cardDataList = convertServerData2Card(rawVideoList, fromLocalCache || refresh);
                                if (mView != null) {
                                    dataInfo.resetDirtyFlag();
                                    mView.onLoadCardDataSucess(cardDataList, null, null);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mView != null) {
                                    dataInfo.onloadPageFailure(pageSource);
                                    mView.onLoadCardDataFailure(throwable);
                                }
                                // Cleared here too because RxJava calls either the error consumer
                                // or the completion action, never both.
                                isLoadingData = false;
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

    private List<CardDataItemForPlayer> convertServerData2Card(List<OseaVideoItem> oseaVideoList, boolean fromLocalCache) {
        List<CardDataItemForPlayer> itemForPlayerList = new ArrayList<>();
        // filterData fills itemForPlayerList in place; pageSource is passed for both of its first
        // two arguments, and String.valueOf turns a null nav id into "null".
        CardDataParseUtils.filterData(pageSource, pageSource, String.valueOf(mNavId), itemForPlayerList, null, System.currentTimeMillis(), oseaVideoList, false);
        return itemForPlayerList;
    }

    protected Flowable<ServerDataResult<List<OseaVideoItem>>> loadDataFromRecommendFlowable(boolean refresh) {
        Map<String, Object> bodyParams = new HashMap();
        bodyParams.put("tabType", mNavId);
        // DataInfo derives the page number from the refresh flag before it is read for the
        // request.
        dataInfo.setPageNum(refresh);
        bodyParams.put("page", String.valueOf(dataInfo.getPageNum()));
        // groupId stays null until setGroupId is called.
        bodyParams.put("groupId", groupId);// 分组ID
        bodyParams.put("size", 20);
        Flowable<ServerDataResult<List<OseaVideoItem>>> videoListFlowable = ApiClient.getInstance().getApiService().getGroupMediaData(bodyParams);
        return videoListFlowable;
    }

    public void setGroupId(String id) {
        this.groupId = id;
    }

}
