package com.fentafen.player.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.player.lab.fragment.IPlayerUi;
import com.fentafen.player.lab.fragment.PlayerUiLogicManager;
import com.fentafen.player.lab.primaryplayer.IPlayerCooperationListener;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.UiPlayerTipLayer;
import com.fentafen.player.lab.view.CompatibleProgressBar;
import com.fentafen.player.v1.logic.PlayLogicStatus;
import com.fentafen.player.v1.player.design.AbsColleague;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.player.v1.player.design.IMediator;
import com.fentafen.social.base.Utils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.CommonTools;

import java.util.HashMap;

/**
 * {{@link IPlayerUi}的抽象实现，同时是<i>UI层中介者模式中协同者</i>的抽象实现}
 */
public abstract class AbsPlayerUiNativeImpl extends RelativeLayout implements IPlayerUi, IPlayerCooperationListener, View.OnClickListener {

    private static final String TAG = "AbsPlayerUiNativeImpl";

    protected AbsColleague mColleague;

    protected PlayerUiLogicManager mPlayerUiLogicManager;

    protected UiPlayerTipLayer mTips;

    protected PlayLogicStatus mPlayLogicStatus;

    protected abstract int getLayoutRes();

    private long lastClickTime;

    public AbsPlayerUiNativeImpl(Context context) {
        this(context, null);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void shareBy(String what) {
        // Requires a logic manager with current play data. getCurrentPlayData returns null without
        // a manager.
        OseaVideoItem oseaVideoItem = getCurrentPlayData().getCurrentPlayVideoModel().getOseaMediaItem();
        ShareBean shareBean = ShareBean.translateFromPerfectVideo(oseaVideoItem, getPageDef());

        switch (what) {
            case "What_uiEvent_share_line":
                UserImpl.getInstance().shareByLine(this.getActivity(), shareBean);
                break;
            case "What_uiEvent_share_twitter":
                // appId is filled only for the Twitter and WhatsApp targets.
                shareBean.appId = Utils.PKG_NAME_TWITTER;
                UserImpl.getInstance().shareByTwitter(this.getActivity(), shareBean);
                break;
            case "What_uiEvent_share_facebook":
                UserImpl.getInstance().shareByFacebook(this.getActivity(), shareBean);
                break;
            case "What_uiEvent_share_whatsapp":
                shareBean.appId = Utils.PKG_NAME_WHATSAPP;
                UserImpl.getInstance().shareByWhatsapp(this.getActivity(), shareBean);
                break;
            case "What_uiEvent_share_viber":
                UserImpl.getInstance().shareByViber(this.getActivity(), shareBean);
                break;
            default:
                break;
        }

        // 统计
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(getPageDef()));
        map.put("source", String.valueOf(oseaVideoItem.getStatisticFromSource()));
        map.put("video_id", oseaVideoItem.getVideoId());
        map.put("show_on_top", oseaVideoItem.isStickTop ? "0" : "1");
        map.putAll(oseaVideoItem.getExpandPublicParamsForMediaItem());
        Statistics.onEventDeliverForAll("share_click_btn", map);
    }

    @Override
    public void finishSeek(int endPos) {

    }

    private void showOrHideLoading(boolean show) {
        // Subclasses return false from enableLoadingUi to keep the loading bar untouched.
        if(!enableLoadingUi()){
            return;
        }
        if (show) {
            mLoadingBar.show();
            return;
        }
        mLoadingBar.hide();
    }

    protected boolean enableLoadingUi() {
        return true;
    }

    private void showTip(AbsUiPlayerTipLayer.TipLayerType tipType, String netDesc,boolean showControllBar, Bundle data) {
        // ui 还没初始化完成
        if (mTips == null) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "ui not init finish,so ignore tip");
            }
            return;
        }

        // 中途加载提示状态，忽略其他提示
        if (tipType == AbsUiPlayerTipLayer.TipLayerType.SimpleText && mTips.getCurrentTipLayerType() == AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "show tip ignore because of stop load tip has show");
            }
            return;
        }

        // 网络提示未显示时，忽略 NetWifi 提示
        if (tipType == AbsUiPlayerTipLayer.TipLayerType.NetWifi && !mTips.isNetTipShowing()) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "show tip ignore because no net status showing");
            }
            return;
        }
        mTips.show(tipType, netDesc,showControllBar,data);
        // The return value is ignored. The base implementation returns 0.
        sendCommandForControllerView(true);
        if (mColleague != null) {
            EventMessageParams messageParams = new EventMessageParams();
            messageParams.setTipLayerType(tipType);
            mColleague.sendEventMessage(EventMessageType.ui_onTipLayerShow, messageParams);
        }
    }


    /**
     * 检查是否横屏或者竖屏
     *
     * @param isLandScape
     */
    protected void checkScreen(boolean isLandScape) {
        // Requires mTips, so this must only run after initPlayerUi.
        mTips.onScreenOrientationChange(isLandScape);
    }


    // 发送事件到同事类
    @Override
    public void delegateSendEventMessage(EventMessageType eventType, EventMessageParams messageParams) {
        if (mColleague != null) {
            mColleague.sendEventMessage(eventType, messageParams);
        }
    }

    /**
     * 刷新播放进度回调
     *
     * @param currentPosition 当前播放位置
     * @param savePos         保存的进度
     */
    @Override
    public void doRefreshProgress(int currentPosition, int savePos) {
        // Progress moves only while the mini bar is visible, between onPrepared and the next
        // onInitToPlay.
        if (mMiniProgressBar != null && mMiniProgressBar.getVisibility() == View.VISIBLE) {
            updatePlayProgress(currentPosition);
        }
    }

    protected Activity getActivity() {
        // Null when the view's context is not an Activity. Every caller here checks for that or
        // passes it on.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    protected PlayDataCenter getCurrentPlayData() {

        if (mPlayerUiLogicManager != null) {
            return mPlayerUiLogicManager.getCurrentPlayData();
        }
        return null;
    }

    @Override
    public PlayDataCenter getCurrentPlayDataCenter() {
        return getCurrentPlayData();
    }

    @Override
    public PlayStyle getCurrentPlayStyle() {
        return mPlayerUiLogicManager != null ? mPlayerUiLogicManager.getPlayStyle() : null;
    }

    public abstract int getPageDef();

    /**
     * 获取 UI View
     * 绝大部分情况下，ui 层本身作为View 返回即可
     *
     * @return
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 隐藏提示
     */
    protected void hideTip() {
        if (mTips == null) {
            return;
        }
        mTips.hide();
        if (mColleague != null) {
            mColleague.sendEventMessage(EventMessageType.ui_onTipLayerHide, null);
        }
    }

    /**
     * 初始化 UI
     */
    protected void initPlayerUi() {
        // Requires setPlayerUiLogicManager to have been called, and a layout holding these three
        // ids.
        mMiniProgressBar = findViewById(R.id.play_progress_mini);
        mTips = findViewById(R.id.ui_player_tip_layer);
        mTips.setPlayStyle(mPlayerUiLogicManager.getPlayStyle(), mPlayerUiLogicManager.getPageDef());
        mTips.setPlayerUICooperation(this);

        mLoadingBar = findViewById(R.id.player_ui_loading_pb);
    }

    @Override
    public boolean isConsumeKeyBack() {
        return false;
    }


    @Override
    public boolean isNetTipShowing() {
        return mTips != null && mTips.isNetTipShowing();
    }

    @Override
    public void onBufferChange(boolean isLoadingBuffer) {
        showOrHideLoading(isLoadingBuffer);
    }


    /**
     * 缓冲进度回调
     *
     * @param progress 缓冲百分比
     */
    @Override
    public void onBufferingUpdate(int progress) {

    }

    /**
     * 定义 消除抖动点击 操作
     *
     * @param v
     */
    @Override
    public final void onClick(View v) {
        if (v == null) {
            return;
        }
        // Debounce: a click within 300 ms of the last accepted click is dropped. With the last
        // accepted click at 10000, a tap at 10250 is ignored and a tap at 10300 passes. A
        // difference of 0 or less also passes. lastClickTime moves only on accepted clicks, so
        // taps 200 ms apart are accepted every other time.
        if ((System.currentTimeMillis() - lastClickTime) > 0 && System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Clicks reach onViewClick only once the play status reports isHasPlay. Before that they
        // are dropped. onClick is final, so subclasses handle clicks in onViewClick.
        if (mPlayerUiLogicManager != null && mPlayerUiLogicManager.getPlayLogicStatus().isHasPlay()) {
            onViewClick(v);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "ignore ui click, because not onPrepare");
            }
        }
    }

    /**
     * 屏幕旋转通知
     */
    @Override
    public void onConfigurationChanged() {

        final boolean isLandscape = CommonTools.isLandscape(getContext());

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onConfigurationChanged isLand = " + isLandscape);
        }

        checkScreen(isLandscape);
    }

    /**
     * 生命周期 OnCreateView 回调，主要实现添加 Ui 布局
     */
    @Override
    public void onCreateView() {

        // Order matters. The layout must be attached to this view before initPlayerUi can find its
        // children, and checkScreen needs the mTips set there.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        initPlayerUi();
        checkScreen(CommonTools.isLandscape(getContext()));
    }

    @Override
    public void onLifeCycleCreate() {

    }

    @Override
    public void onLifeCycleStart() {

    }

    @Override
    public void onLifeCycleResume() {

    }

    @Override
    public void onLifeCyclePause() {

    }

    @Override
    public void onLifeCycleStop() {

    }

    @Override
    public void onLifeCycleDestroy() {
        // Fields are nulled so that later callbacks fall into their null guards. mColleague must
        // have been set by setMediator before this runs.
        mPlayerUiLogicManager = null;
        mColleague.onDestroy();
        mColleague = null;
        mTips = null;
        mPlayLogicStatus = null;
    }

    @Override
    public void onEndPlay() {
        onBufferChange(false);
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 初始化，重置播放 UI 操作
     */
    @Override
    public void onInitToPlay() {
        // Hidden with max 0, so progress refreshes are skipped until onPrepared shows the bar
        // again.
        if (mMiniProgressBar != null) {
            mMiniProgressBar.setVisibility(GONE);
            mMiniProgressBar.setProgress(0);
            mMiniProgressBar.setMax(0);
        }
        onBufferChange(false);
        if (getActivity() != null) {
            // The screen stays on from init and during play. It is cleared on pause and end.
            // Nothing happens when the context is not an Activity.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 暂停、播放回调，播放时保持屏幕常亮
     *
     * @param isPlaying
     */
    @Override
    public void onPlayChange(boolean isPlaying) {
        if (getActivity() != null) {
            if (isPlaying) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * 真正开始播放回调
     */
    @Override
    public void onPrepared() {
        if (mPlayerUiLogicManager != null && mPlayerUiLogicManager.getAbsVideoView() != null) {
            // The static flag is consumed once. That prepare keeps the current tip, and later
            // prepares hide it again.
            if (PlayerModuleFacade.isHomeBackReOnPrepare) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "re on prepare ,so ignore");
                }
                PlayerModuleFacade.isHomeBackReOnPrepare = false;
            } else {
                mTips.hide();
            }

            if (mMiniProgressBar != null) {
                // Max is set to the video view's duration and the bar is shown here. From then on
                // doRefreshProgress starts passing positions through.
                int progressBarMax = mPlayerUiLogicManager.getAbsVideoView().getDuration();
                mMiniProgressBar.setProgress(0);
                mMiniProgressBar.setMax(progressBarMax);
                mMiniProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 接收到数据通道发送过来的协同者事件
     *
     * @param eventType   协同者类型
     * @param messageParams 事件携带数据
     */
    protected void onReceiveEventMessageImpl(EventMessageType eventType, EventMessageParams messageParams) {
        // Requires mTips. On a data update the tip layer is also refilled from the current play
        // data.
        mTips.onReceiveEventMessage(eventType, messageParams);
        if (eventType == EventMessageType.data_onVideoDataUpdate) {
            requestUpdateTipData(getCurrentPlayData());
        }
    }

    /**
     * 用户触摸事件回调
     *
     * @param touchStatus
     */
    @Override
    public void onUserTouch(int touchStatus) {
        if (mPlayerUiLogicManager == null) {
            return;
        }
        mPlayerUiLogicManager.onUserTouch(touchStatus);
    }

    protected void onViewClick(View view) {
    }

    /**
     * 请求显示一个提示 Layout 如果上一个存在则覆盖到最新显示的 提示 Layout，Ui 层不主动显示提示 Layout
     *
     * @param tipLayerType 显示的 提示 Layout 类型
     * @param netDesc      如果是网络提示类型，可以同时传一个网络描述字段
     * @param showControllBar 控制bar 是否显示
     */
    @Override
    public void requestShowTip(AbsUiPlayerTipLayer.TipLayerType tipLayerType, String netDesc,boolean showControllBar, Bundle data) {
        if (mTips == null) {
            return;
        }
        // Hide goes through hideTip, which also sends ui_onTipLayerHide to the colleague.
        if (tipLayerType == AbsUiPlayerTipLayer.TipLayerType.Hide) {
            hideTip();
        } else {
            showTip(tipLayerType, netDesc,showControllBar,data);
        }
    }

    /**
     * 请求刷新 Layout 数据，每次播放器，如果 UI 表现跟具体数据相关联，需要主动通知刷新操作
     *
     * @param dataCenter 当前播放器数据管理类
     */
    @Override
    public void requestUpdateTipData(PlayDataCenter dataCenter) {
        // Requires mTips, which exists only between initPlayerUi and destroy.
        mTips.updateForCurrentPlayData(dataCenter);
    }

    /**
     * 业务通知
     *
     * @param command
     * @return
     */
    @Override
    public int sendCommandForControllerView(boolean command) {
        return 0;
    }

    @Override
    public void setMediator(IMediator iMediator) {
        // Each call builds a new colleague. A previous one is replaced without onDestroy.
        mColleague = new PlayerUIControllerColleague(iMediator);
    }

    /**
     * 设置播放器数据类
     *
     * @param playLogicStatus
     */
    @Override
    public void setPlayLogicStatus(PlayLogicStatus playLogicStatus) {
        this.mPlayLogicStatus = playLogicStatus;
    }

    /**
     * 设置播放器管理类
     *
     * @param playerUiLogicManager
     */
    @Override
    public void setPlayerUiLogicManager(PlayerUiLogicManager playerUiLogicManager) {
        this.mPlayerUiLogicManager = playerUiLogicManager;
    }

    @Override
    public int simpleCommand(int command) {
        return 0;
    }

    @Override
    public void startSeek() {

    }

    /**
     * UI层对外回调渠道
     *
     * @param ev
     * @param param
     * @param obj
     * @return
     */
    @Override
    public Message uiCooperationChannel(String ev, int param, Message obj) {

        switch (ev) {
            // A non-null Message with arg1 = 1 means a video view exists. Every other path returns
            // null.
            case "uiEvent_query_inPlayStatus":
                if (mPlayerUiLogicManager != null && mPlayerUiLogicManager.getAbsVideoView() != null) {
                    Message message = new Message();
                    message.arg1 = 1;
                    return message;
                }
                break;

            // Progress refresh is paused while the user drags. It resumes only after the seek to
            // param in finishSeek.
            case "uiEvent_from_startSeek":
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.sendCommandForRefreshProgress(false);
                }
                break;

            case "uiEvent_from_finishSeek":
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.seek(param);
                    mPlayerUiLogicManager.sendCommandForRefreshProgress(true);
                }
                break;

            case "uiEvent_from_onTouch":
                if (mPlayerUiLogicManager != null) {
                    mPlayerUiLogicManager.onUserTouch(param);
                }
                break;

            case "What_uiEvent_share_facebook":
                shareBy("What_uiEvent_share_facebook");
                break;

            case "What_uiEvent_share_twitter":
                shareBy("What_uiEvent_share_twitter");
                break;

            case "What_uiEvent_share_line":
                shareBy("What_uiEvent_share_line");
                break;

            case "What_uiEvent_share_viber":
                shareBy("What_uiEvent_share_viber");
                break;

            case "What_uiEvent_share_whatsapp":
                shareBy("What_uiEvent_share_whatsapp");

        }
        return null;
    }

    
    /**
     * 发送通用指令
     *
     * @param params 动态参数信息，视 ui 层要解析的字段拼接而成
     */
    @Override
    public void uiEvent(Object... params) {
        // params[0] must be an Integer command. Anything else, including an empty array, is
        // ignored.
        if (params == null || params.length <= 0 || !(params[0] instanceof Integer)) {
            return;
        }
        switch ((Integer) params[0]) {
            // 清除提示层缓存
            case 10089:
                mTips.clearTipLayerCache();
                break;
        }
    }

    private ValueAnimator mMiniProgressBarAnimator = null;

    public void updatePlayProgress(int progress) {
        if (mMiniProgressBar == null) {
            return;
        }
        // + 1000 是为了动画的最后一帧由本次的值转到下一次的值，尽可能平滑
        progress = progress + 1000;
        // Compared after the offset, so a repeated position does not restart the animation.
        if (mMiniProgressBar.getProgress() == progress) {
            return;
        }
        // A bar left at its max is rewound first, so the next animation starts from 0 rather than
        // from the end.
        if (mMiniProgressBar.getProgress() == mMiniProgressBar.getMax()) {
            mMiniProgressBar.setProgress(0);
        }
        if (mMiniProgressBarAnimator == null) {
            // One animator is created lazily and reused. Later calls only replace its start and
            // end values before start() runs again.
            mMiniProgressBarAnimator = ValueAnimator.ofInt(mMiniProgressBar.getProgress(), progress);
            mMiniProgressBarAnimator.setDuration(1000);
            mMiniProgressBarAnimator.setInterpolator(new LinearInterpolator());
            mMiniProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only frames of a running animation move the bar.
                    if (!animation.isRunning()) {
                        return;
                    }
                    int thisValue = (Integer) animation.getAnimatedValue();
                    mMiniProgressBar.setProgress(thisValue);
                }
            });
        } else {
            // 起始值大于目标值时从 0 开始
            int start = mMiniProgressBar.getProgress();
            // Without this, a backwards jump would slide the bar back. Here it sweeps up from 0
            // instead.
            if (start > progress) {
                start = 0;
            }
            mMiniProgressBarAnimator.setIntValues(start, progress);
        }

        mMiniProgressBarAnimator.start();
    }

    protected ProgressBar mMiniProgressBar;
    protected CompatibleProgressBar mLoadingBar;

    /**
     * Forwards mediator events to onReceiveEventMessageImpl on the enclosing view.
     */
    private class PlayerUIControllerColleague extends AbsColleague {
        PlayerUIControllerColleague(IMediator mediator) {
            super(mediator);
        }

        @Override
        protected void onReceiveEventMessage(EventMessageType eventType, EventMessageParams messageParams) {

            onReceiveEventMessageImpl(eventType, messageParams);
        }
    }
}
