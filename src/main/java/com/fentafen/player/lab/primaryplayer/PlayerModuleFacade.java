/*
 * Implements the IPlayerModule front end that a hosting screen drives. It keeps the play list in a
 * PlayDataCenter and builds a mediator that links itself to an inner player implementation, which
 * is created lazily on executePlay (always a PlayerModuleNativeImpl) once initView has supplied a
 * PolyView. Lifecycle calls are forwarded to the inner player, and they also start or stop a
 * gravity detector and a network receiver built in onLifeCycleCreate. Events come back through two
 * routes: mediator messages arrive through the inner colleague, and cooperation callbacks through
 * PlayerModuleCooperationImpl. Both routes become named strings for the PlayEventListener or
 * status codes for IPlayerDetails. The facade also sizes the player area from the current video's
 * aspect ratio, animates it after each play, and lets a pull listener stretch or shrink it between
 * the 16:9 height and a per-video maximum.
 */
package com.fentafen.player.lab.primaryplayer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.pelteno.view.ViewUtilsWrapper;
import com.pelteno.view.statusbar.StatusBarCompat;
import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.eventbus.NetWorkChangeEvent;
import com.fentafen.commonbusiness.eventbus.PopupEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.Logic;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.player.lab.facade.ShareVideoLogicManager;
import com.fentafen.player.lab.fragment.GravityDetector;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.PlayerActivityV2;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.logic.NetworkReceiver;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.v1.player.design.AbsColleague;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.player.v1.player.design.IMediator;
import com.fentafen.player.v1.player.design.MediatorImpl;
import com.fentafen.player.v1.player.design.ProviderType;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.system.CommonTools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放模块门面
 * */
public class PlayerModuleFacade implements IPlayerModule{

    private static final String TAG = "PlayerModuleFacade";

    /**
     * Set by checkPlayModuleInternalImpl. It is 0 until the first play and again after
     * onLifeCycleDestroy, and 1 otherwise, the only value that method assigns.
     * remoteTransferVideoView acts only when it is 1.
     */
    private int mPlayType = 0;

    private Activity mActivity;

    /**
     * Mediator shared by the colleague, the data center and the inner player, so a message sent by
     * one reaches the others; onLifeCycleDestroy destroys it.
     */
    private IMediator mIMediator;
    /**
     * Routes mediator messages to onReceiveEventMessage and carries this facade's own messages,
     * such as data updates, float play and new-intent notices.
     */
    private AbsColleague mColleague;

    /**
     * Container supplied by initView. While it is null, executePlay does nothing and no inner
     * player is created.
     */
    private PolyView mPolyView;

    /**
     * Inner player created on demand by checkPlayModuleInternalImpl. Every forwarded call
     * null-checks it because it stays null until the first successful executePlay.
     */
    private IPlayerModuleInternal mIPlayerModuleInternal;
    /**
     * Fixed at construction. Default enables rotation and auto sizing, Square hands several user
     * actions to the listener instead of acting on them, and View skips network listening.
     */
    private PlayStyle mPlayStyle;
    private PlayDataCenter mPlayDataCenter;
    private PlayEventListener mPlayEventListener;
    private IPlayerDetails mIPlayerDetails;
    /**
     * Passed unchanged to PlayerModuleNativeImpl.
     */
    private int mPageDef;

    private GravityDetector mGravityDetector;
    private NetworkReceiver mNetworkReceiver;
    /**
     * One cooperation object is given to every inner player, so callbacks keep reaching this
     * facade when the implementation is replaced.
     */
    private PlayerModuleCooperationImpl mPlayerModuleCooperationImpl;

    // 存储当前播放视频后，播放器的最大高度，当前仅支持竖屏来处理
    private int videoContentAreaHeightMaxHeightForCurrentPlayVideo;
    /**
     * Only one height animation is kept here; cancelPolyAnimation stops the previous one before a
     * new one is assigned.
     */
    private ValueAnimator mAnimatorForPolyView;
    private ViewGroup mCacheParent4SquarePlay;
    /**
     * Static, so it is shared by every facade instance; reset() clears it.
     */
    public static boolean isHomeBackReOnPrepare;


    public PlayerModuleFacade(Activity activity){
        // Uses the Default style and page value 6.
        this(activity,PlayStyle.Default, 6);
    }

    /**
     * The mediator is built first because the colleague and the data center are both constructed
     * with it. The first sizing pass uses the init source, so no animation can start while
     * mPolyView is still null.
     */
    public PlayerModuleFacade(Activity activity, PlayStyle playerModuleState, int pageDef){
        mActivity = activity;
        mPlayStyle = playerModuleState;
        mPageDef = pageDef;

        mIMediator = new MediatorImpl();

        mColleague = new PlayerModuleFacadeColleague(mIMediator);

        mPlayDataCenter = new PlayDataCenter(mIMediator);

        mPlayerModuleCooperationImpl = new PlayerModuleCooperationImpl();

        updateVideoContentAreaSize(from_updateVideoContentAreaSize_init);
    }

    /**
     * Touches no instance state, only the static flag and Logic, so it can be called without a
     * facade.
     */
    public static void reset() {
        isHomeBackReOnPrepare = false;
        Logic.reset();
    }


    /**
     * Ensures an inner player exists and is bound to the current view before a play is forwarded.
     * If the player is replaced, the old one is destroyed first and the new one is wired to the
     * mediator and the view.
     */
    private void checkPlayModuleInternalImpl(){
        // Forces native view play, so the branch below can only ever build a
        // PlayerModuleNativeImpl.
        mPlayType = 1;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "request use " + mPlayType + " view play");
        }

        IPlayerModuleInternal preferImpl = null;
        if (mPlayType == 1) {
            // An existing native implementation is kept, so repeated executePlay calls reuse the
            // same player instead of rebuilding it.
            if (!(mIPlayerModuleInternal instanceof PlayerModuleNativeImpl)) {
                preferImpl = new PlayerModuleNativeImpl(mActivity, mPlayStyle,mPageDef,mPlayerModuleCooperationImpl);
            } else {
                DebugLog.d(TAG,"continue use native view play");
                preferImpl = null;
            }

        }
        if (preferImpl != null) {
            // 执行大切换
            if (null != mIPlayerModuleInternal) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "create a new player impl");
                }
                mIPlayerModuleInternal.onLifeCycleDestroy();
                mIPlayerModuleInternal = null;
            }
            // Order matters: the view first activates the child for this style and type. The
            // mediator is then set before initView and onLifeCycleCreate, so both run with the
            // mediator in place.
            if (null != mPolyView) {
                mPolyView.activeWho(mPlayStyle,mPlayType);
                mIPlayerModuleInternal = preferImpl;
                mIPlayerModuleInternal.setMediator(mIMediator);
                mIPlayerModuleInternal.initView(mPolyView);
                mIPlayerModuleInternal.onLifeCycleCreate();
            } else {
                mIPlayerModuleInternal = null;
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "not allow perform play,because dirty data mPolyView is null");
                }
            }
        }
    }

    /**
     * Sources passed to updateVideoContentAreaSize. Only the executePlay source may start the
     * height animation.
     */
    public static final int from_updateVideoContentAreaSize_init = 1;
    public static final int from_updateVideoContentAreaSize_setData = 2;
    public static final int from_updateVideoContentAreaSize_executePlay = 3;
    /**
     * Current player height in pixels. It is written by sizing, by every animation frame and by
     * every pull step, and getPlayerContentAreaSize returns it.
     */
    private int videoContentAreaHeight;
    /**
     * True only when the current video is taller than 16:9. The pull listener resizes the view
     * only when this is set.
     */
    private boolean isAllowPullVideoContentArea = false;

    /**
     * 更新播放器的大小
     */
    private void updateVideoContentAreaSize(int from) {

        // Auto sizing applies only to Default style when PlayerExtrasBusiness enables it.
        // Otherwise the else branch pins both heights to 16:9 and disables pulling.
        if (PlayerExtrasBusiness.autoFixedVideoContentSize() && mPlayStyle == PlayStyle.Default){
            VideoModel currentPlayVideoModel = null != mPlayDataCenter ? mPlayDataCenter.getCurrentPlayVideoModel() : null;
            if (null == currentPlayVideoModel) {
                // With no current video the height is 16:9 of the screen width; for example, a
                // 1080-wide screen gives 9*1080/16 = 607.
                videoContentAreaHeight = (int) ((9.0f * Constants.getScreenWidth()) / 16);
                isAllowPullVideoContentArea = false;
            } else {
                int videoWidth = currentPlayVideoModel.getVideoWidth();
                int videoHeight = currentPlayVideoModel.getVideoHeight();
                if (videoWidth > 0 && videoHeight > 0) {
                    // Width over height picks the case. On a 1080-wide screen, 1440x1080 gives
                    // 1.33, so the height is 1080*1080/1440 = 810. A 720x1280 portrait video gives
                    // 0.56 and a height of 1080. A ratio of 16:9 or wider, such as 2.35, falls
                    // back to 607.
                    float ratio = videoWidth * 1.0f / videoHeight;
                    if (ratio >= 1.0f && ratio < 1.7777778f) {
                        // 比 16:9 更高的横向视频，按视频比例计算高度
                        videoContentAreaHeight = (int) (Constants.getScreenWidth() * videoHeight * 1.0f / videoWidth);
                        isAllowPullVideoContentArea = true;
                    } else if (ratio < 1.0f) {
                        // 竖向视频，高度最多为屏幕宽度
                        videoContentAreaHeight = Constants.getScreenWidth();
                        isAllowPullVideoContentArea = true;
                    } else {
                        videoContentAreaHeight = (int) ((9.0f * Constants.getScreenWidth()) / 16);
                        isAllowPullVideoContentArea = false;
                    }
                } else {
                    // Missing or non-positive dimensions fall back to 16:9, so the ratio is only
                    // computed with both sides above zero.
                    videoContentAreaHeight = (int) ((9.0f * Constants.getScreenWidth()) / 16);
                    isAllowPullVideoContentArea = false;
                }
            }
            // This value becomes the cap for pull-down and the target of onPullFinish(true).
            videoContentAreaHeightMaxHeightForCurrentPlayVideo = videoContentAreaHeight;

            // Animation runs only after a play in portrait. mPolyView is non-null here because
            // executePlay returns before reaching this when it is null.
            if (from == from_updateVideoContentAreaSize_executePlay && !CommonTools.isLandscape(mActivity)
                    && (mPlayStyle == PlayStyle.Default
                    || (mPlayStyle == PlayStyle.Square && PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 2))) {
                int height = mPolyView.getLayoutParams().height;
                int targetHeight = videoContentAreaHeightMaxHeightForCurrentPlayVideo;
                // Duration grows with the distance: 607 to 810 is 203 px, 203/15 = 13, plus 80
                // gives 93 ms.
                int duration = Math.abs(height - targetHeight) / 15 + 80;

                // Cancelling first keeps an earlier animator from writing heights over this one.
                cancelPolyAnimation();

                mAnimatorForPolyView = ValueAnimator.ofInt(height, targetHeight);
                mAnimatorForPolyView.setDuration(duration);
                mAnimatorForPolyView.setInterpolator(new FastOutLinearInInterpolator());
                mAnimatorForPolyView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame updates the stored height and tells the inner player before
                        // applying the layout, so the video area and the container change
                        // together.
                        int height = (Integer) animation.getAnimatedValue();
                        // Checked on every frame because onLifeCycleDestroy can clear mPolyView
                        // while the animation is running.
                        if (null != mPolyView) {
                            ViewGroup.LayoutParams layoutParams = mPolyView.getLayoutParams();
                            layoutParams.height = videoContentAreaHeight = height;
                            updatePlayerAreaSize(Constants.getScreenWidth(), videoContentAreaHeight);
                            mPolyView.setLayoutParams(layoutParams);
                        }
                    }
                });
                mAnimatorForPolyView.start();
            }
        }else{
            videoContentAreaHeight = (int) ((9.0f * Constants.getScreenWidth()) / 16);
            videoContentAreaHeightMaxHeightForCurrentPlayVideo = videoContentAreaHeight;
            isAllowPullVideoContentArea = false;
        }
    }

    /**
     * Listeners are removed before cancel, so the cancelled animator cannot hand another height to
     * the view.
     */
    private void cancelPolyAnimation() {
        if (null != mAnimatorForPolyView) {
            mAnimatorForPolyView.removeAllUpdateListeners();
            mAnimatorForPolyView.removeAllListeners();
            mAnimatorForPolyView.cancel();
            mAnimatorForPolyView = null;
        }
    }






    /**
     * Lets the facade take part in the mediator without making these hooks public; both overrides
     * call straight back into the outer instance.
     */
    private class PlayerModuleFacadeColleague extends AbsColleague {

        public PlayerModuleFacadeColleague(IMediator mediator) {
            super(mediator);
        }

        @Override
        protected void onReceiveEventMessage(EventMessageType type, EventMessageParams params) {
            PlayerModuleFacade.this.onReceiveEventMessage(type,params);
        }

        @Override
        protected Object offerProvider(ProviderType type) {
            return PlayerModuleFacade.this.offerProvider(type);
        }
    }


    /**
     * Other colleagues get nothing from this facade; every provider request yields null.
     */
    private Object offerProvider(ProviderType type){
        return null;
    }

    private void onReceiveEventMessage(EventMessageType type,EventMessageParams params){
        // The back key first goes to keyBack, which lets the inner player or a rotation consume
        // it. Only if neither does, Square style with view play passes Back to the listener;
        // otherwise the activity closes without animation.
        if (type == EventMessageType.user_keyBack){
            if (!keyBack()){
                if (PlayerExtrasBusiness.usePlayerViewPlay() && null != mPlayEventListener && mPlayStyle == PlayStyle.Square) {
                    mPlayEventListener.onPlayerEventSimpleChannel("Back",0,0,null);
                } else {
                    PlayerExtrasBusiness.exitActivity(mActivity, PlayerExtrasBusiness.EXIT_WITHOUT_ANIM);
                }
            }

        }else if (type==EventMessageType.user_toggleScreen){
            // Square leaves orientation to the listener. Default rotates the activity itself and
            // restores the status bar when leaving landscape.
            boolean isLandscape = CommonTools.isLandscape(mActivity);
            if (mPlayStyle == PlayStyle.Square){
                if (null != mPlayEventListener) {
                    mPlayEventListener.onPlayerEventSimpleChannel("ToggleScreen",0,0,null);
                }
            }else if(mPlayStyle == PlayStyle.Default){
                if (isLandscape) {
                    CommonTools.changeScreenOrientation(mActivity, false);
                    changeStatusBarWhenBackFromLandscape();
                } else {
                    CommonTools.changeScreenOrientation(mActivity, true);
                }
            }
        }else if (type==EventMessageType.user_click_reload_play){
            onUserClickReLoadVideo();
        }else if (type==EventMessageType.user_click_retry_play){

            if (null != mPlayEventListener) {
                mPlayEventListener.onPlayerEventSimpleChannel("RePlay", 0, 0, null);
            }

            // The listener hears RePlay first. Then the current item plays again, with source 0
            // when boolean argument 1 is true and source 2 otherwise, including when params is
            // null.
            if (null != params && params.isBooleanArg1()){
                executePlay(null, 0,null);
            }else{
                executePlay(null, 2,null);
            }
        }else if (type==EventMessageType.user_click_stop_play){
            // In Square style the player stops itself only when the view status is 2 or the
            // integer argument is 100; otherwise the listener gets StopPlay. Other styles always
            // stop directly.
            if (mPlayStyle == PlayStyle.Square){
                if (PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 2 || ( null != params && params.getIntArg1() == 100)){
                    if (null != mIPlayerModuleInternal) {
                        mIPlayerModuleInternal.executeStopPlay(true);
                    }
                }else{
                    if (null != mPlayEventListener) {
                        mPlayEventListener.onPlayerEventSimpleChannel("StopPlay", 0, 0, null);
                    }
                }
            }else{
                if (null != mIPlayerModuleInternal) {
                    mIPlayerModuleInternal.executeStopPlay(true);
                }
            }
        }else if (type==EventMessageType.ui_onTipLayerShow){
            if (null != mPlayEventListener){
                // The tip layer type travels in Message.obj and is null when no params arrive.
                Message msg = new Message();
                msg.obj = (null != params) ? params.getTipLayerType() : null;
                mPlayEventListener.onPlayerEventSimpleChannel("onPlayerTipLayerShow",0,0, msg);
            }
        }else if (type==EventMessageType.auto_pre_cache_next){
            if (null != mPlayEventListener){
                mPlayEventListener.onPlayerEventSimpleChannel("onCanAutoPreCacheNextVideo",0,0, null);
            }
        }else if (type==EventMessageType.user_double_click){
            if (null != mPlayEventListener) {
                mPlayEventListener.onPlayerEventSimpleChannel("doubleClick", 0, 0, null);
            }
            // A double click also reports status 6 to the details listener, the same code coolDown
            // sends for types 1, 7 and 8.
            if (null != mIPlayerDetails){
                mIPlayerDetails.onPlayerStatusChange(6);
            }
        } else if (type == EventMessageType.player_recycle_play) {
            if (null != mPlayEventListener){
                mPlayEventListener.onPlayerEventSimpleChannel("onRepeatPlay",params.getIntArg1(),0, null);
            }
        } else if (type == EventMessageType.player_showOrHide_ctrl_ui) {
            if (null != mPlayEventListener){
                mPlayEventListener.onPlayerEventSimpleChannel("playerUiShowOrHide",params.getIntArg1(),0, null);
            }
        }
    }

    /**
     * The inner player gets the first chance to handle a reload. If it consumes it, Square style
     * still tells the listener onPrepare. If it does not, or no player exists, a fresh play starts
     * with source -1.
     */
    private void onUserClickReLoadVideo(){
        if (null != mIPlayerModuleInternal && mIPlayerModuleInternal.onUserClickReLoadVideo()) {
            DebugLog.w(TAG, "inner have consume onUserClickReLoadVideo event");
            if (mPlayStyle == PlayStyle.Square){
                if (null != mPlayEventListener){
                    mPlayEventListener.onPlayerEventSimpleChannel("onPrepare",0, 0, null);
                }
            }
        } else {
            executePlay(null, -1, null);
        }
    }

    private void notifyPlayerDetails(int status){
        if (null != mIPlayerDetails){
            mIPlayerDetails.onPlayerStatusChange(status);
        }
    }

    /**
     * Callbacks from NetworkReceiver, which exists only for styles other than View.
     */
    private class NetworkListenerImpl implements NetworkReceiver.NetWorkChangeListener {

        @Override
        public void onNetworkChange(NetWorkTypeUtils.NetworkStatus networkStatus) {
            // The player hears about the change first. Then a NetWorkChangeEvent is posted, true
            // for every status except OFF.
            PlayerModuleFacade.this.onNetworkChange(networkStatus);
            EventBus.getDefault().post(new NetWorkChangeEvent(networkStatus != NetWorkTypeUtils.NetworkStatus.OFF));
        }

        @Override
        public void onPhone(int state) {
            if (mIPlayerModuleInternal != null){
                // Phone state 0 sends command 262; every other state sends 261.
                if (state == 0){
                    mIPlayerModuleInternal.command(262);
                }else{
                    mIPlayerModuleInternal.command(261);
                }
            }
        }

        @Override
        public void onScreen(int state) {
            // Only screen state 2 is forwarded, as command 272; other states are ignored.
            if (state == 2){
                if (null != mIPlayerModuleInternal){
                    mIPlayerModuleInternal.command(272);
                }
            }

        }
    }

    private void onNetworkChange(NetWorkTypeUtils.NetworkStatus networkStatus) {
        DebugLog.d(TAG, "onNetworkChange:" + networkStatus);
        // Forwarded only while a player and a current video both exist. The player's boolean
        // result is only logged.
        if (null != mIPlayerModuleInternal && null != mPlayDataCenter && null != mPlayDataCenter.getCurrentPlayVideoModel() ) {
            if (mIPlayerModuleInternal.onNetworkChange(networkStatus)) {
                DebugLog.w(TAG, "have deal with network change:" + networkStatus);
            } else {
                DebugLog.w(TAG, "should handle onNetworkChange:" + networkStatus);
            }
        } else  {
            DebugLog.w(TAG, "onNetworkChange: should ignore,because not play");
        }
    }

    /**
     * Sensor-driven rotation: both directions send command 257 to the player before changing the
     * activity orientation, the same order keyBack uses.
     */
    private class GravityDetectorListener implements GravityDetector.GravityDetectorListener {

        @Override
        public void onScreenChangeToLandscape() {
            if (null != mIPlayerModuleInternal){
                mIPlayerModuleInternal.command(257);
            }
            CommonTools.changeScreenOrientation(mActivity, true);
        }

        @Override
        public void onScreenChangeToPortrait() {
            if (null != mIPlayerModuleInternal){
                mIPlayerModuleInternal.command(257);
            }
            CommonTools.changeScreenOrientation(mActivity, false);
        }
    }

    /**
     * Callback surface given to every inner player. It reads the facade's listener, details
     * listener and data center fields directly.
     */
    private class PlayerModuleCooperationImpl implements IPlayerModuleCooperation {

        @Override
        public boolean isCanChangeToVerticalScreen() {
            // Rotating back to portrait is allowed only while a details listener is attached.
            return (null != PlayerModuleFacade.this.mIPlayerDetails);
        }

        @Override
        public PlayDataCenter getCurrentPlayData() {
            return PlayerModuleFacade.this.getCurrentPlayData();
        }

        @Override
        public void onPlayProgressChange(int current, int total) {
            if (null != mPlayEventListener) {
                mPlayEventListener.onPlayerEventSimpleChannel("onPlayProgressChange", current, total, null);
            }
        }

        @Override
        public void onPlayStatusChange(int playerStatus) {
            // Maps inner status codes to outputs. 1 and 2 notify details with 2 and 3; 2 is also
            // onPrepare; 3, 4 and 5 become onError, onStart and onPause; 6 and 7 both become
            // onBuffer with argument 1 or 0. Other codes are ignored.
            switch (playerStatus){
                case 1:
                    notifyPlayerDetails(2);
                    break;
                case 2:
                    notifyPlayerDetails(3);
                    // The limit_over popup event is posted only when a current video exists.
                    if (null != mPlayDataCenter && null != mPlayDataCenter.getCurrentPlayVideoModel()){
                        EventBus.getDefault().post(new PopupEvent("limit_over"));
                    }

                    if (null != mPlayEventListener) {
                        mPlayEventListener.onPlayerEventSimpleChannel("onPrepare", 0, 0, null);
                    }
                    break;
                case 3:
                    if (null != mPlayEventListener){
                        mPlayEventListener.onPlayerEventSimpleChannel("onError",0,0, null);
                    }
                    break;
                case 4:
                    if (null != mPlayEventListener){
                        mPlayEventListener.onPlayerEventSimpleChannel("onStart",0,0, null);
                    }
                    break;
                case 5:
                    if (null != mPlayEventListener){
                        mPlayEventListener.onPlayerEventSimpleChannel("onPause",0,0, null);
                    }
                    break;
                case 6:
                    if (null != mPlayEventListener){
                        mPlayEventListener.onPlayerEventSimpleChannel("onBuffer",1,0, null);
                    }
                    break;
                case 7:
                    if (null != mPlayEventListener){
                        mPlayEventListener.onPlayerEventSimpleChannel("onBuffer",0,0, null);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int simpleCommand(int command) {
            int result = 0;
            // Commands from the inner player: 134 and 135 move through the list and return 1 on
            // success, 136 reports completion, and 137 returns 1 when the details listener allows
            // the next video to play automatically. Every other case returns 0.
            switch (command){
                case 134:
                    result = playNextVideo();
                    break;
                case 135:
                    result = playPreviousVideo();
                    break;
                case 136:
                    if (null != mPlayEventListener) {
                        mPlayEventListener.onPlayerEventSimpleChannel("onComplete", 0, 0, null);
                    }
                    // Read only for the debug log, and it expects mPlayDataCenter to still be set.
                    VideoModel currentPlayVideoModel = mPlayDataCenter.getCurrentPlayVideoModel();
                    if (DebugLog.isDebug()) {
                        DebugLog.d("Player", "视频播放结束：" + currentPlayVideoModel);
                    }
                    break;
                case 137:
                    if (null != PlayerModuleFacade.this.mIPlayerDetails && mIPlayerDetails.allowAutoPlayNextVideo()) {
                        result = 1;
                    }
                    break;
                default:
                    break;
            }
            return result;
        }

        @Override
        public void toggleGravityEnable(boolean enable) {
            PlayerModuleFacade.this.toggleGravityEnable(enable);
        }
    }

    /**
     * 播放列表中的下一个视频，广场模式不支持
     */
    private int playNextVideo() {
        // Square style has no list navigation, so it always reports 0.
        if (mPlayStyle == PlayStyle.Square){
            return 0;
        }else{
            // A null next video returns 0. Otherwise the video plays with source 0, details
            // receive status 0, and the result is 1.
            VideoModel videoModel = mPlayDataCenter.getNextVideo();
            if (null != videoModel){
                PlayerModuleFacade.this.executePlay(videoModel, 0,null);
                notifyPlayerDetails(0);
                return 1;
            }else{
                return 0;
            }
        }
    }

    /**
     * 播放列表中的上一个视频，广场模式不支持
     */
    private int playPreviousVideo() {
        // Same rules as playNextVideo, moving backward through the list.
        if (mPlayStyle == PlayStyle.Square){
            return 0;
        }else{
            VideoModel videoModel = mPlayDataCenter.getPreviousVideo();
            if (null != videoModel) {
                PlayerModuleFacade.this.executePlay(videoModel, 0, null);
                notifyPlayerDetails(0);
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public PlayDataCenter getCurrentPlayData(){
        return mPlayDataCenter;
    }

    @Override
    public void setPlayData(VideoModel videoModel, int playIndex, List<VideoModel> allVideoModel) {
        // A non-empty list overrides videoModel, because the current model is then replaced with
        // the list entry at the index.
        if (null != videoModel) {
            mPlayDataCenter.setCurrentPlayVideoModel(videoModel);
        }
        if ( null != allVideoModel && !allVideoModel.isEmpty()) {
            // An out-of-range index is reset to 0; for example, index 5 with 3 items plays item 0.
            if (playIndex < 0 || playIndex >= allVideoModel.size()) {
                playIndex = 0;
            }
            mPlayDataCenter.setCurrentPlayIndex(playIndex);
            mPlayDataCenter.setAllVideoModel(allVideoModel);
            mPlayDataCenter.setCurrentPlayVideoModel(allVideoModel.get(playIndex));
        }

        // Recomputes heights with the setData source, which never animates. Afterwards command 273
        // goes to an existing inner player.
        updateVideoContentAreaSize(from_updateVideoContentAreaSize_setData);

        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.command(273);
        }
    }


    @Override
    public void initView(PolyView polyView){
        // Must be called before executePlay, which does nothing while the view is null.
        this.mPolyView = polyView;
    }

    @Override
    public void remoteTransferVideoView() {
        // Acts only after a play has set the type to 1. The inner result goes to the share
        // manager, and the statistics play type is set to 2.
        if (null != mIPlayerModuleInternal && getCurrentPlayType() == 1) {
            boolean isShare = mIPlayerModuleInternal.remoteTransferVideoView();
            ShareVideoLogicManager.getInstance().onShareVideoView(isShare);
            StatisticsCollectorForPlayer.getInstance().setPlayType(2);
        }
    }

    @Override
    public int getCurrentPlayType() {
        return mPlayType;
    }

    @Override
    public void executePlay(VideoModel videoModel, int playFrom, Bundle extraData) {

        // Without a view or a data center the call is dropped before any state changes.
        if (null == mPolyView || null == mPlayDataCenter) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG,"can't perform executePlay");
            }
            return;
        }
        // Also returns without touching any state when HpManager's checkIfHpEmpty reports true.
        if (HpManager.getInstance(Global.getGlobalContext()).checkIfHpEmpty()){
            return;
        }

        mPolyView.setActiveStatus(true);

        VideoModel oldVideoModel = mPlayDataCenter.getCurrentPlayVideoModel();
        // An explicit model clears the cached auto-play model. A null model, as used by retry,
        // reload and seek, leaves it in place.
        if (null != videoModel) {
            mPlayDataCenter.setCacheAutoPlayVideoModel(null);
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "go to play");
        }

        checkPlayModuleInternalImpl();

        if (null != mIPlayerModuleInternal) {
            mIPlayerModuleInternal.executePlay(videoModel, playFrom, false);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "not go to play");
            }
        }

        // Sizing runs after the play is forwarded, so it reads whatever model the data center
        // holds as current at that point. It may animate the height.
        updateVideoContentAreaSize(from_updateVideoContentAreaSize_executePlay);

    }

    @Override
    public void coolDown(int coolDownType) {

        // Stops the player with argument false, deactivates the view and clears the play data.
        // Only types 1, 7 and 8 also report status 6 to details.
        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.executeStopPlay(false);
        }
        if (null != mPolyView) {
            mPolyView.setActiveStatus(false);
        }

        mPlayDataCenter.reset();

        if (null != mIPlayerDetails && (coolDownType == 1 || coolDownType == 7 || coolDownType == 8 ) ) {
            mIPlayerDetails.onPlayerStatusChange(6);
        }
    }

    @Override
    public void onLifeCycleCreate() {

        // The detector and the receiver are built here. onLifeCycleStart and onLifeCycleResume
        // skip their work through null checks if this has not run.
        mGravityDetector = new GravityDetector(mActivity);
        if (null != mGravityDetector){
            mGravityDetector.initGravityDetector(new GravityDetectorListener());
        }

        /** View 播放不监听网络变化 */
        if (mPlayStyle!=PlayStyle.View){
            mNetworkReceiver = new NetworkReceiver(mActivity,new NetworkListenerImpl());
        }
    }

    @Override
    public void onLifeCycleStart() {
        // Network listening is registered on each start and removed on each stop, pairing with
        // onLifeCycleStop.
        if (null != mNetworkReceiver) {
            mNetworkReceiver.registerWifiChange();
        }

        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.onLifeCycleStart();
        }
    }

    @Override
    public void onLifeCycleStop() {
        if (null != mNetworkReceiver) {
            mNetworkReceiver.unRegisterWifiChange();
        }

        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.onLifeCycleStop();
        }
    }

    @Override
    public void onLifeCyclePause() {
        // Pausing disables sensor rotation, pauses the player and marks the view inactive;
        // onLifeCycleResume reverses these steps.
        if (null != mGravityDetector){
            mGravityDetector.disableGravityDetector();
        }
        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.onLifeCyclePause();
        }
        if (null != mPolyView) {
            mPolyView.setActiveStatus(false);
        }
    }

    @Override
    public void onLifeCycleResume() {
        // Gravity is enabled only when a player exists and command 258 returns something other
        // than 1. With no player the flag stays true, so the detector is not enabled.
        if (null != mGravityDetector && isEnableGravityDetector()) {
            boolean cantEnableGravityDetector = true;
            if (null != mIPlayerModuleInternal){
                cantEnableGravityDetector = mIPlayerModuleInternal.command(258) == 1;
            }
            if (!cantEnableGravityDetector){
                mGravityDetector.enableGravityDetector();
            }
        }
        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.onLifeCycleResume();
        }

        // 有播放数据时恢复监听系统UI可见性变化
        if (null != mPolyView && null != mIPlayerModuleInternal && null != mPlayDataCenter.getCurrentPlayVideoModel() ) {
            // The view is reactivated only when a player and a current video exist, undoing the
            // deactivation done in onLifeCyclePause.
            mPolyView.setActiveStatus(true);
        }
    }

    @Override
    public void onLifeCycleNewIntent() {
        if (null != mColleague){
            // Only broadcasts user_playNewVideoFromOnNewIntent over the mediator; this facade
            // starts no play itself.
            mColleague.sendEventMessage(EventMessageType.user_playNewVideoFromOnNewIntent,null);
        }
    }

    @Override
    public void onLifeCycleDestroy() {

        // The sensor, the receiver and the player are released before the mediator is destroyed,
        // and then every reference is dropped. Afterwards executePlay returns at once because
        // mPolyView and mPlayDataCenter are null.
        if (null != mGravityDetector){
            mGravityDetector.release();
        }
        if (null != mNetworkReceiver){
            mNetworkReceiver.unRegisterWifiChange();
        }
        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.onLifeCycleDestroy();
        }

        mIMediator.destroy();
        mPlayType = 0;
        mIMediator = null;
        mPolyView = null;
        mIPlayerModuleInternal = null;
        mIPlayerDetails = null;
        mActivity = null;
        mGravityDetector = null;
        mNetworkReceiver = null;
        mPlayDataCenter.reset();
        mPlayDataCenter = null;
    }

    private boolean isEnableGravityDetector(){
        // Gravity rotation is allowed only in Default style with a details listener attached.
        return  (null != mIPlayerDetails && mPlayStyle == PlayStyle.Default);
    }

    private void toggleGravityEnable(boolean enable){
        // A request to enable is ignored unless rotation is allowed, while a request to disable
        // always goes through.
        boolean realEnable = enable && isEnableGravityDetector();
        if (null != mGravityDetector){
            if (realEnable){
                mGravityDetector.enableGravityDetector();
            }else{
                mGravityDetector.disableGravityDetector();
            }
        }
    }

    @Override
    public void setPlayEventListener(PlayEventListener playEventListener){
        mPlayEventListener = playEventListener;
    }

    @Override
    public void setPlayerDetailsListener(IPlayerDetails iPlayerDetails) {
        mIPlayerDetails = iPlayerDetails;
    }

    @Override
    public void setRelativeEpisodeVideo(List<OseaVideoItem> videoItemList) {

    }

    @Override
    public int simpleCommand(int command,Object... args) {
        // Host commands: 1 to 4 update data or relay user actions over the mediator, 5 to 8 map to
        // inner commands 263, 265, 270 and 269, and 9 checks media visibility. Only 5, 6 and 9 can
        // return 1.
        switch (command){
            case 1:
                // Attaches the item to the current model when an OseaVideoItem is given. The
                // data-update message is sent either way.
                if (null != args && args.length > 0 && args[0] instanceof OseaVideoItem) {
                    OseaVideoItem videoItem = (OseaVideoItem) args[0];
                    if (null != mPlayDataCenter && null != mPlayDataCenter.getCurrentPlayVideoModel()) {
                        mPlayDataCenter.getCurrentPlayVideoModel().setOseaMediaItem(videoItem);
                    }
                }

                if (null != mColleague){
                    mColleague.sendEventMessage(EventMessageType.data_onVideoDataUpdate,null);
                }
                break;
            case 2:
                if (null != mColleague){
                    mColleague.sendEventMessage(EventMessageType.user_performSingleTapEvent,null);
                }
                break;
            case 3:
                if (null != mColleague){
                    mColleague.sendEventMessage(EventMessageType.user_changePlayerViewStatus,null);
                }
                break;
            case 4:
                EventMessageParams paramsUser_changeToFloatPlay = new EventMessageParams();
                // Float play is requested with boolean argument 1 set to true.
                paramsUser_changeToFloatPlay.setBooleanArg1(true);
                if (null != mColleague){
                    mColleague.sendEventMessage(EventMessageType.user_changeToFloatPlay,paramsUser_changeToFloatPlay);
                }
                break;
            case 5:
                if (null != mIPlayerModuleInternal){
                    if (1 == mIPlayerModuleInternal.command(263)){
                        return 1;
                    }
                }
                break;
            case 6:
                if (null != mIPlayerModuleInternal){
                    if (1 == mIPlayerModuleInternal.command(265)){
                        return 1;
                    }
                }
                break;
            case 7:
                if (null != mIPlayerModuleInternal) {
                    // The host's arguments are passed through unchanged.
                    mIPlayerModuleInternal.command(270,args);
                }
                break;
            case 8:
                if (null != mIPlayerModuleInternal){
                    mIPlayerModuleInternal.command(269);
                }
                break;
            case 9:
                // Returns 1 when the current model has a media item flagged as not visible. No
                // model or no item gives 0.
                if (mPlayDataCenter.getCurrentPlayVideoModel() != null && mPlayDataCenter.getCurrentPlayVideoModel().getOseaMediaItem() != null) {
                    OseaVideoItem oseaVideoItem = mPlayDataCenter.getCurrentPlayVideoModel().getOseaMediaItem();
                    if (!oseaVideoItem.isMediaVisible()) {
                        return 1;
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void updatePlayerAreaSize(int width,int height){
        if (null != mIPlayerModuleInternal){
            mIPlayerModuleInternal.updatePlayerAreaSize(width,height);
        }
    }

    @Override
    public int getPlayerContentAreaSize(boolean needFullScreen){
        // -1 stands for full screen; otherwise the current height is returned, which follows
        // animations and pulls.
        if (needFullScreen){
            return -1;
        }else{
            return videoContentAreaHeight;
        }
    }

    @Override
    public boolean keyBack() {
        // Consumption order: with no player the key is not consumed. Next comes the player's
        // command 260, then, in Default landscape with a details listener, rotation back to
        // portrait, and last the player's own keyBack.
        if (null == mIPlayerModuleInternal) {
            return false;
        }else if(mIPlayerModuleInternal.command(260) == 1) {
            return true;
        }else if (mPlayStyle==PlayStyle.Default) {
            if (CommonTools.isLandscape(mActivity) && mPlayerModuleCooperationImpl.isCanChangeToVerticalScreen()) {
                mIPlayerModuleInternal.command(257);
                CommonTools.changeScreenOrientation(mActivity, false);
                changeStatusBarWhenBackFromLandscape();
                return true;
            }
        }
        return mIPlayerModuleInternal.keyBack();
    }

    private void changeStatusBarWhenBackFromLandscape() {
        // The status bar colour is restored only for PlayerActivityV2, and only when
        // StatusBarCompat has no theme colour set.
        if (TextUtils.isEmpty(StatusBarCompat.ThemeColor) && mActivity instanceof PlayerActivityV2) {
            ViewUtilsWrapper.setStatusBarBgColor(true, mActivity);
        }
    }


    @Override
    public void onConfigurationChanged() {
        // Forwards first, then hides the system UI in landscape and shows it in portrait, for
        // Default and Square styles only.
        if (null != mIPlayerModuleInternal) {
            mIPlayerModuleInternal.onConfigurationChanged();
        }
        boolean isLandscape = CommonTools.isLandscape(mActivity);
        if (mPlayStyle == PlayStyle.Default || mPlayStyle == PlayStyle.Square) {
            ViewUtilsWrapper.showOrHiddenSystemUI(mActivity, isLandscape);
        }
    }

    /**
     * 告知冷却播放器资源
     * */
    @Override
    public void pretendCoolDown() {
        if (null != mIPlayerModuleInternal) {
            mIPlayerModuleInternal.command(266);
        }
    }

    @Override
    public void pausePlay() {
        if (null != mIPlayerModuleInternal) {
            mIPlayerModuleInternal.command(268);
        }
    }

    @Override
    public void startPlay() {
        if (null != mIPlayerModuleInternal) {
            mIPlayerModuleInternal.command(267);
        }
    }

    /**
     * 本地播放直接跳转，否则记录播放位置后重新播放
     * */
    @Override
    public void seekTo(int msec) {
        if (null == mIPlayerModuleInternal) {
            return;
        }
        // When command 263 returns 1, the seek happens in place through command 271. Otherwise
        // msec is saved as the last play time for the current video id and play restarts with
        // source 0; with no current video nothing happens.
        boolean isLocalVideoType = mIPlayerModuleInternal.command(263) == 1;
        if (isLocalVideoType) {
            mIPlayerModuleInternal.command(271,msec);
        } else if (null != mPlayDataCenter.getCurrentPlayVideoModel()){
            PlayerExtrasBusiness.saveRecordLastPlayTime(mPlayDataCenter.getCurrentPlayVideoModel().getVideoId(), msec);
            executePlay(null, 0,null);
        }
    }

    @Override
    public void onAutoPlayConditionChange(boolean canAutoPlayNextVideo) {
        if (null == mColleague) {
            return;
        }
        // The flag travels as boolean argument 1 of the auto-play condition message.
        EventMessageParams eventMessageParams = new EventMessageParams();
        eventMessageParams.setBooleanArg1(canAutoPlayNextVideo);
        mColleague.sendEventMessage(EventMessageType.auto_play_next_condition_change,eventMessageParams);
    }

    @Override
    public String getDebugInfo() {
        // Null when no inner player exists.
        if (null != mIPlayerModuleInternal){
            return mIPlayerModuleInternal.getDebugInfo();
        }
        return null;
    }

    /** 这个类将UI下拉交互处理, 桥接到播放器能力 */
    private class RefreshListViewListenerImpl implements IPlayerContentAreaSizeCooperation{
        /** 最大高度，默认为屏幕宽度 */
        private int max;
        /** 最小高度为标准16:9视频的高度 */
        private int mini;

        /**
         * Always the screen width. onPullDown also uses it as the limit below which the view may
         * grow.
         */
        private int getEternalWidth(){
            return Constants.getScreenWidth();
        }

        private int getMax(){
            // Prefers the per-video maximum. The screen width is cached in max only when that
            // maximum is 0 or below.
            if (videoContentAreaHeightMaxHeightForCurrentPlayVideo>0){
                return videoContentAreaHeightMaxHeightForCurrentPlayVideo;
            }else if (max ==0){
                max = Constants.getScreenWidth();
            }
            return max;
        }

        private int getMini(){
            // Integer math gives 9*1080/16 = 607 on a 1080-wide screen, matching the truncated
            // float value used in sizing.
            if (mini == 0){
                mini = (9 * Constants.getScreenWidth()) / 16;
            }
            return mini;
        }

        @Override
        public boolean onPullDown(int dy) {
            // Growing works only when the current video allows pulling and the height is below the
            // screen width. dy is added and capped at getMax: with a cap of 810, 700 + 50 gives
            // 750 and 800 + 50 gives 810. Returns true when this step was handled.
            if (null != mPolyView && isAllowPullVideoContentArea) {
                ViewGroup.LayoutParams layoutParams = mPolyView.getLayoutParams();
                if (null !=layoutParams) {
                    int beginWidth = layoutParams.width;
                    if (layoutParams.height<getEternalWidth()) {
                        layoutParams.height +=  dy;
                        layoutParams.height = Math.min(getMax(),layoutParams.height);
                        videoContentAreaHeight = layoutParams.height;
                        updatePlayerAreaSize(Constants.getScreenWidth(),videoContentAreaHeight);
                        mPolyView.setLayoutParams(layoutParams);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onPullUp(int dy) {
            // Mirrors onPullDown. Starting above the minimum, dy is added and floored at getMini;
            // for example, 700 - 150 with a minimum of 607 gives 607.
            if (null != mPolyView && isAllowPullVideoContentArea) {
                ViewGroup.LayoutParams layoutParams = mPolyView.getLayoutParams();
                if (null !=layoutParams) {
                    int beginWidth = layoutParams.width;
                    if (layoutParams.height > getMini()) {
                        layoutParams.height +=  dy;
                        layoutParams.height = Math.max(getMini(),layoutParams.height);
                        videoContentAreaHeight = layoutParams.height;
                        updatePlayerAreaSize(Constants.getScreenWidth(),videoContentAreaHeight);
                        mPolyView.setLayoutParams(layoutParams);
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Animation timing: 1 ms per 15 px of distance plus an 80 ms base.
         */
        static final int DELAY_MINI = 80;
        static final int DELAY = 15;

        @Override
        public void onPullFinish(boolean toMax) {
            // Snaps to the per-video maximum or to the 16:9 minimum. For example, going from 750
            // to 607 is 143 px, 143/15 = 9, so 89 ms.
            int height = mPolyView.getLayoutParams().height;
            int targetHeight;
            if (toMax) {
                targetHeight = videoContentAreaHeightMaxHeightForCurrentPlayVideo;
            } else {
                targetHeight = getMini();
            }
            int duration = Math.abs(height - targetHeight) / DELAY + DELAY_MINI;

            // Stops any running size animation first, just as the play-time sizing does.
            cancelPolyAnimation();

            mAnimatorForPolyView = ValueAnimator.ofInt(height, targetHeight);
            mAnimatorForPolyView.setDuration(duration);
            mAnimatorForPolyView.setInterpolator(new FastOutLinearInInterpolator());
            mAnimatorForPolyView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (Integer) animation.getAnimatedValue();
                    // Same frame update as the play-time animation: the stored height, then the
                    // inner player, then the layout.
                    if (null !=mPolyView) {
                        ViewGroup.LayoutParams layoutParams = mPolyView.getLayoutParams();
                        layoutParams.height = videoContentAreaHeight = height;
                        updatePlayerAreaSize(Constants.getScreenWidth(),videoContentAreaHeight);
                        mPolyView.setLayoutParams(layoutParams);
                    }
                }
            });
            mAnimatorForPolyView.start();
        }
    }

    @Override
    public IPlayerContentAreaSizeCooperation getDetailPullDownListener() {
        // Created once and reused, so every caller shares the same cached max and mini.
        if (mRefreshListViewListenerImpl == null) {
            mRefreshListViewListenerImpl = new RefreshListViewListenerImpl();
        }
        return mRefreshListViewListenerImpl;
    }

    private RefreshListViewListenerImpl mRefreshListViewListenerImpl;

    private void toggleFullScreen4SquarePlay() {
    }

}
