/*
 * Hosts one shared video player view (PolyView) over a feed of cards, either placing it over the
 * tapped card's position or expanding it to fill the screen above a details panel. Play requests
 * from squarePlay, play and paySuccPlay stop any current video, bind the card view and its data,
 * load the video into PlayerModuleFacadeImpl and call changePlayerViewStatus, which moves the
 * player between the card layout and the expanded layout and caches its translation in
 * PlayPositionCache. The shared PlayViewStatusManager status drives the layout, the details panel
 * and back-key handling, and each setStatus call made here is followed by onPlayViewStatusChange
 * to notify listeners. Lifecycle callbacks are forwarded to the facade, which onCreateView creates
 * and onDestroyView releases together with the EventBus registration. A worker handler delays the
 * details check and the on-screen check until animations settle, and login, topic subscribe and
 * topic pay events refresh the current video's info.
 */
package com.fentafen.player.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.base.AbsHandlerRxFragment;
import com.fentafen.commonbusiness.eventbus.PlayerEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.eventbus.VideoIdEvent;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.ScreenUtils;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.PlayPageType;
import com.fentafen.player.lab.primaryplayer.IPlayerDetails;
import com.fentafen.player.lab.primaryplayer.PlayerEventListener;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacadeImpl;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.lab.simpleplayer.PlayListProvider;
import com.fentafen.player.model.GroupOperator;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.v1.base.PlayViewStatusManager;
import com.fentafen.player.v1.eventbus.PlayViewStatusEvent;
import com.fentafen.player.v1.eventbus.StatusBarBgEvent;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.push.util.Unobfuscatable;
import com.fentafen.utils.system.FullScreenHelper;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.player.player.FloatPlayerSwitch;
import com.fentafen.core.util.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the layout through getLayoutRes and set up views in initUI. initUI must assign
 * outerView, mPolyView's container and kg_player_details_area, because checkScreenOrientation
 * reads outerView right after initUI returns.
 */
public abstract  class AbsOuterSquarePlayFragment extends AbsHandlerRxFragment implements PlayerEventListener,
        FloatPlayerFragment, Unobfuscatable {

    public static final int UI_EVENT_HIDE_PROGRESS = 1;
    public static final int UI_EVENT_SHOW_PROGRESS = 2;

    /**
     * Bundle key that lets mUsedInWhichPage survive recreation, since the facade constructor needs
     * it before any view exists.
     */
    private static final String SAVE_KEY_FOR_WHICH_PAGE = "savedKeyForWhichPage";
    /**
     * Inflated only while null, so initUI and the orientation check run once per cached root view.
     */
    protected View mView;
    protected final String TAG = "outerPlayer";
    /**
     * Card view the player is drawn over; stopPlay clears it unless isStopPlay4EnterPlayActivity
     * is set.
     */
    private AbsPlayerCardItemView mPlayerUiSquareImpl;
    /**
     * Data item of the playing card; syncLocation moves the player only while the card view still
     * holds this same object.
     */
    private CardDataItemForPlayer mCardDataItemForPlayer;
    /**
     * Page id handed to the facade; setUsedInWhichPage and getTabBottomHeight branch on the values
     * 19 and 6.
     */
    private int mUsedInWhichPage;
    /**
     * Top offset removed from card screen coordinates and used as top padding in the card layout;
     * 0 means unset, and initViewForFloat then falls back to the home top tab height.
     */
    private float  viewPagerTabStripHeight;

    /**
     * 是否需要更新4播放详情页4数据,策略问题需要用
     */
    private boolean needUpdatePlayDetailsContent = false;
    /**
     * Set when squarePlayForFloatPlay expands while playing; the zoom-in animation end consumes it
     * and calls startPlay with executePlay_net set.
     */
    protected boolean shouldPlayAfter = false;
    /**
     * Set on every switch to status 2; animZoomIn consumes it either at once or after the
     * animation ends.
     */
    protected boolean shouldCheckPlayDetails = false;


    /**
     * The single player view, created lazily by createPolyView and positioned only through its
     * translationX/Y.
     */
    protected PolyView mPolyView;

    /**
     * Set by PlayerEvent 256 while a video is shown. While true, stopPlay keeps the card
     * references and layout, and onResume clears it and restarts the card's video from position 0.
     */
    private boolean isStopPlay4EnterPlayActivity = false;
    /**
     * Set by simpleCmd 2 and cleared by 3; while set, onPrepare pauses each newly prepared video.
     */
    private boolean outerWantPausePlay = false;
    // 定位数组，用于记录PlayerUiSquareImpl相对屏幕左上角（含状态栏）的位置信息
    protected int[] location = new int[2];

    /**
     * Delays, in milliseconds, for the two worker-handler messages below; stopPlay removes both
     * pending messages.
     */
    protected static final int TIME_CHECK_VIDEO_IN_SCREEN = 100;
    protected static final int TIME_CHECK_DETAILS = 100;
    protected static final int MSG_CHECK_VIDEO_IN_SCREEN = 2;
    protected static final int MSG_CHECK_DETAILS = 1;

    /**
     * True from the start to the end of a zoom animation; syncLocation and the back handler skip
     * reading the card position while it is set.
     */
    protected boolean isAnimationRunning = false;

    /**
     * Stays null until a subclass's initPlayerDetails creates it; every use here checks for null
     * first.
     */
    protected IPlayerDetails iPlayerDetails;

    /**
     * Container of the player; it is made visible in squarePlayForFloatPlay and hidden in
     * stopPlay, and that visibility gates checkScreenOrientation and PlayerEvent 256.
     */
    protected ViewGroup outerView;
    protected ViewGroup kg_player_details_area;

    /**
     * Id of the loaded video; an empty value makes back handling skip the facade and makes
     * limit-video refreshes return early.
     */
    private String mCurrentPlayVideoId;

    /**
     * Comment id taken from an event payload; it is handed to the details panel once and then
     * cleared.
     */
    private String mShowCommentId;

    protected PlayerModuleFacadeImpl mPlayerModuleFacade;

    /**
     * Callback from the latest squarePlay, play or paySuccPlay call; squarePlay leaves it
     * unchanged when it only swaps the card view.
     */
    private OuterSquarePlayCallback mOuterSquarePlayCallback;

    protected abstract int getLayoutRes();
    protected abstract void initUI();



    /**
     * Picks the top offset by page: 19 uses the follow title height, 6 uses the common nav height,
     * and any other value uses the home top tab height. Called before onCreateView, this value is
     * also what gets saved.
     */
    @Override
    public void setUsedInWhichPage(int usedInWhichPage) {
        this.mUsedInWhichPage = usedInWhichPage;
        if(usedInWhichPage == 19){
            viewPagerTabStripHeight = AppContext.getApplication().getResources().getDimension(R.dimen.player_main_page_follow_title_height);
        }else if(usedInWhichPage == 6){
            viewPagerTabStripHeight = AppContext.getApplication().getResources().getDimension(R.dimen.common_nav_h);
        }else {
            viewPagerTabStripHeight = getHomeRecTopHeight();
        }
    }

    /**
     * Hook for subclasses to create iPlayerDetails. The base returns false, so
     * checkAndChangePlayerDetails shows a panel only when an override returns true and
     * iPlayerDetails is then non-null.
     */
    protected boolean initPlayerDetails() {
        return false;
    }

    protected void onRepeatClickSquareArea(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer event) {
    }

    /**
     * Registers with EventBus on every view creation, paired with the unregister in onDestroyView.
     * The page id is restored before the facade is built because the constructor takes it. The
     * facade must exist before the first inflation, since checkScreenOrientation may call
     * setPlayerSize.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {
            this.mUsedInWhichPage = savedInstanceState.getInt(SAVE_KEY_FOR_WHICH_PAGE);
        }
        // onDestroyView sets the facade to null, so each view lifetime gets a fresh facade that
        // reports back through this fragment's listener.
        if (mPlayerModuleFacade == null) {
            mPlayerModuleFacade = new PlayerModuleFacadeImpl(getHostActivity(), PlayPageType.Square, mUsedInWhichPage);
            mPlayerModuleFacade.setEventListener(this);
            mPlayerModuleFacade.init();
        }

        // The root view is reused while cached, which keeps initUI from binding views twice.
        if (mView == null) {
            mView = View.inflate(getContext(), getLayoutRes(), null);
            initUI();
            onCreateViewForPlayer();
            checkScreenOrientation();
        }
        return mView;
    }

    /**
     * Pauses the facade, then sends command 3 to the card view. simpleCmd 2 pairs pausePlayback
     * with the same command.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onPause();
        }
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.command(3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onResume();

            // Resumes a video stopped by PlayerEvent 256: the kept card data is converted again
            // and started from 0 in a facade that has already resumed.
            if (isStopPlay4EnterPlayActivity) {
                isStopPlay4EnterPlayActivity = false;
                if (mPlayerUiSquareImpl != null && mPlayerUiSquareImpl.getCardDataItem() != null) {
                    VideoModel data = convertCardData2VideoModel(getHostActivity(), mPlayerUiSquareImpl.getCardDataItem());
                    if (data != null) {
                        mPlayerModuleFacade.startPlay(data, 0, null);
                    }
                }
            }
        }
        // Command 4 is the counterpart of the command 3 sent in onPause, and simpleCmd 3 pairs it
        // with resumePlayback.
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.command(4);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(SAVE_KEY_FOR_WHICH_PAGE, mUsedInWhichPage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Unregisters first so no event arrives during teardown. Reason 6 stops playback without
     * rebinding the card, and safeStopPlay also leaves fullscreen. The listener is detached after
     * release so the released facade cannot call back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        safeStopPlay(6);
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.release();
            mPlayerModuleFacade.setEventListener(null);
            mPlayerModuleFacade = null;
        }
    }

    private void onCreateViewForPlayer() {
        initViewForFloat();
    }

    /**
     * Tears down current playback in steps: stop the facade, cancel delayed checks, restore the
     * card's own item, return the status to 1, hide the container and release the card. Each step
     * after the facade stop is skipped while isStopPlay4EnterPlayActivity is set.
     */
    @Override
    public void stopPlay(int reason) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "stop play reason = " + reason);
        }

        // Reasons 1 and 9 in status 2 only drop the card references and leave the player running
        // and laid out as it is, so a later user action decides what happens.
        if ((reason == 1 || reason == 9) && PlayViewStatusManager.getInstance().getStatus() == 2) {
            mPlayerUiSquareImpl = null;
            mCardDataItemForPlayer = null;
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "ignore stop play,just waiting user event");
            }
            return;
        }
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.stopPlayback(reason);
        }

        // Removing pending checks keeps a delayed details or on-screen check from running for a
        // video that is no longer playing.
        mWorkerHandler.removeMessages(MSG_CHECK_DETAILS);
        mWorkerHandler.removeMessages(MSG_CHECK_VIDEO_IN_SCREEN);


        // Except for reasons 4 and 6, the temporary item set by onPlayOtherVideo is cleared and
        // the card rebound, so the card shows its own video again.
        if (mPlayerUiSquareImpl != null && !isStopPlay4EnterPlayActivity) {
            if (reason != 4 &&
                    reason != 6) {
                mPlayerUiSquareImpl.getCardDataItem().setOseaMediaItemTmp(null);
                mPlayerUiSquareImpl.bindCardData2CardView(mPlayerUiSquareImpl.getCardDataItem());
            }
        }
        // Restores the saved status, and if it is still 2 forces status 1 with the usual
        // notifications, so the next video starts from the card layout.
        if (mPlayerUiSquareImpl != null && !isStopPlay4EnterPlayActivity) {
            // set view status to normal
            PlayViewStatusManager.getInstance().restore();
            int status = PlayViewStatusManager.getInstance().getStatus();
            if (status == 2) {
                PlayViewStatusManager.getInstance().setStatus(1);
                onPlayViewStatusChange();
            }
        }
        if (!isStopPlay4EnterPlayActivity) {
            if (outerView != null) {
                outerView.setVisibility(View.GONE);
            }
            // play(8) ends the card's playing state that squarePlayForFloatPlay started with
            // play(7).
            if (mPlayerUiSquareImpl != null) {
                mPlayerUiSquareImpl.play(8);
            }
        }

        // The references are kept while isStopPlay4EnterPlayActivity is set because onResume needs
        // the card data to restart.
        if (!isStopPlay4EnterPlayActivity) {
            mPlayerUiSquareImpl = null;
            mCardDataItemForPlayer = null;
            mCurrentPlayVideoId = null;
        }

    }

    /**
     * Bottom padding of the card layout: 0 on page 6, otherwise the index bottom tab height.
     */
    @Override
    public float getTabBottomHeight() {
        if(mUsedInWhichPage == 6){
            return 0;
        }
        return getResources().getDimension(R.dimen.index_bottom_tab_height);
    }

    @Override
    public float getViewPagerTabStripHeight() {
        return viewPagerTabStripHeight;
    }

    private float  getHomeRecTopHeight(){
        return AppContext.getApplication().getResources().getDimension(R.dimen.index_top_tab_height);
    }

    /**
     * Fallback for a fragment created without setUsedInWhichPage, whose strip height would
     * otherwise stay 0.
     */
    private void initViewForFloat(){
        if(0 == viewPagerTabStripHeight){
            viewPagerTabStripHeight = getHomeRecTopHeight();
        }
    }



    /**
     * Returns null when the card has no current video item, and every caller treats null as
     * nothing to play. The activity argument is not read.
     */
    public static VideoModel convertCardData2VideoModel(Activity activity, CardDataItemForPlayer cardData) {
        return cardData.getCurrentVideoItem() != null ? CommentSwitch.toVideoModel(true, cardData.getVideoItem()) : null;
    }

    /**
     * Posts "true" or "false" as text in a StatusBarBgEvent; every call here passes false.
     */
    protected final void setStatusBarBgColor(boolean isFull){
        EventBus.getDefault().post(new StatusBarBgEvent(String.valueOf(isFull)));
    }

    /**
     * Changes and announces the shared status only when it differs from toStatus, but the layout
     * switch below always runs, so calling with the current status still re-animates. The ad web
     * view is shown only for status 2 with showAdWebView set and the activity not in fullscreen.
     */
    protected void changePlayerViewStatus(int statusSrc, int toStatus, boolean animZoom, boolean showAdWebView) {
        if (PlayViewStatusManager.getInstance().getStatus() != toStatus) {
            PlayViewStatusManager.getInstance().setStatus(toStatus);
            onPlayViewStatusChange();
            if (iPlayerDetails != null && showAdWebView) {
                if (PlayViewStatusManager.getInstance().getStatus() == 2) {
                    if (!FullScreenHelper.isFullScreen(getHostActivity())) {
                        if (Logger.isEnabled()) {
                            Logger.info(TAG, "changePlayerViewStatus onShowAdWebView");
                        }
                        iPlayerDetails.onShowAdWebView();
                    }
                }
            }
        }
        switch (toStatus) {
            case 2:
                // The card-layout translation is cached before the player moves so animZoomOut can
                // return to it; animZoomIn saves it again at its start.
                PlayPositionCache.savePosition((int) mPolyView.getTranslationX(), (int) mPolyView.getTranslationY());
                shouldCheckPlayDetails = true;
                setStatusBarBgColor(false);
                // updateViewSizeInFull removes the padding and fades the details area to alpha 0
                // first, and the zoom animation then fades it back to 1.
                updateViewSizeInFull();
                animZoomIn(animZoom);
                break;
            case 1:
                // Uses the position cached at expansion; if that cache was already cleared,
                // animZoomOut logs and leaves the layout as it is.
                animZoomOut(animZoom);

                break;
        }
    }

    /**
     * With a panel present it passes any pending comment id and either reloads content or only
     * checks the comment position. Without a panel it asks the subclass to create one and shows it
     * when in status 2. needUpdatePlayDetailsContent is cleared on both paths, so a reload happens
     * once per request.
     */
    protected final void checkAndChangePlayerDetails() {
        if (iPlayerDetails != null) {
            if (!TextUtils.isEmpty(mShowCommentId)) {
                iPlayerDetails.setCommentDetailIdShowLater(mShowCommentId);
                mShowCommentId = null;
            }
            if (needUpdatePlayDetailsContent) {
                needUpdatePlayDetailsContent = false;
                // Stat and relation are copied from the card into the provider's item before the
                // reload, so the panel shows the card's values.
                syncDataForVideo();
                // getOption(6) equal to 1 is passed to the panel as the playing flag; any other
                // value counts as not playing.
                boolean isPlaying = 1 == mPlayerModuleFacade.getOption(6);
                iPlayerDetails.resetAndGetNewContent(isPlaying);
            } else {
                iPlayerDetails.checkCommentPosition();
            }
        } else {
            needUpdatePlayDetailsContent = false;
            if (initPlayerDetails() && iPlayerDetails != null && 2 == PlayViewStatusManager.getInstance().getStatus()) {
                iPlayerDetails.onShowOrHidePlayerDetails(true);
            }
            if (iPlayerDetails != null && !TextUtils.isEmpty(mShowCommentId)) {
                iPlayerDetails.setCommentDetailIdShowLater(mShowCommentId);
                mShowCommentId = null;
            }
        }
    }

    /**
     * Card layout: top padding is the strip height and bottom padding the tab height. With
     * FloatPlayerSwitch on, the player gets 15dp side margins, the player height and a bottom
     * margin of screen minus player height (screen 2000, player 600 gives 1400). Otherwise it
     * spans the full screen height with no margins. The facade gets the same size in both cases.
     */
    protected void updateViewSizeInListView() {
        float bottomHeight = getTabBottomHeight();
        outerView.setPadding(0, (int) getViewPagerTabStripHeight(), 0, (int) bottomHeight);
        ViewGroup.MarginLayoutParams polyViewLayoutParams = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
        polyViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if(FloatPlayerSwitch.isEnabled()) {
            polyViewLayoutParams.rightMargin = polyViewLayoutParams.leftMargin = DensityUtils.dp2px(AppContext.getApplication(), 15);
            polyViewLayoutParams.height = ScreenUtils.getPlayerHeight();
            polyViewLayoutParams.bottomMargin = ScreenUtils.getScreenHeight() - ScreenUtils.getPlayerHeight();
            mPlayerModuleFacade.setPlayerSize(ScreenUtils.getPlayerWidth(), polyViewLayoutParams.height);
        }else{
            polyViewLayoutParams.height = ScreenUtils.getScreenHeight();
            polyViewLayoutParams.leftMargin = 0;
            polyViewLayoutParams.rightMargin = 0;
            polyViewLayoutParams.bottomMargin = 0;
            mPlayerModuleFacade.setPlayerSize(ScreenUtils.getScreenWidth(),polyViewLayoutParams.height);
        }
        mPolyView.setLayoutParams(polyViewLayoutParams);
        kg_player_details_area.setAlpha(1);
    }

    /**
     * Expanded layout: no padding and full screen height. The details area is made visible at
     * alpha 0 so animZoomIn can fade it in. Margins are reset only when FloatPlayerSwitch is on,
     * because only that mode sets them.
     */
    protected void updateViewSizeInFull() {
        if(outerView.getVisibility() != View.VISIBLE){
            outerView.setVisibility(View.VISIBLE);
        }
        outerView.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams polyViewLayoutParams = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
        polyViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        polyViewLayoutParams.height = ScreenUtils.getScreenHeight();
        if(FloatPlayerSwitch.isEnabled()) {
            polyViewLayoutParams.leftMargin = 0;
            polyViewLayoutParams.rightMargin = 0;
            polyViewLayoutParams.bottomMargin = 0;
        }
        mPlayerModuleFacade.setPlayerSize(ScreenUtils.getScreenWidth(),polyViewLayoutParams.height);
        mPolyView.setLayoutParams(polyViewLayoutParams);
        kg_player_details_area.setAlpha(0f);
        kg_player_details_area.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving fullscreen after stopping keeps the activity from staying in fullscreen without a
     * video.
     */
    private void safeStopPlay(int stopPlayReason) {
        stopPlay(stopPlayReason);
        FullScreenHelper.setFullScreen(getHostActivity(), false);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_DETAILS:
                checkAndChangePlayerDetails();
                break;
            // Sent 100 ms after a zoom-out ends, so the callback's check with code 2305 runs
            // against the settled card layout.
            case MSG_CHECK_VIDEO_IN_SCREEN:
                if (mOuterSquarePlayCallback != null) {
                    mOuterSquarePlayCallback.simpleCmdFromOuterSquare(2305);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while the container is hidden, that is, while no video is shown. Landscape
     * forces status 2 at translation 0,0, fills the parent and hides the details area. Portrait
     * first returns to status 1 if a saved status can be restored; otherwise it sizes the
     * container and player for the current status and shows the details only in status 2.
     */
    protected void checkScreenOrientation() {
        if (outerView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (getHostActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // On the first landscape pass the panel content is reloaded if a reload is pending, or
            // the panel is created. Later passes already in status 2 only hide it.
            if (PlayViewStatusManager.getInstance().getStatus() != 2) {
                PlayViewStatusManager.getInstance().setStatus(2);
                onPlayViewStatusChange();
                outerView.setPadding(0, 0, 0, 0);
                syncLocation(0, 0);
                if (iPlayerDetails != null) {
                    if (needUpdatePlayDetailsContent) {
                        needUpdatePlayDetailsContent = false;
                        iPlayerDetails.resetAndGetNewContent(false);
                    }
                } else {
                    initPlayerDetails();
                }
            } else {
                if (iPlayerDetails != null) {
                    iPlayerDetails.onShowOrHidePlayerDetails(false);
                }
            }
            ViewGroup.LayoutParams layoutParams = outerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            outerView.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams polyViewLayoutParams = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
            polyViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            polyViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            polyViewLayoutParams.leftMargin = 0;
            polyViewLayoutParams.rightMargin = 0;
            polyViewLayoutParams.bottomMargin = 0;
            mPlayerModuleFacade.setPlayerSize(ScreenUtils.getFullWidth(),ScreenUtils.getScreenWidth());
            mPolyView.setLayoutParams(polyViewLayoutParams);
            kg_player_details_area.setVisibility(View.GONE);
            kg_player_details_area.setAlpha(1);
        } else {
            // Coming back from landscape restores the saved status and re-runs the layout through
            // changePlayerViewStatus without animation, which skips the manual sizing below.
            if (PlayViewStatusManager.getInstance().isRestorable()) {
                PlayViewStatusManager.getInstance().restore();
                changePlayerViewStatus(2, 1, false, false);
                return;
            }
            ViewGroup.LayoutParams layoutParams = outerView.getLayoutParams();
            // In status 2 the container fills the parent; otherwise its height is fixed to the
            // screen height.
            if(PlayViewStatusManager.getInstance().getStatus() == 2) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ScreenUtils.getScreenHeight();
            }
            outerView.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams polyViewLayoutParams = (ViewGroup.MarginLayoutParams) mPolyView
                    .getLayoutParams();
            polyViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The card-sized player applies only in status 1 with FloatPlayerSwitch on; status 2
            // always uses full height without margins.
            if (FloatPlayerSwitch.isEnabled() && PlayViewStatusManager.getInstance().getStatus() == 1) {
                polyViewLayoutParams.rightMargin = polyViewLayoutParams.leftMargin = DensityUtils.dp2px(AppContext.getApplication(), 15);
                polyViewLayoutParams.height = ScreenUtils.getPlayerHeight();
                polyViewLayoutParams.bottomMargin = ScreenUtils.getScreenHeight() - ScreenUtils.getPlayerHeight();
                mPlayerModuleFacade.setPlayerSize(ScreenUtils.getPlayerWidth(),polyViewLayoutParams.height);
            } else {
                polyViewLayoutParams.height = ScreenUtils.getScreenHeight();
                polyViewLayoutParams.leftMargin = 0;
                polyViewLayoutParams.rightMargin = 0;
                polyViewLayoutParams.bottomMargin = 0;
                mPlayerModuleFacade.setPlayerSize(ScreenUtils.getScreenWidth(),polyViewLayoutParams.height);
            }
            mPolyView.setLayoutParams(polyViewLayoutParams);
            if (PlayViewStatusManager.getInstance().getStatus() == 2) {
                kg_player_details_area.setAlpha(1);
                kg_player_details_area.setVisibility(View.VISIBLE);
                if (iPlayerDetails != null) {
                    iPlayerDetails.onShowOrHidePlayerDetails(true);
                }
            } else {
                kg_player_details_area.setVisibility(View.GONE);
                kg_player_details_area.setAlpha(0);
                if (iPlayerDetails != null) {
                    iPlayerDetails.onShowOrHidePlayerDetails(false);
                }

            }
        }
    }

    /**
     * Moves the player from its card position to translation 0,0. updateViewSizeInFull has already
     * removed the top padding, so the start Y adds back the strip height and callback padding and
     * subtracts the status bar to begin where the player was drawn. Example: strip 120, padding 0,
     * translationY 500, status bar 60 gives a start of 560, animated to 0.
     */
    protected void animZoomIn(boolean isAnim) {
        PlayPositionCache.savePosition((int) mPolyView.getTranslationX(), (int) mPolyView.getTranslationY());
        float animateYValue = getViewPagerTabStripHeight() + (mOuterSquarePlayCallback == null ? 0 : mOuterSquarePlayCallback.getPaddingSizeForPlayerView());
        animateYValue = animateYValue + mPolyView.getTranslationY() - getStatusBarHeight();
        // Without animation the player jumps to 0,0 and the details check runs at once instead of
        // through the handler.
        if (!isAnim) {
            syncLocation(0, 0);
            if (shouldCheckPlayDetails) {
                shouldCheckPlayDetails = false;
                checkAndChangePlayerDetails();
            }
            kg_player_details_area.setAlpha(1);
        } else {
            ObjectAnimator x = ObjectAnimator.ofFloat(mPolyView, "translationX", 0);
            ObjectAnimator y = ObjectAnimator.ofFloat(mPolyView, "translationY", animateYValue, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(kg_player_details_area, "alpha", 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(x, y,alpha);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimationRunning = false;
                    kg_player_details_area.setAlpha(1);
                    // The deferred start from squarePlayForFloatPlay runs only after the expansion
                    // finishes, so playback begins in the final layout.
                    if (shouldPlayAfter && mPlayerModuleFacade != null) {
                        shouldPlayAfter = false;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("executePlay_net", true);
                        mPlayerModuleFacade.startPlay(null, 0,bundle);
                    }
                    // Replaces any pending details check so only one runs, 100 ms after the
                    // animation ends.
                    if (shouldCheckPlayDetails) {
                        shouldCheckPlayDetails = false;
                        mWorkerHandler.removeMessages(MSG_CHECK_DETAILS);
                        mWorkerHandler.sendEmptyMessageDelayed(MSG_CHECK_DETAILS, TIME_CHECK_DETAILS);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimationRunning = true;
                }
            });
            PlayPositionCache.startAnimation(animatorSet);
        }
    }


    /**
     * Returns the player to the cached card position. The cache is cleared after reading, so a
     * second zoom-out without a new savePosition only logs. Without animation it snaps the player
     * and lays out for the card at once.
     */
    protected void animZoomOut(boolean isAnim) {
        if (!PlayPositionCache.isPositionValid()) {
            Logger.warn(TAG,"cache x,y invalid !!!");
            return;
        }
        location[0] = PlayPositionCache.getCachedX();
        location[1] = PlayPositionCache.getCachedY();
        PlayPositionCache.clearPosition();
        if (!isAnim) {
            syncLocation(location[0], location[1]);
            updateViewSizeInListView();
            kg_player_details_area.setVisibility(View.GONE);
            kg_player_details_area.setAlpha(0);
        } else {
            // final because the end listener subtracts the same offset again.
            final float animateYValue = getViewPagerTabStripHeight() + (mOuterSquarePlayCallback == null ? 0 : mOuterSquarePlayCallback.getPaddingSizeForPlayerView());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(kg_player_details_area, "alpha", 0);
            // Padding is still 0 during the animation, so the target adds the top offset. At the
            // end updateViewSizeInListView restores that padding and the translation drops by the
            // same amount, which keeps the player in place. Example: cached Y 300, offset 120
            // animates to 420, then padding 120 and translation 300.
            ObjectAnimator y = ObjectAnimator.ofFloat(mPolyView, "translationY", location[1] + animateYValue);
            // With FloatPlayerSwitch on, the player is shrunk to card size before it moves, so it
            // slides down already at its final size.
            if(FloatPlayerSwitch.isEnabled()){
                ViewGroup.MarginLayoutParams polyViewLayoutParams = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
                polyViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                polyViewLayoutParams.rightMargin = polyViewLayoutParams.leftMargin = DensityUtils.dp2px(AppContext.getApplication(), 15);
                polyViewLayoutParams.height = ScreenUtils.getPlayerHeight();
                polyViewLayoutParams.bottomMargin = ScreenUtils.getScreenHeight() - ScreenUtils.getPlayerHeight();
                mPolyView.setLayoutParams(polyViewLayoutParams);
                mPlayerModuleFacade.setPlayerSize(ScreenUtils.getPlayerWidth(),polyViewLayoutParams.height);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(y, alpha);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimationRunning = false;
                    // Once the fragment is detached, the view and handler work after this is
                    // skipped; isAnimationRunning was already cleared above.
                    if(!isAdded()){
                        return;
                    }

                    updateViewSizeInListView();
                    mPolyView.setTranslationY(mPolyView.getTranslationY() - animateYValue);
                    kg_player_details_area.setVisibility(View.GONE);
                    kg_player_details_area.setAlpha(0);
                    //此处通知状态变更
                    mWorkerHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_IN_SCREEN, TIME_CHECK_VIDEO_IN_SCREEN);

                    // Re-reads the card position now that isAnimationRunning is false, in case the
                    // list scrolled during the animation.
                    syncLocation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimationRunning = true;
                }
            });
            PlayPositionCache.startAnimation(animatorSet);
        }
    }

    /**
     * 0 means not yet checked, -1 means the container starts at screen top, 1 means it does not;
     * the check is done at most once.
     */
    private int mCheckHasStatusBar = 0;

    /**
     * On API 26 and above, the first call made with outerView present measures its screen Y, and a
     * Y of 0 makes every later call return 0. On older versions the value stays 0, so the system
     * status bar height is always returned.
     */
    private int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//兼容Android O
            if (mCheckHasStatusBar == 0 && outerView != null) {
                int[] vLocation = new int[2];
                outerView.getLocationOnScreen(vLocation);
                if (vLocation[1] == 0) {
                    mCheckHasStatusBar = -1;
                } else {
                    mCheckHasStatusBar = 1;
                }
            }
        }
        if (mCheckHasStatusBar == -1) {
            return 0;
        }
        return com.fentafen.utils.system.ScreenUtils.getStatusBarHeight(getContext());
    }

    /**
     * The facade adjusts first, then checkScreenOrientation relays out the player for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Logger.isEnabled()) {
            Log.e(TAG, "onConfigurationChanged:" + newConfig.orientation + ";" + getResources().getConfiguration().orientation);
        }
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onConfigChanged();
        }

        checkScreenOrientation();
        setStatusBarBgColor(false);

    }

    @Override
    public String getCurrentPlayVideoId() {
        return mCurrentPlayVideoId;
    }

    /**
     * The && short-circuit makes isDataInPlayStatus guarantee a non-null facade before
     * getOption(5) is read; the value 1 counts as playing.
     */
    @Override
    public boolean isVideoViewInPlayStatus() {
        return isDataInPlayStatus() && 1 == mPlayerModuleFacade.getOption(5);
    }

    @Override
    public boolean isDataInPlayStatus() {
        // True from squarePlayForFloatPlay until stopPlay clears the card data.
        return mPlayerModuleFacade != null && mCardDataItemForPlayer != null;
    }

    /**
     * 此出处理了半屏-状态-的返回键 <br>
     * 同时已处理了全屏情况下切换竖屏的问题
     *
     * @return 是否消耗了返回事件
     */
    private boolean backEventForPlayerView() {
        boolean intercept = false;
        int status = PlayViewStatusManager.getInstance().getStatus();
        if (status == 2) {
            intercept = true;
            if (iPlayerDetails == null || !iPlayerDetails.keyBack()) {
                // 非全屏留言,则处理全屏返回事件
                if (FullScreenHelper.isFullScreen(getHostActivity())) {
                    FullScreenHelper.setFullScreen(getHostActivity(), false);
                } else {
                    if (mPlayerUiSquareImpl == null) {
                        safeStopPlay(5);
                        changePlayerViewStatus(1, 1,
                                false, false);
                        return intercept;
                    } else {
                        if (mPlayerUiSquareImpl != null && !isAnimationRunning) {
                            mPlayerUiSquareImpl.getPlayerContainerLocationOnScreen(location);
                            // Same conversion as syncLocation: screen Y minus status bar height
                            // and strip height gives the translation inside the padded container.
                            location[1] = (int) (location[1] - (getStatusBarHeight() + getViewPagerTabStripHeight()));
                            PlayPositionCache.savePosition(location[0], location[1]);
                        }
                    }
                    changePlayerViewStatus(1, 1, true, false);
                }
            }

        }
        return intercept;
    }

    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        // False when there is no details panel; otherwise the panel decides.
        return !(iPlayerDetails == null) && iPlayerDetails.shouldAbortInterceptKeyUpKeyDown(event);
    }

    /**
     * A key is consumed only when the details panel takes it; otherwise the host handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return shouldAbortInterceptVolumeChange(event);
    }

    /**
     * Ignores calls without a card view. When the same data object is already playing, only the
     * card view is swapped and playback continues. Otherwise it starts the video in place without
     * expanding.
     */
    @Override
    public void squarePlay(@NonNull CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer event, OuterSquarePlayCallback outerSquarePlayCallback, Bundle playParam) {
        if(Logger.isEnabled()){
            Logger.trace(TAG,"watchPreCache","enter square play");
        }
        if (event == null || event.getPlayerView() == null) {
            if(Logger.isEnabled()){
                Logger.warn(TAG,"card item view is empty, is impossible !!!");
            }
            return;
        }
        ICardItemViewForPlayer playerCardItemViewForPlayer = event.getPlayerView();
        if (mCardDataItemForPlayer != null && mCardDataItemForPlayer == cardDataItemForPlayer) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "this video is auto playing next, so we ignore it");
            }
            mPlayerUiSquareImpl = (AbsPlayerCardItemView) playerCardItemViewForPlayer;

            return;
        }
        mOuterSquarePlayCallback = outerSquarePlayCallback;
        squarePlayForFloatPlay(cardDataItemForPlayer, event, false);

    }

    /**
     * play and paySuccPlay share one path, which expands the player; only the callback is stored
     * before it.
     */
    @Override
    public void play(@NonNull CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer event, OuterSquarePlayCallback outerSquarePlayCallback, Bundle playParam) {
        mOuterSquarePlayCallback = outerSquarePlayCallback;
        playForFloatPlay(cardDataItemForPlayer, event);
    }

    @Override
    public void paySuccPlay(@NonNull CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer event, OuterSquarePlayCallback outerSquarePlayCallback, Bundle playParam) {
        mOuterSquarePlayCallback = outerSquarePlayCallback;
        playForFloatPlay(cardDataItemForPlayer, event);
    }

    /**
     * An event of type 1 with a String payload carries a comment id for the panel. If the same
     * video is loaded, it only expands, showing the ad web view, and marks a reload when the panel
     * starts its loading view. Otherwise it reloads and expands.
     */
    protected void playForFloatPlay(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer event) {
        if (event.getEventType() == 1 && event.getPayload() != null && event.getPayload() instanceof String) {
            mShowCommentId = (String) event.getPayload();
        }

        boolean isSameId = cardDataItemForPlayer.getCurrentVideoItem() != null && !TextUtils.isEmpty(mCurrentPlayVideoId) && mPlayerModuleFacade != null &&
                TextUtils.equals(mCurrentPlayVideoId, cardDataItemForPlayer.getCurrentVideoItem().getMediaId());
        if (isSameId) {
            VideoModel data = convertCardData2VideoModel(getHostActivity(), cardDataItemForPlayer);
            if (iPlayerDetails != null && data != null && iPlayerDetails.showVideoInfoLoading(data)) {
                needUpdatePlayDetailsContent = true;
            }
            changePlayerViewStatus(3, 2, true, true);
        } else {
            squarePlayForFloatPlay(cardDataItemForPlayer, event, true);
        }
    }

    /**
     * The previous video is stopped with reason 2 first. If the card has no playable item, the
     * method returns with nothing playing. The card references are set before syncLocation, which
     * needs them to place the player over the card.
     */
    private void squarePlayForFloatPlay(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer event, boolean play) {
        ICardItemViewForPlayer playerCardItemViewForPlayer = event.getPlayerView();
        stopPlay(2);

        if (Logger.isEnabled()) {
            Logger.trace(TAG,"watchPreCache","after stop play");
        }

        VideoModel data = convertCardData2VideoModel(getHostActivity(), cardDataItemForPlayer);
        OseaVideoItem oseaVideoItem = cardDataItemForPlayer.getCurrentVideoItem();

        if (data == null) {
            return;
        }

        if (Logger.isEnabled()) {
            Logger.trace(TAG,"watchPreCache","after update video content area size");
        }

        // Marks the details panel for a reload with the new video's content on the next check.
        needUpdatePlayDetailsContent = true;

        mPlayerUiSquareImpl = (AbsPlayerCardItemView) playerCardItemViewForPlayer;
        mCardDataItemForPlayer = cardDataItemForPlayer;
        mCurrentPlayVideoId = data.getVideoId();
        mPlayerUiSquareImpl.play(7);

        PolyView polyView = createPolyView();

        // The provider gets the item before loadVideo so the facade loads against the current
        // item.
        mPlayerModuleFacade.getPlayListProvider().updateVideoItem(oseaVideoItem, true);
        mPlayerModuleFacade.setPlayerView(polyView);
        mPlayerModuleFacade.loadVideo(data, 0, null);
        // The player is placed over the card and that translation cached, which gives animZoomIn
        // its start and animZoomOut its return point.
        syncLocation();//再次获取定位一下
        PlayPositionCache.savePosition((int) mPolyView.getTranslationX(), (int) mPolyView.getTranslationY());

        // When expanding, play() is called now but startPlay waits for the zoom-in end through
        // shouldPlayAfter. A panel that declines the loading view cancels the pending reload. When
        // staying in place, startPlay runs at once with mode 4 if arg1 is 200, else 0, and the
        // status goes to 1 without animation.
        if (play) {
            shouldPlayAfter = true;
            mPlayerModuleFacade.play();
            if (needUpdatePlayDetailsContent && iPlayerDetails != null) {
                boolean showStarted = iPlayerDetails.showVideoInfoLoading(data);
                if (!showStarted) {
                    needUpdatePlayDetailsContent = false;
                }
            }

            changePlayerViewStatus(4, 2, true, false);
        } else {
            shouldPlayAfter = false;
            mPlayerModuleFacade.startPlay(null, event.getArg1() == 200 ? 4 : 0, null);
            changePlayerViewStatus(4, 1, false, false);
        }

        // The container is shown last, after the player has been positioned and sized.
        outerView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the card's stat and relation into new objects set on the provider's current item, so
     * the panel and player agree with the card. Returns quietly without a provider model, and any
     * exception is printed and swallowed.
     */
    protected final void syncDataForVideo() {
        try {
            PlayListProvider playListProvider = null;
            if (mPlayerModuleFacade != null) {
                playListProvider = mPlayerModuleFacade.getPlayListProvider();
            }
            if (playListProvider == null || playListProvider.getVideoModel() == null) {
                return;
            }
            VideoModel videoModel = playListProvider.getVideoModel();
            OseaVideoItem oseaVideoItemOnPlayer = mCardDataItemForPlayer != null ? mCardDataItemForPlayer.getCurrentVideoItem() : null;

            OseaVideoItem oseaVideoItemFromProvider = videoModel.getOseaMediaItem();
            if (oseaVideoItemOnPlayer != null && oseaVideoItemFromProvider != null) {
                oseaVideoItemFromProvider.setStat(new OsaeMediaStat(oseaVideoItemOnPlayer.getStat()));
                oseaVideoItemFromProvider.setRelation(new OseaMediaRelation(oseaVideoItemOnPlayer.getRelation()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the callback (code 3), EventBus subscribers and the card view (command 507). The
     * details panel is shown only in status 2 outside fullscreen and hidden in every other case.
     */
    protected void onPlayViewStatusChange() {
        mPlayerModuleFacade.getOption(3);
        if (mOuterSquarePlayCallback != null) {
            mOuterSquarePlayCallback.simpleCmdFromOuterSquare(3);
        }
        EventBus.getDefault().post(new PlayViewStatusEvent(PlayViewStatusManager.getInstance().getStatus()));
        if (iPlayerDetails != null) {
            if (PlayViewStatusManager.getInstance().getStatus() == 2) {
                if (FullScreenHelper.isFullScreen(getHostActivity())) {
                    iPlayerDetails.onShowOrHidePlayerDetails(false);
                } else {
                    iPlayerDetails.onShowOrHidePlayerDetails(true);
                }
            } else {
                iPlayerDetails.onShowOrHidePlayerDetails(false);
            }
        }
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.command(507);
        }
    }

    /**
     * Shows another video on the playing card. A copy of the item becomes the card's temporary
     * item and the current id, so the card's own data stays unchanged until stopPlay clears the
     * temporary item.
     */
    protected void onPlayOtherVideo(OseaVideoItem videoItem) {
        if (mPlayerUiSquareImpl != null) {
            if (mPlayerUiSquareImpl.getCardDataItem() != null &&
                    videoItem != null && videoItem.getBasic() != null) {
                videoItem = new OseaVideoItem(videoItem);
                mCurrentPlayVideoId = videoItem.getMediaId();
                CardDataItemForPlayer cardDataItemForPlayer = mPlayerUiSquareImpl.getCardDataItem();
                if (Logger.isEnabled()) {
                    Logger.debug("CardDataItemForMain", "get cardDataItem " + (cardDataItemForPlayer == null ? 0 : cardDataItemForPlayer.hashCode()) + "; ui = " + mPlayerUiSquareImpl.hashCode());
                }
                cardDataItemForPlayer.setOseaMediaItemTmp(videoItem);
                mPlayerUiSquareImpl.bindCardData2CardView(cardDataItemForPlayer);

            }
        }
    }

    /**
     * Every event goes to the card view first, then this fragment reacts to a few tags; the return
     * value is always null.
     */
    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String eventTag, int arg1, int arg2, @Nullable Message msg) {
        Logger.debug("onPlayer", "onPlayerEventSimpleChannel -> " + eventTag);
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.onPlayerEventSimpleChannel(eventTag, arg1, arg2, msg);
        }
        switch (eventTag) {
            case "onComplete":
                break;
            case "onPrepare":
                onPrepare();
                break;
            case "ToggleScreen":
                // Entering fullscreen first caches the current translation if none is cached, then
                // toggles the shared status, giving the later zoom-out a position to return to.
                if (FullScreenHelper.isFullScreen(getHostActivity())) {
                    FullScreenHelper.setFullScreen(getHostActivity(), false);
                } else {
                    if (!PlayPositionCache.isPositionValid()) {
                        PlayPositionCache.savePosition((int) mPolyView.getTranslationX(), (int) mPolyView.getTranslationY());
                    }
                    PlayViewStatusManager.getInstance().toggleStatus();
                    FullScreenHelper.setFullScreen(getHostActivity(), true);
                }
                break;
            case "Back":
                // With CommentSwitch off, Back always finishes the activity; with it on, it
                // finishes only when backEventForPlayerView does not consume the event.
                if (!CommentSwitch.isEnabled() || !backEventForPlayerView()) {
                    getHostActivity().finish();
                }
                break;
            case "onCanAutoPreCacheNextVideo":
                if (mOuterSquarePlayCallback != null) {
                    mOuterSquarePlayCallback.simpleCmdFromOuterSquare(2);
                }
                break;
        }
        return null;
    }

    /**
     * Posts a VideoIdEvent when the video's uploader id equals the logged-in user id. The debug
     * command 10 with the facade extras is sent only while logging is enabled. A pause requested
     * through simpleCmd 2 is applied before the callback is told with code 1.
     */
    private void onPrepare() {
        if (mPlayerUiSquareImpl != null) {
            if (mPlayerUiSquareImpl.getCardDataItem() != null && mPlayerUiSquareImpl.getCardDataItem().getVideoItem() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getUserBasic() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getUserBasic().getUserId() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getUserBasic().getUserId().equals(UserManager.getInstance().getUserId())) {
                EventBus.getDefault().post(new VideoIdEvent(mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getVideoId()));
            }
            if (Logger.isEnabled()) {
                mPlayerUiSquareImpl.command(10, mPlayerModuleFacade.getExtra());
            }
        }
        if (outerWantPausePlay && mPlayerModuleFacade != null) {
            mPlayerModuleFacade.pausePlayback();
        }
        if (mOuterSquarePlayCallback != null) {
            mOuterSquarePlayCallback.simpleCmdFromOuterSquare(1);
        }
    }

    /**
     * Called when the list rebinds the playing data to another card view. The old view gets
     * play(8) and the new one play(7), then the player moves over the new view. Does nothing while
     * no video is bound.
     */
    @Override
    public void updateSyncView(CardDataItemForPlayer cardDataItemForPlayer, ICardItemViewForPlayer playerCardItemView) {
        if (mPlayerUiSquareImpl == null) {
            return;
        }
        if (mPlayerUiSquareImpl != playerCardItemView) {
            mPlayerUiSquareImpl.play(8);
            mPlayerUiSquareImpl = (AbsPlayerCardItemView) playerCardItemView;
            mPlayerUiSquareImpl.play(7);
        }

        syncLocation();
    }

    /**
     * <b>注意，需要判断并保证 {@link #mPlayerUiSquareImpl}与{@link #mCardDataItemForPlayer}的一致性</b>
     */
    @Override
    public AbsPlayerCardItemView getPlayerCardItemView() {
        return mPlayerUiSquareImpl;
    }

    /**
     * Puts the player over the card in container coordinates. Example: card at screen Y 500,
     * status bar 60, strip 120 gives translationY 320. Skipped during animations and when the card
     * view now shows other data.
     */
    @Override
    public void syncLocation() {
        if (mPlayerUiSquareImpl != null && !isAnimationRunning && mPlayerUiSquareImpl.getCardDataItem() == mCardDataItemForPlayer) {
            mPlayerUiSquareImpl.getPlayerContainerLocationOnScreen(location);
            location[1] = (int) (location[1] - (getStatusBarHeight() + getViewPagerTabStripHeight()));
            syncLocation(location[0], location[1]);
        } else {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "syncLocation ignore");
            }
        }
    }

    protected void syncLocation(float x, float y) {
        mPolyView.setTranslationX(x);
        mPolyView.setTranslationY(y);
    }

    /**
     * The player view is inflated once and reused for every video.
     */
    private PolyView createPolyView() {
        if (mPolyView == null) {
            mPolyView = (PolyView) LayoutInflater.from(getHostActivity()).inflate(R.layout.oseaplay_player_view, null);
        }
        return mPolyView;
    }

    @Subscribe
    public void subscribePlayerEvent(PlayerEvent playerEvent) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "receive player event " + playerEvent);
        }
        switch (playerEvent.getEventWhat()) {
            case 256:
                // The flag is set only while a video is loaded and its container visible, so
                // onResume restarts only a video that was actually shown.
                if (!TextUtils.isEmpty(mCurrentPlayVideoId) && outerView.getVisibility() == View.VISIBLE) {//小窗、大窗存在视频，才属于停止播放
                    isStopPlay4EnterPlayActivity = true;
                }
                safeStopPlay(2);
                break;
        }
    }

    /**
     * A login, a topic subscribe or a successful topic payment each refresh the current video's
     * info, using codes 1, 2 and 3 respectively.
     */
    @Subscribe
    public void userLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.isLoggedIn()) {
            checkNeedUpdateVideoInfoForLimitVideo(1, null, null, 0);
        }
    }

    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent topicSubscribeEvent) {
        if (topicSubscribeEvent.isSubscribed()) {
            checkNeedUpdateVideoInfoForLimitVideo(2, topicSubscribeEvent.topicId, null, 0);
        }
    }

    @Subscribe
    public void onTopicPayEvent(TopicPayEvent topicPayEvent) {
        if (topicPayEvent.isSuccess()) {
            checkNeedUpdateVideoInfoForLimitVideo(3, topicPayEvent.getTopicId(), topicPayEvent.getMediaId(), topicPayEvent.getType());
        }
    }

    /**
     * Returns early without a facade, without a current id, outside status 1 and 2, or when
     * getOption(9) is not 1. A subscribe to the current topic only sets group identity 3 locally.
     * A payment for the current topic marks the single media (group 1, matching media id) or the
     * group (group 2) as bought, then restarts, and returns even if neither matched. Every other
     * case refetches the video info.
     */
    private void checkNeedUpdateVideoInfoForLimitVideo(int eventWhat, final String topicId, final String mediaId, final int groupId) {
        if (mPlayerModuleFacade == null || TextUtils.isEmpty(mCurrentPlayVideoId)) {
            return;
        }
        if (PlayViewStatusManager.getInstance().getStatus() != 2 && PlayViewStatusManager.getInstance().getStatus() != 1) {
            return;
        }
        if (mPlayerModuleFacade.getOption(9) != 1) {
            return;
        }
        if (eventWhat == 2) {// 只有订阅/持续订阅上了才能刷新列表
            if (mPlayerModuleFacade.getPlayListProvider().getVideoModel() != null) {
                VideoModel videoModel = mPlayerModuleFacade.getPlayListProvider().getVideoModel();
                OseaVideoItem oseaVideoItem = videoModel.getOseaMediaItem();
                if (oseaVideoItem != null) {
                    String topicIdItem = oseaVideoItem.getTopicId();
                    if (TextUtils.equals(topicIdItem, topicId)) {
                        oseaVideoItem.setGroupIdentity(3);
                        mPlayerModuleFacade.setOption(1, oseaVideoItem);
                        return;
                    }
                }

            }
        }
        if (eventWhat == 3) {//此处已经购买成功，可直接更新列表，然后通过api刷新
            if (mPlayerModuleFacade.getPlayListProvider().getVideoModel() != null) {
                VideoModel videoModel = mPlayerModuleFacade.getPlayListProvider().getVideoModel();
                OseaVideoItem oseaVideoItem = videoModel.getOseaMediaItem();
                if (oseaVideoItem != null) {
                    String topicIdItem = oseaVideoItem.getTopicId();
                    if (TextUtils.equals(topicIdItem, topicId)) {
                        boolean needStartPlay = false;
                        if (groupId == 1 && TextUtils.equals(oseaVideoItem.getMediaId(), mediaId)) {//单个购买
                            oseaVideoItem.setMediaRelationBuy(true);
                            needStartPlay = true;
                        } else if (groupId == 2) {//全部购买
                            oseaVideoItem.setGroupRelationBuy(true);
                            needStartPlay = true;
                        }
                        if (needStartPlay) {
                            mPlayerModuleFacade.setOption(1, oseaVideoItem);
                            Bundle startParam = new Bundle();
                            startParam.putBoolean("executePlay_net", true);
                            mPlayerModuleFacade.startPlay(null, 0, startParam);
                        }
                        return;

                    }
                }

            }
        }
        addRxDestroy(GroupOperator.fetchVideoInfo(mCurrentPlayVideoId, new GroupOperator.VideoInfoCallback() {
            @Override
            public void onVideoInfo(String tag, OseaVideoItem videoItem) {
                // The reply is applied only if its tag still equals the current id, so a late
                // reply for a replaced video is dropped.
                if (TextUtils.equals(tag, mCurrentPlayVideoId) && mPlayerModuleFacade != null && videoItem != null) {
                    videoItem.setStatisticFromSource(43);
                    videoItem.setCurrentPage(43);
                    mPlayerModuleFacade.setOption(1, videoItem);
                }
            }
        }));
    }

    /**
     * Returns null without a facade. Commands 2 and 3 pause and resume both the facade and the
     * card view. Commands 4, 5 and 10 set option 7, and 10 passes the whole args array. Commands 6
     * and 7 return 0 and 9 returns the card view. Command 11 pushes an item only if its video id
     * matches the current one. Command 12 parses args[0] as an int seek target, which throws on a
     * non-numeric value.
     */
    @Override
    public Object simpleCmd(int cmd, Object... args) {
        if (mPlayerModuleFacade == null) {
            return null;
        }
        switch (cmd) {
            case 2:
                outerWantPausePlay = true;
                mPlayerModuleFacade.pausePlayback();
                if (mPlayerUiSquareImpl != null) {
                    mPlayerUiSquareImpl.command(3);
                }
                break;
            case 3:
                outerWantPausePlay = false;
                mPlayerModuleFacade.resumePlayback();
                if (mPlayerUiSquareImpl != null) {
                    mPlayerUiSquareImpl.command(4);
                }
                break;
            case 4:
                mPlayerModuleFacade.setOption(7, 2);
                break;
            case 5:
                mPlayerModuleFacade.setOption(7, 1);
                break;
            case 6:
                return 0;
            case 7:
                return 0;
            case 9:
                return mPlayerUiSquareImpl;
            case 10:
                mPlayerModuleFacade.setOption(7, args);
                break;
            case 11:
                if (args != null && args[0] instanceof OseaVideoItem) {
                    OseaVideoItem videoItem = (OseaVideoItem) args[0];
                    if (TextUtils.equals(videoItem.getVideoId(), getCurrentPlayVideoId())) {
                        if (mPlayerModuleFacade != null) {
                            mPlayerModuleFacade.setOption(1, videoItem);
                        }
                    }
                }
                break;
            case 12://调节进度条
                int progress = Integer.parseInt(args[0].toString());
                mPlayerModuleFacade.seekTo(progress);
                break;
        }
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return isConsumeKeyBackEvent();
    }

    /**
     * 处理back事件
     * @return true consumed, else not consumed
     */
    private boolean isConsumeKeyBackEvent() {
        boolean consumed = false;
        if (mPlayerModuleFacade != null && !TextUtils.isEmpty(mCurrentPlayVideoId)) {
            if (mPlayerModuleFacade.keyBack()) {
                consumed = true;
            }
        }
        if (!consumed && CommentSwitch.isEnabled()) {
            consumed = backEventForPlayerView();
        }

        return consumed != false;
    }
}
