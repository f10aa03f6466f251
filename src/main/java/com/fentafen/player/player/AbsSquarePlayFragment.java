/*
 * Shows a RecyclerView list of player cards and decides when that list should auto-play a video.
 * Scroll-state changes, page visibility and data changes all go through autoPlayDelay, which drops
 * any pending message 768 on the worker handler and posts it again. handleMessageImpl then runs
 * checkAutoPlay, which passes the layout helper and the list to SquarePlayFragmentHelper and also
 * checks GIF auto-play. Playback itself goes to an OuterSquarePlayCooperation set from outside,
 * and mCurrentPlayIndex records the adapter index of the card being played so that scrolling and
 * item removal can keep the player view in place. mUsedInWhichPage is saved and restored when the
 * fragment is recreated, and it selects the helper type and the pull-to-refresh behaviour.
 */
package com.fentafen.player.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.view.WrapperRecyclerViewLayoutManager;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.v1.BaseTitleNav;
import com.fentafen.player.clientshow.ClientShowHelperForPlayer;
import com.fentafen.player.gif.GifAnimalController;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventListenerForPlayerDefaultImpl;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.ui.VideoListActivity;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;

public abstract class AbsSquarePlayFragment<T extends BaseTitleNav> extends AbsDataFragment implements OuterSquarePlayCallback, IBasePageFragment<T>,
        OseaDefaultItemAnimator.IRecycleViewAnimationListener {

    public static final String TAG = "AbsSquarePlayFragment";

    protected static final int MSG_CTRL_PRE_CACHE_DELAY = 1000;// 控制延迟预缓存

    /**
     * Base unit for the longer auto-play delay: autoPlayDelay waits 250 * 4 = 1000 ms for sources
     * 5 and 1.
     */
    protected static final int MSG_CTRL_PLAY_DELAY = 250;// 控制延迟播放

    protected OuterSquarePlayCooperation mOuterSquarePlayCooperation;

    private RecyclerViewScrollerListener mRecyclerViewScrollerListener;

    protected String mPageToken = "";

    /**
     * Adapter index of the card handed to the cooperation for play, or -1 once playback is
     * stopped. onScrolledImpl resyncs the player view only while this is not -1.
     */
    private int mCurrentPlayIndex = -1;

    /**
     * 具体是用在哪个页面
     */
    protected int mUsedInWhichPage = 18;

    private static final String SAVE_KEY_FOR_WHICH_PAGE = "savedKeyForWhichPage";

    protected AbsSquarePlayFragment<T>.CardListenerForSquarePlayImpl mCardListenerImpl;

    public SquarePlayFragmentHelper mSquarePlayFragmentHelper;

    /**
     * Set when a drag starts and cleared when the list goes idle. While it is set, a playing card
     * that scrolls off screen stops playback. It also chooses type 0 or type 1 for the idle
     * auto-play check.
     */
    private boolean isScrollByUser = false;

    protected boolean enablePullToRefresh = true;

    /**
     * 是否竖屏视频自动播放
     */
    private boolean isVerticalVideoAutoPlay = false;

    /**
     * When set, the next idle scroll skips its auto-play check once and clears the flag. A new
     * drag also clears it.
     */
    private boolean ignoreThisScrollCheckAutoPlay = false;

    public AbsSquarePlayFragment() {
    }

    private OrientationHelper mOrientationHelper;

    /**
     * Creates one vertical OrientationHelper on first use and returns that same helper afterwards,
     * so any layout manager passed on later calls has no effect.
     */
    protected OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mOrientationHelper == null) {
            mOrientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mOrientationHelper;
    }

    @Override
    protected int getUsedInWhichPage() {
        return mUsedInWhichPage;
    }

    protected boolean isInVideoDetailPage() {
        return mUsedInWhichPage == 6;
    }

    protected String getPageKey() {
        return "";
    }

    @Override
    public boolean inGroupTab() {
        return OseaFriendsUtils.isGroupHomeTabSource(getPageDef());
    }

    @Override
    protected boolean isNeedClientShow() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each page key gets its own GIF controller instance. The visibility, scroll and destroy
        // calls below look it up by the same key, so getPageKey must keep returning the same
        // value.
        GifAnimalController.getInstance(getPageKey()).onCreate(1, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The listener is kept in a field so that onDestroyView can remove this exact instance.
        mRecyclerViewScrollerListener = new RecyclerViewScrollerListener();
        mSquareRecyclerView.addOnScrollListener(mRecyclerViewScrollerListener);

        // The animator reports removals to this fragment, so onRecycleViewItemRemoving and
        // onRecycleViewItemRemoveFinished can keep the player view on the moving cards.
        mSquareRecyclerView.setItemAnimator(new OseaDefaultItemAnimator(this));

        // Stops playback when the playing card is detached during a user drag.
        mSquareRecyclerView.addOnChildAttachStateChangeListener(new ChildAttachChangeListenerImpl());

        // The video detail page never pulls to refresh and is marked as having nothing more to
        // load. Other pages follow the enablePullToRefresh field.
        if (isInVideoDetailPage()) {
            mSquareRecyclerView.setPullRefreshEnabled(false);
            mSquareRecyclerView.setNoMore(true);
        } else {
            mSquareRecyclerView.setPullRefreshEnabled(enablePullToRefresh());
        }
    }

    private boolean enablePullToRefresh() {
        return enablePullToRefresh;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        super.handleMessageImpl(msg);
        // Message 768 is the delayed auto-play check posted by autoPlayDelay. Its arg2 carries the
        // play type and its obj carries the optional string.
        if (msg.what == 768) {
            checkAutoPlay(msg.arg2, (String) msg.obj);
        }
    }

    private void checkAutoPlay(int type, String stringObject) {
        // The check runs only when the page is showing, a helper exists and the adapter has at
        // least one item. Otherwise it is dropped, with a warning in debug builds.
        if (isShowingToUser() && mSquarePlayFragmentHelper != null && mCardAdapterForPlayer != null
                && mCardAdapterForPlayer.getItemCount() > 0) {
            RecyclerView.LayoutManager layoutManager = mSquareRecyclerView.getLayoutManager();
            mSquarePlayFragmentHelper.checkAutoPlay(mOuterSquarePlayCooperation, getVerticalHelper(layoutManager),
                    mSquareRecyclerView, type, stringObject);
            // GIF auto-play is checked after the video check, using the same list.
            GifAnimalController.getInstance(getPageKey()).checkGifAutoPlay(mSquareRecyclerView, false);
        } else if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "checkAutoPlay", " checkAutoPlay ignore");
        }
    }

    @Override
    protected void onPageVisibleForUser(int fromSource, boolean checkAutoPlay) {
        // The checkAutoPlay flag is passed on as isNeedAutoFix, so false only cancels a pending
        // check and schedules none.
        autoPlayDelay(fromSource, checkAutoPlay);
    }

    @Override
    protected void onViewIsVisibileChange(boolean visible) {
        GifAnimalController.getInstance(getPageKey()).setUserVisibile(visible);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void checkIsNeedAutoPlayOnResume() {
        int index_tabIndex = SPTools.getInstance().getInt("pv_index_tab_select", 0);
        int bottom_tabIndex = SPTools.getInstance().getInt("pv_bottom_tab_select", 0);
        // Example: bottom tab 0, index tab 1 and page 19 gives true; page 18 with index tab 1
        // gives false. The video detail page is true whatever the stored tabs are.
        boolean shouldPlay = (bottom_tabIndex == 0
                && ((mUsedInWhichPage == 18 && index_tabIndex == 0)
                || (mUsedInWhichPage == 19 && index_tabIndex == 1)))
                || isInVideoDetailPage();

        if (mOuterSquarePlayCooperation != null) {
            // A video that is already playing forces the result to false.
            if (mOuterSquarePlayCooperation.isVideoViewInPlayStatus()) {
                shouldPlay = false;
            }
        }

        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "checkIsNeedAutoPlayOnResume shouldPlay = " + shouldPlay + "; mUsedInWhichPage = " + mUsedInWhichPage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is created once. For pages other than 18, 19, the video details (6) or a group tab it stays null,
        // and checkAutoPlay then never runs.
        if (mSquarePlayFragmentHelper == null) {
            if (mUsedInWhichPage == 18) {
                mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(2);
            } else if (mUsedInWhichPage == 19) {
                mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(1);
            } else if (inGroupTab()) {
                mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(3);
            } else if (isInVideoDetailPage()) {
                mSquarePlayFragmentHelper = new SquarePlayFragmentHelper(2);
            }
        }
    }

    @Override
    protected CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> createCardEventListener() {
        // The listener is created once and the same instance is returned on every later call.
        if (mCardListenerImpl == null) {
            mCardListenerImpl = new CardListenerForSquarePlayImpl(getActivity());
        }
        return mCardListenerImpl;
    }

    private AbsPlayerCardItemView getCurrentPlaySquareToPlay() {
        if (mSquareRecyclerView != null) {
            WrapperRecyclerViewLayoutManager layoutManager = mSquareLinearLayoutManager;
        }
        return null;
    }

    @Override
    protected ClientShowHelperForPlayer.FilterStrategy buildClientShowFilterStrategy() {
        // Statistics filter that reads positions from this fragment's layout manager and adapter.
        // Its null guards return 0 or null when these are not set yet.
        return new ClientShowHelperForPlayer.FilterStrategy() {
            @Override
            public boolean isNeedClientShow() {
                return true;
            }

            @Override
            public boolean onfilter(int cardType) {
                // Only card types that OseaVideoListUtils treats as square cards pass the filter.
                return isSquareCardType(cardType);
            }

            @Override
            public View getCurrentPlaySquare() {
                View currentPlaySquare = AbsSquarePlayFragment.this.getCurrentPlaySquare();
                return currentPlaySquare;
            }

            @Override
            public int findFirstVisibleItemPos() {
                if (mSquareLinearLayoutManager == null) {
                    return 0;
                }
                return mSquareLinearLayoutManager.findFirstVisibleItemPosition();
            }

            @Override
            public int findLastVisibleItemPos() {
                if (mSquareLinearLayoutManager == null) {
                    return 0;
                }
                return mSquareLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public int getChildCount() {
                if (mCardAdapterForPlayer == null) {
                    return 0;
                }
                // The count returned is the adapter's item count, not the number of views
                // currently attached.
                return mCardAdapterForPlayer.getItemCount();
            }

            @Override
            public View findChildAtPos(int pos) {
                if (mSquareLinearLayoutManager == null) {
                    return null;
                }
                return mSquareLinearLayoutManager.findViewByPosition(pos);
            }
        };
    }

    private boolean isSquareCardType(int cardType) {
        return OseaVideoListUtils.isSquareCardType(cardType);
    }

    protected AbsPlayerCardItemView getCurrentPlaySquare() {
        if (mOuterSquarePlayCooperation != null) {
            // Command 9 asks the cooperation for the view currently playing. Any result that is
            // not an AbsPlayerCardItemView, including null, gives null.
            Object currentPlaySquare = mOuterSquarePlayCooperation.simpleCmd(9);
            if (currentPlaySquare instanceof AbsPlayerCardItemView) {
                return (AbsPlayerCardItemView) currentPlaySquare;
            }
        }

        return null;
    }

    protected String getCurrentPlayVideoId() {
        if (mOuterSquarePlayCooperation == null) {
            return null;
        }
        return mOuterSquarePlayCooperation.getCurrentPlayVideoId();
    }

    /**
     * Uses type 4 when vertical-video auto-play is on and type 2 otherwise; no string payload is
     * sent.
     */
    protected void autoPlayDelay(int fromSource, boolean isNeedAutoFix) {
        if (isVerticalVideoAutoPlay) {
            autoPlayDelay(fromSource, isNeedAutoFix, 4, null);
        } else {
            autoPlayDelay(fromSource, isNeedAutoFix, 2, null);
        }
    }

    /**
     * 清除待执行的自动播放检查；isNeedAutoFix 为 true 时重新延迟发送
     */
    protected void autoPlayDelay(int source, boolean isNeedAutoFix, int type, String MSG_stringObject) {
        // Does nothing when there is no handler or isAllowAutoPlay returns false. Otherwise it
        // removes the pending check first, so only the most recent request can run.
        if (mWorkerHandler != null) {
            if (isAllowAutoPlay()) {
                mWorkerHandler.removeMessages(768);
                if (isNeedAutoFix) {
                    Message msg = mWorkerHandler.obtainMessage(768);
                    msg.arg1 = source;
                    msg.arg2 = type;
                    msg.obj = MSG_stringObject;
                    // Sources 5 (data change) and 1 wait 1000 ms; every other source waits 100 ms.
                    // For example, a scroll check (source 4) runs 100 ms after the list goes idle.
                    if (source == 5 || source == 1) {
                        mWorkerHandler.sendMessageDelayed(msg, MSG_CTRL_PLAY_DELAY * 4L);
                    } else {
                        mWorkerHandler.sendMessageDelayed(msg, 100L);
                    }
                }
            }
        }
    }

    protected boolean isAllowAutoPlay() {
        return true;
    }

    /**
     * Uses source 5, so it waits 1000 ms. The type is 4 for vertical video; otherwise it is 1 when
     * autoFix is true and 0 when it is false.
     */
    protected void autoPlayDelayOnDataChange(boolean autoFix) {
        if (isVerticalVideoAutoPlay) {
            autoPlayDelay(4, true, 4, null);
        } else {
            autoPlayDelay(5, true, autoFix ? 1 : 0, null);
        }
    }

    /**
     * Uses source 4, so it waits 100 ms. A user scroll sends type 0 and any other scroll sends
     * type 1, unless vertical auto-play forces type 4.
     */
    protected void autoPlayDelayOnScroll(boolean scrolledByUser) {
        if (ignoreThisScrollCheckAutoPlay) {
            ignoreThisScrollCheckAutoPlay = false;
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "ignoreThisScrollCheckAutoPlay !!!");
            }
        } else {
            if (isVerticalVideoAutoPlay) {
                autoPlayDelay(4, true, 4, null);
            } else {
                autoPlayDelay(4, true, scrolledByUser ? 0 : 1, null);
            }
        }
    }

    protected void ctrlPlay(boolean live, int type) {
        if (mOuterSquarePlayCooperation == null) {
            return;
        }
        // Sends command 3 for live content and command 2 otherwise.
        mOuterSquarePlayCooperation.simpleCmd(live ? 3 : 2);
    }

    public void play() {
    }

    @Override
    public void safeStopPlay(int type) {
        // Removes the queued auto-play check before stopping, so that check cannot restart
        // playback right after the stop.
        if(mWorkerHandler!=null){
            mWorkerHandler.removeMessages(768);
        }
        // Setting the index back to -1 turns off the player-view sync in onScrolledImpl.
        mCurrentPlayIndex = -1;
        if (mOuterSquarePlayCooperation != null) {
            mOuterSquarePlayCooperation.stopPlay(type);
        }
    }

    @Override
    public int simpleCmdFromOuterSquare(int cmd) {
        // Command 2 starts pre-caching after play and command 3 returns the subclass's source.
        // Every other command, including 1, returns 0.
        switch (cmd) {
            case 1:

                break;
            case 2:
                executePreCache(executePreCache_from_afterPlay);
                break;
            case 3:
                return getFromSource();
        }
        return 0;
    }

    protected abstract int getFromSource();

    @Override
    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation outerSquarePlayCooperation) {
        mOuterSquarePlayCooperation = outerSquarePlayCooperation;
    }

    @Override
    public int getPaddingSizeForPlayerView() {
        return 0;
    }

    public void setScrollByUser() {
        this.isScrollByUser = true;
    }

    @Override
    protected void onScrollStateChangedImpl(RecyclerView recyclerView, int newState, int scrollBy) {
        super.onScrollStateChangedImpl(recyclerView, newState, scrollBy);
        Log.d("AbsSquarePlayFragment", "onScrollStateChangedImpl");
        // Both the idle and the settling state cancel the pending check, but only idle schedules a
        // new one, so a fling cannot start playback until the list stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mWorkerHandler.removeMessages(768);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Runs before isScrollByUser is reset below, so the idle check still knows whether
                // this scroll came from a drag.
                autoPlayDelayOnScroll(isScrollByUser);
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isScrollByUser = true;
            ignoreThisScrollCheckAutoPlay = false;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrollByUser = false;
        }
    }

    @Override
    protected void onScrolledImpl(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolledImpl(recyclerView, dx, dy);
        // While a card is playing and the player view status is 1, each scroll step moves the
        // player view along with its card.
        if (mCurrentPlayIndex != -1 && PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 1) {
            syncLocation();
        }
        GifAnimalController.getInstance(getPageKey()).onListScrolled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreateView can restore the page id before the views are built.
        // onViewCreated then picks the helper from the restored value.
        outState.putInt(SAVE_KEY_FOR_WHICH_PAGE, mUsedInWhichPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent.
            mUsedInWhichPage = savedInstanceState.getInt(SAVE_KEY_FOR_WHICH_PAGE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerViewScrollerListener != null && mSquareRecyclerView != null) {
            // The listener is removed and the field cleared, so a second call skips this step.
            mSquareRecyclerView.removeOnScrollListener(mRecyclerViewScrollerListener);
            mRecyclerViewScrollerListener = null;
        }
        if (mWrapperAdapter != null) {
            mWrapperAdapter.unregisterAdapterDataObserver();
        }
        // Clears every pending worker message, including queued auto-play checks, so none of them
        // run after the view is gone.
        mWorkerHandler.removeCallbacksAndMessages(null);
        GifAnimalController.getInstance(getPageKey()).onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onRecycleViewItemRemoving() {
        // Called during the removal animation so the player view follows the cards as they shift.
        syncLocation();
    }

    protected void syncLocation() {
        if (mOuterSquarePlayCooperation != null) {
            mOuterSquarePlayCooperation.syncLocation();
        }
    }

    private void onRemove() {
        // Finds the playing video by id both in the adapter data and among the attached views.
        CardDataItemForPlayer cardDataItem = mCardAdapterForPlayer.findSpecialCardItemByVideoId(getCurrentPlayVideoId());
        ICardItemView view = findSpecialCardItemByVideoId(getCurrentPlayVideoId(), mSquareRecyclerView);

        // If no attached view for that id is an ICardItemViewForPlayer, the index and the player
        // binding stay as they were. Otherwise the index becomes the item's list position (-1 if
        // indexOf finds nothing) and the cooperation is rebound to the new view.
        if(view instanceof ICardItemViewForPlayer){
            mCurrentPlayIndex = mCardAdapterForPlayer.getCardDataItemList().indexOf(cardDataItem);

            if (mOuterSquarePlayCooperation != null) {
                mOuterSquarePlayCooperation.updateSyncView(cardDataItem, (ICardItemViewForPlayer) view);
            }
        }
    }

    @Override
    public void onRecycleViewItemRemoveFinished() {
        onRemove();
    }

    /**
     * Card event listener that sends play requests to the cooperation and records
     * mCurrentPlayIndex before each one.
     */
    protected class CardListenerForSquarePlayImpl extends CardEventListenerForPlayerDefaultImpl {

        CardListenerForSquarePlayImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void play(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParamsForPlayer) {
            // With no cooperation, or a card that isSupportPlay rejects, it opens
            // VideoListActivity with the card's adapter index and the full card list instead.
            if (mOuterSquarePlayCooperation != null && isSupportPlay(cardDataItem, eventParamsForPlayer)) {
                mCurrentPlayIndex = mCardAdapterForPlayer.getCardDataItemList().indexOf(cardDataItem);
                mOuterSquarePlayCooperation.play(cardDataItem, eventParamsForPlayer, AbsSquarePlayFragment.this, null);
            } else {
                VideoListActivity.goActivity(mContext, cardDataItem.getIndexAtAdapter(), 103, "", mPageToken, mCardAdapterForPlayer.getCardDataItemList());
            }
        }

        /**
         * Holds the single queued square-play runnable. Each new request replaces it, so only the
         * latest one runs.
         */
        Runnable waitingRecyclerViewRunnable = null;

        void removeWaitingPlayRunnable() {
            if (waitingRecyclerViewRunnable != null) {
                mSquareRecyclerView.removeCallbacks(waitingRecyclerViewRunnable);
                waitingRecyclerViewRunnable = null;
            }
        }

        @Override
        protected void squarePlay(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParamsForPlayer) {
            removeWaitingPlayRunnable();
            // The play is posted to the RecyclerView's queue rather than run inside the card
            // event. Client-show statistics update even when there is no cooperation.
            waitingRecyclerViewRunnable = new Runnable() {

                @Override
                public void run() {
                    if (mOuterSquarePlayCooperation != null) {
                        mCurrentPlayIndex = mCardAdapterForPlayer.getCardDataItemList().indexOf(cardDataItem);
                        mOuterSquarePlayCooperation.squarePlay(cardDataItem, eventParamsForPlayer, AbsSquarePlayFragment.this, null);
                    }
                    updateClientShowStatistic();
                }
            };
            mSquareRecyclerView.post(waitingRecyclerViewRunnable);
        }

        @Override
        protected void paySuccPlay(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParamsForPlayer) {
            // Cancels any queued square play so that it cannot replace the playback started after
            // payment.
            removeWaitingPlayRunnable();
            if (mOuterSquarePlayCooperation != null) {
                mCurrentPlayIndex = mCardAdapterForPlayer.getCardDataItemList().indexOf(cardDataItem);
                mOuterSquarePlayCooperation.paySuccPlay(cardDataItem, eventParamsForPlayer, AbsSquarePlayFragment.this, null);
            }
        }
    }

    protected class ChildAttachChangeListenerImpl implements RecyclerView.OnChildAttachStateChangeListener {
        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (view instanceof AbsPlayerCardItemView) {
                CardDataItemForPlayer cardDataItem = ((AbsPlayerCardItemView) view).getCardDataItem();
                String playingVideoId = getCurrentPlayVideoId();
                // TextUtils.equals also returns true when both ids are null.
                if (cardDataItem != null && cardDataItem.getOseaMediaItem() != null &&
                        TextUtils.equals(cardDataItem.getOseaMediaItem().getVideoId(), playingVideoId)) {
                    //正在播放的view滑出屏幕
                    if (isScrollByUser) {
                        safeStopPlay(1);
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "ignore because not scroll by user");
                        }
                    }
                }
            }
        }

    }

    /**
     * While enabled, every auto-play request from visibility, scrolling or data changes uses type
     * 4.
     */
    public void setVerticalVideoAutoPlay(boolean verticalVideoAutoPlay) {
        isVerticalVideoAutoPlay = verticalVideoAutoPlay;
    }

}
