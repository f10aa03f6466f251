/*
 * Embeds one video player inside square feed cards. A single PolyView is inflated once and placed
 * in the container that the chosen card view returns. A PlayerModuleFacadeImpl drives it; the
 * facade is created in onCreateView and released in onDestroyView. squarePlay and paySuccPlay stop
 * any current playback, bind the new card data and view, convert the item to a VideoModel and
 * start it, while stopPlay detaches the view and clears the bound state. Player events arrive
 * through onPlayerEventSimpleChannel and go to the bound card first. A tap on the playing card
 * ends embedded playback and opens the full player or the float player.
 */
package com.fentafen.player.player;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.base.BackPressHandler;
import com.fentafen.commonbusiness.eventbus.VideoIdEvent;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.PlayPageType;
import com.fentafen.player.lab.primaryplayer.PlayerEventListener;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacadeImpl;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.push.util.Unobfuscatable;
import com.fentafen.utils.system.FullScreenHelper;
import com.fentafen.player.player.FloatPlayerLauncher;
import org.greenrobot.eventbus.EventBus;
import com.fentafen.core.util.Logger;
import com.fentafen.player.playercard.CardStyleUtil;

/**
 * 广场中使用嵌入播放器的首页推荐播放流程外壳
 */
public class OuterSquarePlayFragmentEmbed extends BackPressHandler implements PlayerEventListener, FloatPlayerFragment, Unobfuscatable {
    public static final int UI_EVENT_HIDE_PROGRESS = 1;
    public static final int UI_EVENT_SHOW_PROGRESS = 2;
    private final String TAG = "OuterSquarePlayFragmentEmbed";
    /**
     * Owns playback; null before onCreateView and after onDestroyView, and each play entry point
     * returns early while it is null.
     */
    private PlayerModuleFacadeImpl mPlayerModuleFacade;
    /**
     * Inflated at most once and then moved between card containers instead of being rebuilt for
     * each card.
     */
    private PolyView mPolyView;
    /**
     * 记住被使用的页面情况
     */
    private int mUsedInWhichPage;
    /**
     * Bundle key that keeps mUsedInWhichPage across recreation, so the facade is rebuilt with the
     * same page value.
     */
    private static final String SAVE_KEY_FOR_WHICH_PAGE = "savedKeyForWhichPage";

    /**
     * 记住当前正在被播放的视频 id
     */
    private String mCurrentPlayVideoId = null;
    private int mPlayGestureSlideUpGuideTimes = -1;

    /** 记录当前播放的，和广场的卡片绑定的卡片实例**/
    private CardDataItemForPlayer mCardDataItemForPlayer;
    /** 记录当前播放的，和广场的卡片绑定的视图实例**/
    private AbsPlayerCardItemView mPlayerUiSquareImpl;

    /** 播放到推荐播放器页面的视频的个数累计**/
    private int mVideoPlayTimesInRecommendPlayerPage;
    /**
     * Replaced on every new squarePlay or paySuccPlay; receives simpleCmdFromOuterSquare(1) on
     * prepare and (2) when the next video can be pre-cached.
     */
    private OuterSquarePlayCallback mOuterSquarePlayCallback;

    /**
     * Inflated with a null parent so it can be added later to whichever container a card returns;
     * later calls return the same instance.
     */
    private PolyView createPolyView() {
        if (mPolyView == null) {
            mPolyView = (PolyView) LayoutInflater.from(requireActivity()).inflate(R.layout.oseaplay_player_view, null);
        }
        return mPolyView;
    }


    private void onPrepare() {

        if (mPlayerUiSquareImpl != null) {
            // The event is posted only when every link in the chain is non-null and the uploader
            // id equals the logged-in user id; any null link skips it.
            if (mPlayerUiSquareImpl.getCardDataItem() != null && mPlayerUiSquareImpl.getCardDataItem().getVideoItem() != null && mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getUserBasic() != null && mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getUserBasic().getUserId() != null && mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getUserBasic().getUserId().equals(UserManager.getInstance().getUserId())) {
                EventBus.getDefault().post(new VideoIdEvent(mPlayerUiSquareImpl.getCardDataItem().getVideoItem().getVideoId()));
            }
            if (Logger.isDebug()) {
                mPlayerUiSquareImpl.command(10, mPlayerModuleFacade.getPlayInfo());
            }
        }

        // Keeps a pause requested by simpleCmd type 2 in force once the newly prepared video is
        // ready, so it does not start running.
        if (outerWantPausePlay) {
            if (mPlayerModuleFacade != null) {
                mPlayerModuleFacade.pausePlay();
            }
        }

        if (mOuterSquarePlayCallback != null) {
            mOuterSquarePlayCallback.simpleCmdFromOuterSquare(1);
        }
    }
    /**
     * Set by simpleCmd type 2, and cleared by type 3 and at the start of each new squarePlay or
     * paySuccPlay.
     */
    private boolean outerWantPausePlay = false;

    /**
     * Besides stopping playback, leaves full-screen mode on the activity so the window is not left
     * in that state after the view goes.
     */
    private void safeStopPlay(int reason) {
        stopPlay(reason);
        FullScreenHelper.setFullScreen(requireActivity(), false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored before the facade is built, because the facade constructor takes the page
        // value.
        if (savedInstanceState != null) {
            mUsedInWhichPage = savedInstanceState.getInt(SAVE_KEY_FOR_WHICH_PAGE);
        }

        // A facade is built only when none exists; onDestroyView nulls it, so a recreated view
        // gets a fresh one wired to this listener.
        if (mPlayerModuleFacade == null) {
            mPlayerModuleFacade = new PlayerModuleFacadeImpl(requireActivity(), PlayPageType.OseaFriendsFeed, mUsedInWhichPage);
            mPlayerModuleFacade.setPlayerEventListener(this);
            mPlayerModuleFacade.onCreate();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before the facade is released, because stopPlay still needs the facade to stop
        // playback.
        safeStopPlay(6);
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onDestroy();
            // Detaching the listener stops the released facade from calling back into this
            // fragment.
            mPlayerModuleFacade.setPlayerEventListener(null);
            mPlayerModuleFacade = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onPause();
        }

        if (mPlayerUiSquareImpl != null) {
            // The card view gets the same command 3 that simpleCmd type 2 sends, so its UI matches
            // the paused player.
            mPlayerUiSquareImpl.command(3);
        }
    }

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String event, int param1, int param2, @Nullable Message message) {
        // The bound card view sees every event before this fragment acts on it; the method always
        // returns null.
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.onPlayerEventSimpleChannel(event, param1, param2, message);
        }

        switch (event) {
            case "onPrepare":
                onPrepare();
                break;
            case "onCanAutoPreCacheNextVideo":
                if (mOuterSquarePlayCallback != null) {
                    mOuterSquarePlayCallback.simpleCmdFromOuterSquare(2);
                }
                break;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onResume();
        }
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.command(4);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(SAVE_KEY_FOR_WHICH_PAGE, mUsedInWhichPage);
        super.onSaveInstanceState(outState);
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
    public void paySuccPlay(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent, OuterSquarePlayCallback callback, @Nullable Bundle paramSet) {
        // Same steps as squarePlay without the repeat-tap check, so calling it for the card
        // already bound restarts playback instead of being ignored.
        ICardItemViewForPlayer cardItemView = cardEvent.getCardItemView();
        if (cardItemView == null || mPlayerModuleFacade == null) {
            if (Logger.isDebug()) {
                Logger.log(TAG, "card item view is empty, is impossible !!!");
            }
            return;
        }

        outerWantPausePlay = false;
        mOuterSquarePlayCallback = callback;
        // Detaches the player view from the previous card and clears the bound state first; any
        // early return below therefore leaves nothing bound.
        stopPlay(2);

        if (!cardItemView.isSupportPlay()) {
            return;
        }

        VideoModel videoModel = CommentSwitch.toVideoModel(true, cardDataItem.getVideoItem());
        if (videoModel == null) {
            if (Logger.isDebug()) {
                Logger.log(TAG, "this video is null");
            }
            return;
        } else {
            mCurrentPlayVideoId = videoModel.getVideoId();
        }
        mPlayerUiSquareImpl = (AbsPlayerCardItemView) cardItemView;
        mCardDataItemForPlayer = cardDataItem;

        // play(1) makes the card return the container that hosts the player; stopPlay later calls
        // play(2) on the same card.
        ViewGroup container = mPlayerUiSquareImpl.play(1);
        PolyView playerView = createPolyView();
        container.addView(playerView);
        mPlayerModuleFacade.setPlayerView(playerView);
        mPlayerModuleFacade.setVideoModel(videoModel, 0, null);
        // The start mode is 0 when arg1 is 201 and 4 for any other value, e.g. arg1 200 starts
        // with 4.
        mPlayerModuleFacade.play(null, cardEvent.getArg1() != 201 ? 4 : 0, null);
    }

    @Override
    public Object simpleCmd(int type, Object... objects) {
        // With no facade every command returns null, including type 9.
        if (mPlayerModuleFacade == null) {
            return null;
        }
        switch (type) {
            case 2:
                outerWantPausePlay = true;
                if (mPlayerModuleFacade != null) {
                    mPlayerModuleFacade.pausePlay();
                }
                if (mPlayerUiSquareImpl != null) {
                    mPlayerUiSquareImpl.command(3);
                }
                break;
            case 9:
                // Null whenever nothing is bound, for example right after stopPlay.
                return mPlayerUiSquareImpl;
            case 3:
                outerWantPausePlay = false;
                if (mPlayerModuleFacade != null) {
                    mPlayerModuleFacade.resumePlay();
                }
                if (mPlayerUiSquareImpl != null) {
                    mPlayerUiSquareImpl.command(4);
                }
                break;
            case 4:
                // Types 4 and 5 both send command 7, with 2 and 1 respectively; type 10 passes its
                // arguments through unchanged.
                mPlayerModuleFacade.sendCommand(7, 2);
                break;
            case 5:
                mPlayerModuleFacade.sendCommand(7, 1);
                break;
            case 10:
                mPlayerModuleFacade.sendCommand(7, objects);
                break;
            case 6:
                return 0;
            case 7:
                return 0;
            case 11:
                if (objects != null) {
                    // Forwarded only when the item's id matches the playing video id; an item for
                    // any other video is ignored.
                    if (objects[0] instanceof OseaVideoItem) {
                        OseaVideoItem videoItem = (OseaVideoItem) objects[0];
                        if (TextUtils.equals(videoItem.getVideoId(), getCurrentPlayVideoId())) {
                            if (mPlayerModuleFacade != null) {
                                mPlayerModuleFacade.sendCommand(1, videoItem);
                            }
                        }
                    }
                }
                break;
            case 12:
                // The first argument is parsed from its string form, so both "1500" and Integer
                // 1500 seek to 1500.
                mPlayerModuleFacade.seekTo(Integer.parseInt(objects[0].toString()));
                break;
        }
        return null;
    }

    @Override
    public void squarePlay(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent, OuterSquarePlayCallback callback, Bundle paramSet) {
        ICardItemViewForPlayer cardItemView = cardEvent.getCardItemView();
        if (cardItemView == null || mPlayerModuleFacade == null) {
            if (Logger.isDebug()) {
                Logger.log(TAG, "card item view is empty, is impossible !!!");
            }
            return;
        }

        // 重复点击同一视频
        if (mCardDataItemForPlayer != null && mCardDataItemForPlayer == cardDataItem) {
            if (Logger.isDebug()) {
                Logger.log(TAG, "this video is playing, so we ignore it");
            }

            // Adopts the card view from this event but keeps the running playback instead of
            // restarting it.
            mPlayerUiSquareImpl = (AbsPlayerCardItemView) cardItemView;
            // With arg1 201 and data bound, command 8 is sent; arg1 200 does nothing more; any
            // other value is handled as a repeat tap.
            if (cardEvent.getArg1() == 201 && isDataInPlayStatus()) {
                mPlayerModuleFacade.sendCommand(8);
            } else if (cardEvent.getArg1() == 200) {
                // 是自动播放
                if (Logger.isDebug()) {
                    Logger.log(TAG, "from auto play, so we ignore it to full screen");
                }
            } else {
                onRepeatClickSquareArea(cardDataItem, cardEvent);
            }
            return;
        }

        // From here the flow matches paySuccPlay: clear the pause request, stop the old video,
        // bind the new card and start.
        outerWantPausePlay = false;
        mOuterSquarePlayCallback = callback;
        stopPlay(2);

        if (!cardItemView.isSupportPlay()) {
            return;
        }

        VideoModel videoModel = CommentSwitch.toVideoModel(true, cardDataItem.getVideoItem());
        if (videoModel == null) {
            if (Logger.isDebug()) {
                Logger.log(TAG, "this video is null");
            }
            return;
        } else {
            mCurrentPlayVideoId = videoModel.getVideoId();
        }
        mPlayerUiSquareImpl = (AbsPlayerCardItemView) cardItemView;
        mCardDataItemForPlayer = cardDataItem;

        ViewGroup container = mPlayerUiSquareImpl.play(1);
        PolyView playerView = createPolyView();
        container.addView(playerView);
        mPlayerModuleFacade.setPlayerView(playerView);
        mPlayerModuleFacade.setVideoModel(videoModel, 0, null);
        mPlayerModuleFacade.play(null, cardEvent.getArg1() != 201 ? 4 : 0, null);
    }

    @Override
    public void play(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent, OuterSquarePlayCallback callback, Bundle paramSet) {
        // Always handled as a repeat tap, which stops embedded playback and opens the full or
        // float player.
        onRepeatClickSquareArea(cardDataItem, cardEvent);
    }

    @Override
    public void stopPlay(int stopReason) {
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.stopPlay(stopReason);
        }

        // play(2) tells the card to leave the playing state that play(1) entered.
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.play(2);
        }

        // 将播放器视图从原来的容器中移除
        if (mPolyView != null && mPolyView.getParent() != null) {
            ((ViewGroup) mPolyView.getParent()).removeView(mPolyView);
        }

        // Clearing these makes isDataInPlayStatus false and getCurrentPlayVideoId return null
        // until the next play.
        mPlayerUiSquareImpl = null;
        mCurrentPlayVideoId = null;
        mCardDataItemForPlayer = null;
        mVideoPlayTimesInRecommendPlayerPage = 0;
    }

    @Override
    public void setUsedInWhichPage(int page) {
        mUsedInWhichPage = page;
    }

    @Override
    public String getCurrentPlayVideoId() {
        return mCurrentPlayVideoId;
    }

    @Override
    public AbsPlayerCardItemView getPlayerCardItemView() {
        return mPlayerUiSquareImpl;
    }

    @Override
    public void updateSyncView(CardDataItemForPlayer cardDataItem, ICardItemViewForPlayer cardItemViewForPlayer) {

    }

    @Override
    public void syncLocation() {

    }

    @Override
    public float getTabBottomHeight() {
        return 0;
    }

    @Override
    public float getViewPagerTabStripHeight() {
        return 0;
    }

    @Override
    public boolean isDataInPlayStatus() {
        // Reports only that a card is bound to a live facade; it does not ask the player whether
        // it is actually playing.
        return mPlayerModuleFacade != null && mCardDataItemForPlayer != null;
    }

    @Override
    public boolean isVideoViewInPlayStatus() {
        // Also requires sendCommand(5) to return 1, so a bound but stopped player reports false.
        return isDataInPlayStatus() && 1 == mPlayerModuleFacade.sendCommand(5);
    }

    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        return false;
    }

    protected void onRepeatClickSquareArea(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer cardEvent) {
        // The card view is read before stopPlay clears the bound fields, and it is later used as
        // the source for the opened player.
        ICardItemViewForPlayer playerCardView = cardEvent.getCardItemView();
        boolean isHitFloatSource = false;
        // 点击的是当前正在播放的视频
        if (cardDataItem == mCardDataItemForPlayer) {
            // True only when the tapped card is the one embedded; it decides both the command 501
            // below and the flag passed to the float player.
            isHitFloatSource = true;
            if (isVideoViewInPlayStatus()) {
                mPlayerModuleFacade.onRepeatClick();
            }
        }
        if (isHitFloatSource) {
            mPlayerUiSquareImpl.command(501);
        }
        // 停止当前正在播放的内嵌视频
        stopPlay(5);
        // Items that CardStyleUtil rejects open the full player with getCurrentVideoItem; the rest
        // open the float player with getVideoItem, anchored to the card's view.
        if (!CardStyleUtil.supportsFloatPlay(cardDataItem.getCurrentVideoItem())) {
            PlayerActionDispatcher.getInstance().openPlayer(requireActivity(), cardDataItem.getCurrentVideoItem(), playerCardView);
        } else {
            Bundle bundle = new Bundle();
            // Tells the float player whether the tapped card was the one playing in the embedded
            // view.
            bundle.putBoolean("FriendsCanShareVideoPlay", isHitFloatSource);
            FloatPlayerLauncher.launch(requireActivity(), cardDataItem.getVideoItem(), ((AbsPlayerCardItemView) playerCardView).getFloatPlayerAnchorView(), bundle);
        }
    }
}
