package com.fentafen.player.news;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelteno.view.webview.base.XWebView;
import com.pelteno.view.webview.base.jsbridge.MessageUtils;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.pelteno.view.webview.base.jsbridge.ResponseCallback;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.precache.IPreCacheProvider;
import com.fentafen.commonbusiness.component.precache.PreCacheModel;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.ShowFontDialogEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.H5RspInfo;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.db.PageViewInfo;
import com.fentafen.commonbusiness.model.db.PageViewInfo_Table;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.player.R;
import com.fentafen.player.friends.RecommendAndCommentFragment;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.photo.PhotoDetailActivity;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.precache.PreCacheController;
import com.fentafen.player.v1.deliver.StatisticsCollectorForNews;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.player.webview.PvWebView;
import com.fentafen.player.webview.PvBridgeHandler;
import com.fentafen.player.webview.WebViewInject;
import com.fentafen.utils.file.FileUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.system.CommonUtils;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.StringUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class OseaNewsDetailsFragment extends  RecommendAndCommentFragment implements OseaNewsDetailsMoreDialog.OnFontChangeListener, XWebView.OnWebLayoutListener, FriendViewClickListener, View.OnClickListener {
    private boolean isLoadPreCache;
    private boolean fromPushOrH5;
    PvWebView mWebView;
    private WebViewClientImpl mViewClient;
    public static final String KEY_NEW_DETAIL_FROM = "newsDetailFrom";
    public static final int LISTVIEW_SET_SELECTIONFROM_TOP = 0x0000012c;
    /**
     * webView 初始最低高度
     */
    public static final int MIN_WEBVIEW_HEIGIHT = 30;
    private ProgressBar bar;
    private SubscribeFriendCombinationView mSubscribeCombinationView;
    private float mWebViewHeight;
    private ImageView mPageMoreImg;
    private int mFontSize = 1;
    private View mPlaySyncView;
    private int offSetY;
    private int mediaInfoDataRequestStatus = 1;
    private boolean isRecord = false;
    private int mFirstPosition;
    private int mTitleBarHeight = 385;
    private int currentWebheight = 0;
    private boolean hasStartRequestHeight = false;
    private int requestWebHeightTime = 0;
    private Disposable repeatRequestDisposable;

    @Override
    protected boolean canRequestData() {
        return false;
    }

    private List<String> registerFunctionList = Arrays.asList("setNativeActionStatus",
            "setH5ActionStatus",
            "getNativePublicParams",
            "callLoginModule",
            "callBindPhoneModule",
            "setJumpUrl",
            "getNativeLogCollect");

    @Override
    protected View createHeaderView() {
        return initHeaderView();
    }

    @Override
    public boolean isNeedClientShow() {
        return true;
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(Global.getGlobalContext()).inflate(R.layout.osp_v3_news_details_header_view, null);
        // 这里只做webview的初始化 ，数据等下面webviewclient 的回调加载完成了触发
        mWebView = headerView.findViewById(R.id.news_details_header_webview);
        registerWebViewHandler();
        mPlaySyncView = headerView.findViewById(R.id.news_details_webview_video_sync_dot);
        mViewClient = new WebViewClientImpl();
        mWebView.setOnWebLayoutListener(this);
        mWebView.setWebViewClient(mViewClient);
        // Text zoom is fixed at 100 so system font scaling does not resize the page. Font size is
        // sent to the H5 page through setH5ActionStatus instead.
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden after 300 ms.
                bar.setProgress(newProgress);//设置进度值
                if (newProgress >= 100) {
                    bar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bar.setVisibility(View.GONE); //隐藏进度条
                        }
                    },300);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The user agent keeps the original string and appends the package name, version name and
        // "com.fentafen.browser" followed by the package name.
        mWebView.getSettings().setUserAgentString(mWebView.getUserAgentOriginal() + " " + CommonUtils.getAppPackageName(Global.getGlobalContext())
                + " " + CommonUtils.getAppVersionName(Global.getGlobalContext())
                + " com.fentafen.browser" + CommonUtils.getAppPackageName(Global.getGlobalContext()));
        return headerView;
    }

    protected void registerWebViewHandler() {
        if (mWebView == null || registerFunctionList == null || registerFunctionList.size() <= 0) {
            return;
        }
        for (String functionName : registerFunctionList) {
            // Each handler is given its own function name and the worker handler.
            mWebView.registerHandler(functionName, new PvBridgeHandler(mWorkerHandler, functionName));
        }
    }

    protected void unRegisterWebViewHandler() {
        if (mWebView == null || registerFunctionList == null || registerFunctionList.size() <= 0) {
            return;
        }
        for (String functionName : registerFunctionList) {
            mWebView.unregisterHandler(functionName);
        }
    }

    @Override
    public int getPageDef() {
        return 41;
    }

    @Override
    protected boolean isContentNotEmpty() {
        return mCardAdapter.getCount() >= 1;
    }

    @Override
    public void onVideoInfo(String userId, OseaVideoItem item) {
        if (item == null) {
            loadErrorPage(true);
            mediaInfoDataRequestStatus = 4;
        } else {
            mediaInfoDataRequestStatus = 3;
            item.setStatisticFromSource(mOseaMediaItem.getStatisticFromSource());
            item.setCurrentPage(41);
            mOseaMediaItem = item;
            requestData(false);
        }
    }

    @Override
    public boolean judgeIfWebTitleNeeded(View header) {
        if (super.judgeIfWebTitleNeeded(header)) {
            mSubscribeCombinationView.setVisibility(View.GONE);
            return true;
        }
        mSubscribeCombinationView.setVisibility(View.VISIBLE);
        return false;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.title_area).setVisibility(View.GONE);
        view.findViewById(R.id.news_details_title_ly).setVisibility(View.VISIBLE);
        mSubscribeCombinationView = (SubscribeFriendCombinationView) view.findViewById(R.id.news_details_user_info_ly);
        view.findViewById(R.id.friend_subscribe_right_tx).setBackgroundResource(R.drawable.pv_round_100_red_gradient_follow_bg_selector);
        mSubscribeCombinationView.setAlpha(0);
        mSubscribeCombinationView.hideTimeView();
        view.findViewById(R.id.movie_operation_layout).setVisibility(View.VISIBLE);
        mPageMoreImg = (ImageView) view.findViewById(R.id.news_details_page_more);
        mPageMoreImg.setOnClickListener(this);
        view.findViewById(R.id.news_details_title_back_img).setOnClickListener(this);
        mTips.setTipCallback(this);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.osp_v3_news_details_ly;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they already hold this page's values
        // while the parent is created.
        enablePageViewRecord = true;
        TAG = "OseaNewsDetailsFragment";
        isRecord=false;
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // The arguments must carry "params_mediaitem". A null item makes the validity check below
        // throw.
        mOseaMediaItem = (OseaVideoItem) b.getSerializable("params_mediaitem");
        fromPushOrH5 = b.getBoolean(KEY_NEW_DETAIL_FROM);
        if(enablePageViewRecord){
            StatisticsCollectorForNews.getInstance().onEnterPage(5, mOseaMediaItem, TAG);
        }
        // Article info is fetched only for an invalid article that has a media id. Otherwise the
        // status is set to 3 at once.
        if(!mOseaMediaItem.isArticleValid()&&!StringUtils.isEmpty(mOseaMediaItem.getMediaId())){
            requestMediaInfo(mOseaMediaItem.getMediaId());
        } else {
            mediaInfoDataRequestStatus = 3;
        }
    }

    /**
     * 请求文章的媒体信息
     *
     * @param mediaId
     */
    private void requestMediaInfo(String mediaId) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "requestMediaInfo videoId = " + mediaId);
        }
        mediaInfoDataRequestStatus = 1;
        mSquareOptModel.getVideoDetails(mediaId);
    }

    private void loadErrorPage(boolean isShow) {
        if (mTips != null) {
            // An error is counted in statistics only when the tip is shown while the status is 3.
            if (isShow && mediaInfoDataRequestStatus == 3) {
                StatisticsCollectorForNews.getInstance().setError(true);
            }
            mTips.changeTipStatus(isShow ? CommonPlayerModuleTip.TipType.Retry : CommonPlayerModuleTip.TipType.HideTip);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bar = (ProgressBar) view.findViewById(R.id.pb);
        // This fetch uses the video id, while onCreate uses the media id.
        requestData(!mOseaMediaItem.isArticleValid());
    }

    private void requestData(boolean requestMedia) {
        if (mOseaMediaItem == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "videoMode is null !!!");
            }
            return;
        }
        // Comment and related data are cleared before every reload, whether or not the info is
        // fetched again.
        cleanCommentAndReletiveDatas();
        if (requestMedia) {
            requestMediaInfo(mOseaMediaItem.getVideoId());
        } else {
            mediaInfoDataRequestStatus = 3;
            if (mOseaMediaItem != null) {
                command2Page(2);
                loadUrl();
                judgeIfWebTitleNeeded(getView());
            }
        }

    }

    private void requestCommentData() {
        loadCommentData();

    }

    private void requestAboutInfoData() {
        if (!isAdded()||getView() == null) return;
        // A delay of 0 defers the requests to a later pass of the main loop. Each request is made
        // only while its status is below 2.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentDataRequestStatus < 2) {
                    setParamsForComment(mOseaMediaItem);
                }
                if (recommendDataRequestStatus < 2) {
                    requestRecommend(mOseaMediaItem.getVideoId());
                }
            }
        }, 0);

    }


    /**
     * The bridge call is posted to the WebView's thread. The fragment may be detached by the time
     * it runs, so the view and attachment are checked again inside the post.
     */
    protected void callJsFunctionHanlder(String functionName, Map<String, Object> params, final Runnable r) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if(mWebView==null||!isAdded()){
                    return;
                }
                mWebView.sendToHandler(functionName, BridgeWebView.ResponseBuilder.build(200, params), new ResponseCallback() {
                    @Override
                    public void onCallBack(String value) {
                        DebugLog.e(TAG, "callJsFunctionHanlder : " + value);
                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                        // The runnable runs exactly once per non-empty reply. If the reply carries
                        // a positive bodyHeight, it runs after the resize. Otherwise, including
                        // when the JSON fails to parse, it runs directly. An empty reply never
                        // runs it.
                        boolean runR = true;
                        try {
                            H5RspInfo data = GsonWrapper.buildGson().fromJson(value, H5RspInfo.class);
                            if (data.code == 200) {
                                if (data.data != null) {
                                    if (data.data.bodyHeight > 0) {
                                        resetWebHeight(data.data.bodyHeight, r);
                                        runR = false;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (runR && r != null) {
                            r.run();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Disposable disposable = this.repeatRequestDisposable;
        OseaVideoItem item = mOseaMediaItem;
        if(mWebView!=null){
            mWebView.destroy();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            this.repeatRequestDisposable = null;
        }
        unRegisterWebViewHandler();

    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (mOseaMediaItem == null || !TextUtils.equals(event.getUserId(), mOseaMediaItem.getUserId())) {
            return;
        }
        boolean isFollow = event.isFollowed();
        updateFollowUiPreview(isFollow);
    }

    @Subscribe
    public void onChooseFontEvent(ShowFontDialogEvent event) {
        // Only events for this page and this article open the dialog. It opens with the current
        // font size.
        if (event.from == getPageDef() && TextUtils.equals(event.shareId, mOseaMediaItem.getVideoId())) {
            new OseaNewsDetailsMoreDialogV2(getActivity(), mOseaMediaItem, this, mFontSize).show();
        }
    }

    @Override
    public void onClickType(int type) {
        if (type == 1) {
            executeSubscribe();
        } else if (type == 2) {
            showUserInfo();
        }
    }

    @Override
    protected void updateFollowUiPreview(boolean isFollow) {
        super.updateFollowUiPreview(isFollow);
        if (mSubscribeCombinationView != null) {
            mSubscribeCombinationView.followUser(isFollow);
        }
        OseaMediaRelation relation = mOseaMediaItem.getRelation();
        if (relation != null) {
            relation.setFollow(isFollow);
        }
        // 发送给H5用于展示文章的关注状态
        Map<String, Object> params = new HashMap<>();
        params.put("status", isFollow);
        params.put("type", 1);
        callJsFunctionHanlder("setH5ActionStatus", params, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onResume();
        }
        DebugLog.v(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before the WebView is paused.
        savePos();
        if (mWebView != null) {
            mWebView.pauseTimers();
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposal is checked again here, and the field is cleared after disposing.
        Disposable disposable = this.repeatRequestDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            this.repeatRequestDisposable = null;
        }
    }

    /**
     * The saved progress is the absolute value of offSetY, which holds the header's top. For
     * example, a top of -1200 is saved as 1200. On the first save no record is cached yet, so the
     * row is looked up by video id asynchronously and created if it is missing.
     */
    private void savePos() {
        if (mOseaMediaItem != null) {
            DebugLog.v(TAG, "savePos -> current offsetY : " + offSetY);
            if (mPageViewInfo == null) {
                SQLite
                        .select()
                        .from(PageViewInfo.class)
                        .where(PageViewInfo_Table.pid.is(mOseaMediaItem.getVideoId()))
                        .async()
                        .querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<PageViewInfo>() {
                            @Override
                            public void onSingleQueryResult(QueryTransaction transaction, PageViewInfo pageViewInfo) {
                                mPageViewInfo = pageViewInfo;
                                if (mPageViewInfo == null) {
                                    mPageViewInfo = new PageViewInfo();
                                    mPageViewInfo.pageId = mOseaMediaItem.getVideoId();
                                }
                                mPageViewInfo.lookProgress = Math.abs(offSetY);
                                mPageViewInfo.async().save();
                            }
                        }).execute();
            } else {
                mPageViewInfo.lookProgress = Math.abs(offSetY);
                mPageViewInfo.async().save();
            }
        }
    }

    public void loadUrl() {
        mFontSize = NewSPTools.getInstance().getInt("osea_news_details_font_size", 1);
        mSubscribeCombinationView.setUiFromSource(getPageDef());
        mSubscribeCombinationView.bindFriendUserInfo(mOseaMediaItem, OseaNewsDetailsFragment.this);
        boolean follow = mOseaMediaItem != null && mOseaMediaItem.getRelation() != null && mOseaMediaItem.getRelation().isFollow();
        // Font size and follow state are part of the URL. checkTimeout builds its URL from the
        // same values so its result matches this page's cache entry.
        String webUrl = PreCacheController.getArticleWebViewUrl(getContext(), mOseaMediaItem.getBasic().getDisplayUrl(), mFontSize, follow ? 1 : 0);
        IPreCacheProvider preCacheProvider = (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
        HashMap<String, String> requestParams = new HashMap<>();
        mWebView.addCacheInterceptor(new XWebView.CacheInterceptor(null) {
            @Override
            public String getCacheFile(String url) {
                // Only the exact article URL is answered from the pre-cache file. Every other
                // request returns null. isLoadPreCache records whether the file was served, which
                // decides at error time whether the error tip shows.
                if (TextUtils.equals(url, webUrl)) {
                    File cacheFile = preCacheProvider.getNewsCacheFile(mOseaMediaItem.getMediaId());
                    String eTag = checkTimeout();
                    if (cacheFile != null && cacheFile.exists()) {
                        if (!(TextUtils.isEmpty(eTag))) {
                            requestParams.put("If-None-Match", eTag);
                        }
                        isLoadPreCache = true;
                        return FileUtils.file2String(cacheFile);
                    } else {
                        isLoadPreCache = false;
                    }
                }
                return null;
            }

            @Override
            public void onCacheUpdate(String s) {
                // When the WebView reports new content, the cache entry for this article is
                // checked again with the second argument true.
                PreCacheModel model = new PreCacheModel(1);
                model.setVideoId(mOseaMediaItem.getMediaId());
                model.setVideoUri(webUrl);
                preCacheProvider.checkNewsCacheFileValid(model, true);
            }
        });
        mWebView.supportEtagUpdatePage(true);
        HashMap<String, String> javaScriptMap = new HashMap<>();
        javaScriptMap.put("cache-offline", "true");
        mWebView.enablePageCache(false);
        // The interface name "imagelistner" must match the name the injected script calls in
        // addImageClickListner.
        mWebView.addJavascriptInterface(new scriptInterface(this.getContext()),"imagelistner");
        mWebView.loadUrlWithCache(webUrl);


    }

    /**
     * 检查新闻缓存文件，返回eTag
     *
     * @return
     */
    private String checkTimeout() {
        IPreCacheProvider preCacheProvider = (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
        OseaMediaBasic info = null;
        if (mOseaMediaItem != null) {
            info = mOseaMediaItem.getBasic();
        }
        // With no pre-cache provider, no display URL or no media id, null is returned and no
        // If-None-Match value is added.
        if (preCacheProvider == null) {
            return null;
        }
        String url = info != null ? info.getDisplayUrl() : null;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mOseaMediaItem.getMediaId())) {
            return null;
        }
        PreCacheModel model = new PreCacheModel(1);
        model.setVideoId(mOseaMediaItem.getMediaId());
        boolean followStatus = mOseaMediaItem != null && mOseaMediaItem.getRelation() != null && mOseaMediaItem.getRelation().isFollow();
        model.setVideoUri(PreCacheController.getArticleWebViewUrl(getContext(), url, mFontSize, followStatus ? 1 : 0));
        String eTag = preCacheProvider.checkNewsCacheFileValid(model, false);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "eTag = " + eTag);
        }
        return eTag;
    }

    @Override
    public void onReduceVideoComment(String message, boolean type) {
    }

    @Override
    public void onGetHotComment(String message, List<CommentBean> commentBeans) {
    }

    @Override
    public void onWebViewonFinishInflate(boolean b) {

    }

    @Override
    protected void checkTip() {
        // While the WebView has no content height, the tip is left in its current state.
        if (mWebView.getContentHeight() > 0) {
            DebugLog.e(TAG, ">>>>>>>> mWebView.getContentHeight() = " + mWebView.getContentHeight());
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
            super.checkTip();
        }
    }


    @Override
    protected int getLastScrollY() {
        return offSetY;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.news_details_title_back_img) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view.getId() == R.id.news_details_page_more) {
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(mOseaMediaItem, getPageDef());
            shareBean.fromPos = isWebPageMode ? 3 : 1;
            shareBean.shareWay = 6;
            UserImpl.getInstance().share(getActivity(), shareBean);
        }
    }


    /**
     * set webView font size
     *
     * @param size
     */
    @Override
    public void onTextSizeChange(int size) {
        // The size is saved before it is sent, so the next loadUrl builds its URL with it.
        NewSPTools.getInstance().putInt("osea_news_details_font_size", size);
        mFontSize = size;
        setH5FontSize(mWebView, size);
    }

    /**
     * 设置h5页面字体
     *
     * @param webView
     * @param size
     */
    private void setH5FontSize(BridgeWebView webView, int size) {
        setH5FontSize(webView, size, null);
    }

    private void setH5FontSize(BridgeWebView webView, int size, Runnable r) {
        Map<String, Object> params = new HashMap<>();
        params.put("fontSize", size);
        params.put("type", 2);
        callJsFunctionHanlder("setH5ActionStatus", params, r);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            case 1718504351: {
                // 跳转到H5指定的页面
                Bundle navBundle = new Bundle();
                navBundle.putInt("source", 17);
                UiNavDispatchProxy.shared().dispatch(getActivity(), msg.obj.toString(), navBundle);
                break;
            }
            case LISTVIEW_SET_SELECTIONFROM_TOP:
                if (baseListView != null) {
                    baseListView.setSelectionFromTop(0, offSetY);
                }

                break;
            case WebViewInject.JS_CALL_NEWS_DETAILS_TO_USER:
                if (msg.obj != null && msg.obj instanceof String) {
                    UserBasic ivideoUserBasic = new UserBasic();
                    ivideoUserBasic.setUserId((String) msg.obj);
                    PlayerModuleCooperation.getInstance().showUserInfo(this.getActivity(), ivideoUserBasic.getUserId(),"","");
                }
                break;
            case WebViewInject.JS_CALL_NEWS_DETAILS_FOLLOW:
                executeSubscribe();

                break;
            case WebViewInject.JS_CALL_NEWS_DETAILS_SHOW_IMG:
                // arg1 carries the index of the tapped image and obj carries the list of images.
                if (msg.obj != null && msg.obj instanceof ArrayList) {
                    ArrayList p = (ArrayList) msg.obj;
                    int currentIndex = msg.arg1;
                    PhotoDetailActivity.startPhotoDetailAction(getActivity(), currentIndex, p, mOseaMediaItem, false);
                }
                break;
            case WebViewInject.JS_CALL_NEWS_DETAILS_TITLE_HEIGHT:
                int top = msg.arg1;
                //强制定死范围 不超过定位 最小不小于 默认值
                if (top < 200 && top > 0) {
                    mTitleBarHeight = UIUtils.dipToPx(getContext(), top);
                }
                DebugLog.w(TAG, "handleMessageImpl setTitleHeight :" + msg.arg1 + " mTitleBarHeight : " + mTitleBarHeight);
                break;
            case WebViewInject.JS_CALL_NEWS_DETAILS_PLAY_VIDEO:
                Bundle bundle = msg.getData();
                int mLeft = bundle.getInt("left");
                int mTop = bundle.getInt("top");
                int mWidth = bundle.getInt("width");
                int mHeight = bundle.getInt("height");

                // The page sends the position in dp. It is converted to pixels before moving the
                // sync dot.
                mPlaySyncView.setTranslationX(UIUtils.dipToPx(getContext(), mLeft));
                mPlaySyncView.setTranslationY(UIUtils.dipToPx(getContext(), mTop));
                DebugLog.w(TAG, "handleMessageImpl left :" + mLeft + " top : " + mTop + " width : " + mWidth + " height : " + mHeight);
                DebugLog.w(TAG, "handleMessageImpl left :" + UIUtils.dipToPx(getContext(), mLeft) + " top : " + UIUtils.dipToPx(getContext(), mTop));
                break;
            case WebViewInject.JS_CALL_NEWS_DETAILS_LARGE_CLICK:
                // The counter is static, so taps add up across every instance of this page. It
                // counts only when not on Wi-Fi. The dialog opens only when the count is exactly
                // 2, and nothing here resets it, so the dialog can appear once per process.
                if (!NetWorkTypeUtils.judgeWifi(Global.getGlobalContext()))
                    mH5ShowLargeClickCount++;
                if (mH5ShowLargeClickCount == 2) {
                    showLargeOpenDialog();
                }
                break;
            default:
                super.handleMessageImpl(msg);
                break;
        }
    }

    private static int mH5ShowLargeClickCount = 0;

    private void showLargeOpenDialog() {
        String tip = getString(R.string.osp_news_show_large_open);
        String positive = getString(R.string.osml_down_yes);
        String negative = getString(R.string.osml_down_no);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing the positive button stores 1 under "news_image_ctrl". The negative
                // button changes nothing.
                SPTools.getInstance().putInt("news_image_ctrl", 1);
            }
        };
        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        TipDialogHelper.showSimpleTipDialog(getActivity(), tip, positive, negative, onClickListener, negativeClickListener);
    }


    @Override
    protected void cardEventPlay(CardDataItemForPlayer itemData, CardEventParamsForPlayer mCardEventParam) {
        // Items of media type 5 do not go through the parent's play handling.
        if (itemData.getOseaMediaItem().getMediaType() != 5) {
            super.cardEventPlay(itemData, mCardEventParam);
        }
    }

    protected void requestPlayInCurrentPage(CardDataItemForPlayer itemData, CardEventParamsForPlayer mCardEventParam) {
        if (itemData.getOseaMediaItem() != null) {
            // A card item replaces the current article in place through the same path as a fetched
            // one.
            onVideoInfo(itemData.getVideoUserId(), itemData.getOseaMediaItem());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // While a fade is running, scroll callbacks do not start another one. A change of scroll
        // state always does.
        if (!mAnimStart) {
            setUserinfoVisibility();
        }
        // offSetY is updated only while the header is the last visible row. Once another row
        // shows, it keeps the last value taken here.
        if (baseListView.getLastVisiblePosition() == 0) {
            View c = baseListView.getChildAt(0);
            offSetY = 0;
            if (c != null) {
                offSetY = c.getTop();
            }
        }
        DebugLog.v(TAG, "onScroll -> current offsetY : " + offSetY);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        setUserinfoVisibility();
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mFirstPosition = baseListView.getFirstVisiblePosition();
                View v = null;
                if (mFirstPosition >= 0 && mFirstPosition < baseListView.getChildCount()) {
                    v = baseListView.getChildAt(mFirstPosition);
                }
                if (v != null) {
                    int height = v.getHeight();
                    int top = v.getTop();
                }
                break;
        }
    }

    private boolean mAnimStart;

    private void setUserinfoVisibility() {
        int firstPoi = baseListView.getFirstVisiblePosition();
        if (firstPoi > 0) {
            if (mSubscribeCombinationView.getAlpha() != 1) {
                mSubscribeCombinationView.setAlpha(1);
            }
        } else {
            View childView = null;
            if (firstPoi >= 0 && firstPoi < baseListView.getChildCount()) {
                childView = baseListView.getChildAt(firstPoi);
            }
            if (childView != null) {
                // In this branch firstPoi is 0, so itemTop is 0 and top is the distance scrolled
                // past the header's top. For example, a header top of -400 with a title height of
                // 385 fades the user info in. A top of -300 fades it out.
                int itemTop = firstPoi * childView.getHeight();
                int top = itemTop - childView.getTop();
                int tempS = (top > mTitleBarHeight ? 1 : 0);
                animUserInfoVisibility(mSubscribeCombinationView, tempS);
            }
        }
    }

    private void animUserInfoVisibility(View v, int tempS) {
        mAnimStart = true;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", tempS);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimStart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimStart = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpha);
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    class scriptInterface {
        private Context context;

        public scriptInterface(Context c) {
            context = c;
        }

        //js中调用window.imagelistner.imageLoadFinish(this.height);时需要的方法
        @JavascriptInterface
        public void imageLoadFinish(final int height) {
            DebugLog.w("imageLoadFinish", "  webview.height = " + mWebView.getHeight() + "img.height = " + height);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.measure(0,0);
                    int mWebViewHeight = mWebView.getMeasuredHeight();
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams(); //取webView当前的布局参数
                    linearParams.height = mWebViewHeight;// 高度设为测量值
                    mWebView.setLayoutParams(linearParams); //应用布局参数
                }
            });
        }
    }


    private class WebViewClientImpl extends WebViewClient {

        private boolean settled = false;
        private boolean isLoadPageError;
        private String mErrorInfo;


        private boolean overrideUrlLoading(WebView view, String url) {
            DebugLog.e(TAG, "shouldOverrideUrlLoading url:" + url);
            // Any non-empty link the page navigates to opens in an external app in a new task, and
            // the WebView stays on the article. An empty URL is left for the WebView to handle.
            if (!TextUtils.isEmpty(url)) {
                // 使用外部应用打开链接
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DebugLog.e(TAG, "no activity for url:" + url);
                }
                return true;
            }
            return false; //则返回false，表示WebView处理URL
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoading(view,url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return overrideUrlLoading(view,request.getUrl().toString());

        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            // The bridge script is injected after every finish, before any JavaScript handler is
            // called below.
            MessageUtils.loadJsFile(view, "WebViewJavascriptBridge.js");//必须加载bridge.js 才能触发
            DebugLog.w(TAG, "  onPageFinished url : " + mWebView.getHeight());
            mWebView.getSettings().setBlockNetworkImage(false);

            // The web_height event is sent at most once per fragment, and only when the first
            // finished page has a content height of 1 or less.
            if (!isRecord) {
                isRecord = true;
                if (mWebView.getContentHeight() <= 1) {
                    new StatisticsRecoder().p("url", url)
                            .p("coverType", mOseaMediaItem != null ? mOseaMediaItem.getCardUiType() : 0)
                            .onEvent("web_height").record();
                }
            }
            // The first successful finish starts reading statistics, restores the saved scroll
            // position and then checks the tip. "settled" limits that to one time. Later finishes
            // (reloads, retries) only recheck the tip and refill comments and recommendations.
            // Both paths wait until the H5 side has answered the font size call.
            if (!isLoadPageError) {
                setH5FontSize(mWebView, mFontSize, new Runnable() {
                    @Override
                    public void run() {
                        if (!settled) {
                            settled = true;
                            if (enablePageViewRecord) {
                                StatisticsCollectorForNews.getInstance().onReadingStart(mOseaMediaItem, TAG);
                            }
                            requestAboutInfoData();
                            quryPageInfo(mOseaMediaItem, true, new Runnable() {
                                @Override
                                public void run() {
                                    checkTip();
                                }
                            });

                        } else {
                            checkTip();
                            requestAboutInfoData();
                        }
                    }
                });
            } else {
                // If the page failed but was served from the pre-cache file, the error tip is not
                // shown.
                loadErrorPage(!isLoadPreCache);
            }
            addImageClickListner();
            requestWebHeightInterval();
        }


        @Override
        public void onPageStarted(WebView view, String Url, Bitmap bitmap) {

            super.onPageStarted(view, Url, bitmap);
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, isLoadPreCache+"  onPageStarted url:" + Url);
            }
            // The error flag is reset per page. Network images are blocked while loading and
            // unblocked again in onPageFinished.
            isLoadPageError = false; // 重置页面加载错误标记
            mWebView.getSettings().setBlockNetworkImage(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.w(TAG, "onReceivedError error:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
            mErrorInfo = "errorCode : " + errorCode + " description : " + description;
            isLoadPageError = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DebugLog.w(TAG, "onReceivedError error:" + error.toString());
            mErrorInfo = error.toString();
            isLoadPageError = true;
        }

    }

    void resetWebHeight(int height, Runnable runnable) {
        if (mWebView != null) {
            // Heights are compared in buckets of 5 so small changes from the page do not force a
            // relayout. For example, 300 and 303 both fall in bucket 60, so nothing is resized and
            // the runnable runs at once. 304 and 305 fall in buckets 60 and 61, so the height is
            // stored and a layout is requested.
            if (currentWebheight / 5 != height / 5) {
                cacheCurrentWebHeight(height);
                if (runnable != null) {
                    // The listener removes itself on its first call, so the runnable runs exactly
                    // once, after the layout that applies the new height.
                    mWebView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            mWebView.removeOnLayoutChangeListener(this);
                            runnable.run();
                        }
                    });
                }
                mWebView.requestLayout();
            } else {
                if (runnable != null) runnable.run();
            }

        }
    }

    private void cacheCurrentWebHeight(int height) {
        currentWebheight = height;
        // The H5 page reports height in CSS pixels, so it is scaled by screen density. For
        // example, 800 at density 3.0 gives a layout height of 2400 px.
        mWebView.getLayoutParams().height = (int) (height * this.getResources().getDisplayMetrics().density);
    }

    //注入js函数监听：图片加载完成后回调本地接口
    @JavascriptInterface
    public void addImageClickListner() {
        // The script attaches onload only to the img elements present when it is injected. Each
        // image that finishes loading calls imageLoadFinish with its height.
        mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onload=function()      {          window.imagelistner.imageLoadFinish(this.height);      }  }})()");
    }

    private void requestWebHeightInterval() {
        // onPageFinished fires on every load and reload. This flag keeps a single height timer per
        // fragment.
        if (hasStartRequestHeight) return;
        hasStartRequestHeight = true;
        // Ticks come at 0, 5, 10 and 15 s, and each one remeasures the WebView, up to 4 times in
        // all. The tick at 20 s disposes the subscription.
        Observable.interval(0, 5, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        repeatRequestDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d("requestWebHeight", "requestWebHeightTime = " + requestWebHeightTime);
                        if (requestWebHeightTime < 4 && aLong < 5) {
                            // measure(0, 0) passes UNSPECIFIED specs, so the measured height is
                            // the full content height rather than a height clamped by the parent.
                            mWebView.measure(0, 0);
                            int mWebViewHeight = mWebView.getMeasuredHeight();
                            // The cast requires the header layout to keep the WebView directly
                            // inside a RelativeLayout.
                            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams(); //取webView当前的布局参数
                            linearParams.height = mWebViewHeight;// 高度设为测量值
                            mWebView.setLayoutParams(linearParams); //应用布局参数
                            requestWebHeightTime += 1;
                        } else {
                            repeatRequestDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void quryPageInfo(OseaVideoItem item, boolean needScroll) {
        quryPageInfo(item, needScroll, null);
    }

    public void quryPageInfo(final OseaVideoItem item, final boolean needScroll, final Runnable r) {
        // A null item or empty video id returns without querying, so the runnable is never run in
        // that case.
        if (item != null && !TextUtils.isEmpty(item.getVideoId())) {
            SQLite
                    .select()
                    .from(PageViewInfo.class)
                    .where(PageViewInfo_Table.pid.is(item.getVideoId()))
                    .async()
                    .querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<PageViewInfo>() {
                        @Override
                        public void onSingleQueryResult(QueryTransaction transaction, final PageViewInfo pageViewInfo) {
                            mPageViewInfo = pageViewInfo;
                            // Only a positive saved progress scrolls the list. The header is
                            // placed at the negative of that value, so 1200 restores a top of
                            // -1200. With no record, zero progress or needScroll false, the
                            // runnable runs without scrolling.
                            if (mPageViewInfo != null && pageViewInfo.lookProgress > 0 && needScroll) {
                                mListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        offSetY = pageViewInfo.lookProgress;
                                        mListView.getRefreshableView().setSelectionFromTop(0, -offSetY);
                                        DebugLog.v(TAG, "queryPos -> current offsetY : " + offSetY);
                                        setUserinfoVisibility();
                                        if (r != null) {
                                            r.run();
                                        }
                                    }
                                });
                            } else {
                                if (r != null) {
                                    r.run();
                                }
                            }
                        }
                    }).execute();
        }
    }

    public void requestRetryGetNewsInfo(OseaVideoItem videoId) {
        mOseaMediaItem = videoId;
        // This condition is the inverse of the one in onCreate. A valid article, or one without a
        // media id, is reloaded directly.
        if(mOseaMediaItem.isArticleValid()||StringUtils.isEmpty(mOseaMediaItem.getMediaId())){
            cleanCommentAndReletiveDatas();
            requestCommentData();
            loadUrl();
            resetListView();
        }else{
            requestMediaInfo(mOseaMediaItem.getMediaId());
        }

    }

    @Override
    public void tipCallbackRetry() {
        if (mOseaMediaItem == null) {
            return;
        }
        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        mFooterRefreshView.setVisibility(View.GONE);
        // Retry either fetches the article info again or reloads the current page, using the same
        // condition as onCreate.
        if (!mOseaMediaItem.isArticleValid() && !StringUtils.isEmpty(mOseaMediaItem.getMediaId())) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
            requestMediaInfo(mOseaMediaItem.getMediaId());
        } else {
            if (mWebView != null) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
                mWebView.reload();
            }
        }
    }
}
