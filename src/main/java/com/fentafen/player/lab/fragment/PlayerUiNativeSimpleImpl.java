package com.fentafen.player.lab.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelteno.view.view.RoundCoverView;
import com.fentafen.commonbusiness.utils.AnimationHelper;
import com.fentafen.player.R;
import com.fentafen.player.impl.ILabPlayer;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.primaryplayer.PrimaryPlayer;
import com.fentafen.player.v1.player.design.PlayerEvent;
import com.fentafen.player.v1.player.design.PlayerEventData;
import com.fentafen.player.lab.simpleplayer.PlayerActivityV2;
import com.fentafen.player.lab.view.GestureLayerView;
import com.fentafen.player.ui.AbsPlayerUiNativeImpl;
import com.fentafen.player.v1.ab.AbCtrlCenter;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.CommonTools;

/**
 * 原生自定义的Ui实现PlayerUiFragment.
 * 1. just binding view
 * 2. forward the event   user/data ->PlayerUiLogicMrg
 * 3. response user view click
 */
public class PlayerUiNativeSimpleImpl extends AbsPlayerUiNativeImpl implements GestureLayerView.GestureListener, PrimaryPlayer {

    protected static final String TAG = "PlayerUiNativeImpl";

    private ProgressBar miniProgress;
    private GestureLayerView mGestureLayerView;
    private UiPlayerControllerTop mUiPlayerControllerTop;
    private UiPlayerControllerBottom mUiPlayerControllerBottom;
    protected ImageView mPlayPauseBtn;

    private RoundCoverView mRoundCoverView;

    protected boolean mIsPlaying = false;

    public PlayerUiNativeSimpleImpl(Context context) {
        this(context, null);
    }

    public PlayerUiNativeSimpleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerUiNativeSimpleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The round cover shows only in the friend video style while in the feed. It is null until
     * initPlayerUi finds it.
     */
    private void checkOseaFriendsStyleView() {
        if(mRoundCoverView != null) {
            if (isOseaFriendsStyleAndInFeed()) {
                    mRoundCoverView.setVisibility(VISIBLE);
            } else {
                mRoundCoverView.setVisibility(GONE);
            }
        }
    }

    /**
     * "Feed" means player view status 1 while not playing inside PlayerActivityV2.
     */
    public static boolean inFeed() {
        return PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 1
                && ! PlayerActivityV2.inPlayerActivityPlay;
    }
    private void init() {
    }

    private boolean isOseaFriendsStyleAndInFeed() {
        return AbCtrlCenter.isVestFriendVideoStyle() && inFeed();
    }

    @Override
    public int getPageDef() {
        return 6;
    }

    /**
     * The controllers are used without null checks, so this must run after initPlayerUi and before
     * onLifeCycleDestroy.
     */
    @Override
    protected void checkScreen(boolean isLand) {
        super.checkScreen(isLand);
        mUiPlayerControllerTop.setLandscape(isLand);
        mUiPlayerControllerBottom.setLandscape(isLand);
    }

    @Override
    protected void onReceiveEventMessageImpl(EventMessageType event, EventMessageParams params) {
        super.onReceiveEventMessageImpl(event, params);
        // A player view status change re-evaluates cover visibility, gesture mode and the top bar.
        if (event == EventMessageType.user_changePlayerViewStatus) {
            checkOseaFriendsStyleView();
            checkGestureStatus();
            mUiPlayerControllerTop.onPlayerViewStatusChanged();
        } else if (event == EventMessageType.data_onVideoDataUpdate) {
            mUiPlayerControllerTop.updateTitle();
        } else if (event == EventMessageType.data_onGetPlayListData) {
            mUiPlayerControllerTop.onPlayListData();
        }
    }

    @Override
    protected void initPlayerUi() {
        super.initPlayerUi();

        miniProgress = (ProgressBar) findViewById(R.id.play_progress_mini);

        mGestureLayerView = (GestureLayerView) findViewById(R.id.player_gesture_layer);
        mGestureLayerView.setScreenOrientation(CommonTools.isLandscape(getActivity()));
        mGestureLayerView.setmGestureListener(this);

        mUiPlayerControllerTop = (UiPlayerControllerTop) findViewById(R.id.ui_player_controller_top);
        mUiPlayerControllerTop.setPlayerUICooperation(this);

        mUiPlayerControllerBottom = (UiPlayerControllerBottom) findViewById(R.id.ui_player_controller_bottom);
        mUiPlayerControllerBottom.setPlayerUICooperation(this);

        mPlayPauseBtn = (ImageView) findViewById(R.id.btn_vertical_pause);
        mPlayPauseBtn.setOnClickListener(this);

        checkOseaFriendsStyleView();
    }

    @Override
    public void onViewClick(View view) {
        // Clicks are ignored until playback has started, and also once the manager has been
        // cleared on destroy.
        if (mPlayerUiLogicManager==null ||(mPlayerUiLogicManager!=null&&!mPlayerUiLogicManager.getPlayLogicStatus().isHasPlay())) {
            if(DebugLog.isDebug()){DebugLog.w(TAG, "ignore ui click, because not onPrepare");}
            return;
        }
            if (view.getId() == R.id.btn_vertical_pause) {
            AnimationHelper.responseBtnAnimation(view);
            if (mPlayerUiLogicManager != null) {
                // 这里用户手动触发播放，是需要强制的
                mPlayerUiLogicManager.togglePlay(true);
            }
        }
    }

    @Override
    public void onPlayChange(boolean play) {
        super.onPlayChange(play);
        mIsPlaying = play;
        changePlayPauseIcon(CommonTools.isLandscape(getActivity()), play);
    }

    protected void changePlayPauseIcon(boolean isLand, boolean play) {
        if (play) {
            mPlayPauseBtn.setImageResource(R.mipmap.player_module_pause_play_icon);
        } else {
            mPlayPauseBtn.setImageResource(R.mipmap.player_module_start_play_icon);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.player_ui_fragment_ly;
    }

    /**
     * Returns 0 before a player exists or after destroy.
     */
    @Override
    public int getCurrentPlayDuration() {
        if (mPlayerUiLogicManager==null) {
            return 0;
        }
        ILabPlayer player = mPlayerUiLogicManager.getAbsVideoView();
        if (player != null)
            return player.getDuration();
        return 0;
    }

    @Override
    public int getCurrentPlayProgress() {
        if (mPlayerUiLogicManager==null) {
            return 0;
        }
        ILabPlayer player = mPlayerUiLogicManager.getAbsVideoView();
        if (player != null)
            return player.getCurrentPosition();
        return 0;
    }

    /**
     * When isControllShow is true, the bottom controller and play button hide and the mini
     * progress bar takes over. Otherwise the bottom bar first copies the mini bar's progress so it
     * never shows a stale value. Always returns 0.
     */
    protected final int sendCommandForControllerView(int mode, boolean isControllShow, boolean flag) {
        mUiPlayerControllerTop.setVisibility(View.VISIBLE);
        mUiPlayerControllerTop.updateVisibility(!isControllShow, false);

        if (isControllShow) {
            mUiPlayerControllerBottom.setVisibility(View.GONE);
            setPlayBtnVisibility(GONE);

            miniProgress.setVisibility(View.VISIBLE);
        } else {
            //底部控制器始终显示进度条
            mUiPlayerControllerBottom.updateProgress(miniProgress.getProgress(), true);
            mUiPlayerControllerBottom.setVisibility(View.VISIBLE);

            // The play button stays hidden while the loading spinner runs so the two never
            // overlap.
            if (mLoadingBar.isRunning()) {
                setPlayBtnVisibility(GONE);
            } else {
                setPlayBtnVisibility(VISIBLE);
            }

            miniProgress.setVisibility(View.GONE);
        }
        return 0;
    }

    protected void setPlayBtnVisibility(int visibility) {
        mPlayPauseBtn.setVisibility(visibility);
    }

    @Override
    public int sendCommandForControllerView(boolean hide) {
        super.sendCommandForControllerView(hide);
        // The hide flag is passed on as isControllShow.
        return sendCommandForControllerView(0, hide, false);
    }

    @Override
    public void doRefreshProgress(int progress, int extra) {
        super.doRefreshProgress(progress, extra);
        miniProgress.setProgress(progress);
        mUiPlayerControllerBottom.setProgress(progress);
    }

    @Override
    public void onPrepared() {
        // A null manager means playback was stopped before prepare finished.
        if(mPlayerUiLogicManager == null) {
            DebugLog.w(TAG, "user has stop start,so ignore");
            return;
        }
        // A re-prepare after returning from home keeps the tips visible. The flag is reset, so
        // only one prepare is skipped.
        if(PlayerModuleFacade.isHomeBackReOnPrepare) {
            DebugLog.w(TAG, "re on prepare ,so ignore");
            PlayerModuleFacade.isHomeBackReOnPrepare = false;
        }else {
            mTips.hide();
        }

        if(mUiPlayerControllerTop != null)
            mUiPlayerControllerTop.updateTitle();

        if(mUiPlayerControllerBottom != null && mPlayerUiLogicManager!=null && mPlayerUiLogicManager.getAbsVideoView()!=null) {
            ILabPlayer mVideoView = mPlayerUiLogicManager.getAbsVideoView();
            int duration = mVideoView.getDuration();
            int progress = mVideoView.getBufferPercentage();
            // Buffer percentage is scaled to duration units: 40% of 200000 gives 80000. A duration
            // of 0 yields 0. The int product stays in range only for durations under about
            // 21474836.
            int secondProgress = duration == 0 ? 0 : progress * duration / 100;

            // The mini bar's max is the duration, so doRefreshProgress values share its units.
            miniProgress.setMax(duration);
            miniProgress.setSecondaryProgress(secondProgress);

            mUiPlayerControllerBottom.setDuration(duration);
            mUiPlayerControllerBottom.setSecondProgress(secondProgress);
            mUiPlayerControllerBottom.updateToggleVisibility();
        }
    }

    @Override
    public void onInitToPlay() {
        super.onInitToPlay();

        // A max of 0 makes onBufferingUpdate produce 0 until onPrepared sets the duration.
        miniProgress.setProgress(0);
        miniProgress.setMax(0);

        setPlayBtnVisibility(GONE);
    }

    @Override
    public void onBufferChange(boolean play) {
        super.onBufferChange(play);

        // The button is only hidden here; sendCommandForControllerView shows it again.
        if (play) {
            setPlayBtnVisibility(GONE);
        }
    }

    @Override
    public void onEndPlay() {
        super.onEndPlay();
        mIsPlaying = false;
    }

    @Override
    public void onBufferingUpdate(int extra) {
        super.onBufferingUpdate(extra);

        // extra is a percentage of the bar max: 50 of 120000 gives 60000.
        int secondProgress = extra * miniProgress.getMax() / 100;
        miniProgress.setSecondaryProgress(secondProgress);
        mUiPlayerControllerBottom.setSecondProgress(secondProgress);
    }

    @Override
    public void onConfigurationChanged() {
        boolean isLandscape = CommonTools.isLandscape(getContext());
        if (DebugLog.isDebug()) {DebugLog.d(TAG, "onConfigurationChanged isLand = " + isLandscape);}
        mGestureLayerView.setScreenOrientation(isLandscape);
        checkGestureStatus();
        checkScreen(isLandscape);
        changePlayPauseIcon(isLandscape, mIsPlaying);
    }

    protected void checkGestureStatus() {
        boolean isLand = CommonTools.isLandscape(getActivity());
        // In portrait Square style, only single taps are handled when player-view play is off or
        // the status is 1. Landscape and other styles get full gestures.
        if (!isLand && (mPlayerUiLogicManager!=null && mPlayerUiLogicManager.getPlayStyle() == PlayStyle.Square)) {
            if(!PlayerExtrasBusiness.usePlayerViewPlay()
                    || (PlayerExtrasBusiness.usePlayerViewPlay() && PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 1)) {
                mGestureLayerView.setOnlyResponseSingleTapEvent(true);
            }else {
                mGestureLayerView.setOnlyResponseSingleTapEvent(false);
            }
        } else {
            mGestureLayerView.setOnlyResponseSingleTapEvent(false);
        }
        if (null != mUiPlayerControllerBottom) {
            mUiPlayerControllerBottom.setShowProgress(!(PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 1));
        }
    }

    /**
     * Subclasses return false to keep gestures off when command 2 arrives.
     */
    protected boolean enableGesture() {
        return true;
    }

    @Override
    public void doSingleTap(boolean down) {
        if (mPlayerUiLogicManager == null) {
            return;
        }
        if (down) {
            // A tap while the bottom controller is visible asks to hide it; otherwise it asks to
            // show it.
            mPlayerUiLogicManager.sendCommandForControllerView(mUiPlayerControllerBottom.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void doDoubleTap() {
    }

    @Override
    public void doSeek(int time) {
        if (mPlayerUiLogicManager == null) {
            return;
        }
        mPlayerUiLogicManager.seek(time);
    }

    @Override
    public void startSeek() {
        super.startSeek();

        if (mPlayerUiLogicManager == null) {
            return;
        }
        // Progress refresh pauses during the drag so timed updates don't pull the bar back.
        mPlayerUiLogicManager.sendCommandForRefreshProgress(false);
    }

    @Override
    public void finishSeek(int time) {
        super.finishSeek(time);
        if (mPlayerUiLogicManager == null) {
            return;
        }
        // The seek happens before refresh resumes, so the first refresh reads the new position.
        mPlayerUiLogicManager.seek(time);
        mPlayerUiLogicManager.sendCommandForRefreshProgress(true);
    }

    @Override
    public void onLifeCycleDestroy() {
        // Afterwards only null-checked paths are usable. checkScreen, doRefreshProgress and
        // similar must not run after this.
        super.onLifeCycleDestroy();
        if (mColleague != null) {
            mColleague.onDestroy();
        }
        if (mGestureLayerView != null) {
            mGestureLayerView.coolDown();
        }
        mColleague = null;
        mPlayerUiLogicManager = null;
        mTips = null;
        mUiPlayerControllerTop = null;
        mUiPlayerControllerBottom = null;
        mGestureLayerView = null;
        mPlayLogicStatus = null;
    }

    @Override
    public int simpleCommand(int cmd) {
        int ret = super.simpleCommand(cmd);
        switch (cmd) {
            case 1:
                if (mGestureLayerView != null) {
                    mGestureLayerView.setPlayStatus(false);
                }
                break;
            case 2:
                if (mGestureLayerView != null) {
                    mGestureLayerView.setPlayStatus(enableGesture());
                }
                break;
        }

        return ret;
    }

    /**
     * Control-bar events go to the player as the mediator message of the same name, the event
     * data as its int argument.
     */
    @Override
    public void dispatchEvent(PlayerEvent event, PlayerEventData data) {
        EventMessageParams params = new EventMessageParams();
        if (data != null) {
            params.setIntArg1(data.getArg());
        }
        delegateSendEventMessage(EventMessageType.valueOf(event.name()), params);
    }

    /**
     * Restarts the auto-hide countdown of the controls.
     */
    @Override
    public void delayHideController(int delay) {
        if (mPlayerUiLogicManager != null) {
            mPlayerUiLogicManager.onUserTouch(delay);
        }
    }

    @Override
    public void onPlayResume() {
        startSeek();
    }

    @Override
    public void onBufferUpdate(int progress) {
        finishSeek(progress);
    }
}
