/*
 * Shows one video card in a full-screen player: it takes a video item from the launching intent,
 * binds it to a single card view, and plays it through a player facade that follows this page's
 * lifecycle. When the item carries only an id, the details are fetched first and come back through
 * onVideoInfo, which then binds and plays. Card clicks go through an inner listener to a
 * GroupOperator repository, whose follow and favorite results return through onFollow and
 * onFavorite. EventBus subscribers keep the card in step with login, favorite, comment, topic, hp
 * and delete events raised elsewhere. The page pauses itself when another play page announces it
 * has started.
 */
package com.fentafen.player.lab.simpleplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.player.contracts.CommentContract;

import com.pelteno.view.statusbar.StatusBarUtils;
import com.pelteno.view.toast.Tip;
import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.eventbus.PlayerEvent;
import com.fentafen.commonbusiness.eventbus.PostCommentEvent;
import com.fentafen.commonbusiness.eventbus.CommentLikeChangeEvent;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.HpEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PlayProgressTrigerEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteClickEvent;
import com.fentafen.commonbusiness.eventbus.ShareDeleteEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.DialogHelper;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.ui.ToastUtils;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.download.DownloadManager2;
import com.fentafen.player.R;
import com.fentafen.player.comment.ICommentFragmentCallback;
import com.fentafen.player.comment.CommentPageContainer;
import com.fentafen.player.lab.primaryplayer.PlayPageType;
import com.fentafen.player.lab.primaryplayer.PlayerEventListener;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacadeImpl;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.model.GroupOperator;
import com.fentafen.player.module.MediaPage;
import com.fentafen.player.module.ModuleRegistry;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.PlayerCardEventListener;
import com.fentafen.player.playercard.cardview.CardCommandDef;
import com.fentafen.player.playercard.cardview.FriendsPlayCardViewImpl;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.presenter.CommentPresenter;
import com.fentafen.player.v1.deliver.DeliverManager;
import com.fentafen.player.v1.deliver.PageViewTracker;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.player.view.VideoDislikeMoreDialog;
import com.fentafen.utils.utils.IntentUtils;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

import com.fentafen.core.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.android.volley.toolbox.TimeSync;

/**
 * Holds exactly one card, so every lookup helper below compares against the single cardData
 * instead of searching a list. The implemented interfaces let the player, the comment fragment,
 * the repository and the comment presenter call back into this page.
 */
public class FriendsPlayerActivitySimple extends SwipeActivity implements PlayerEventListener, MediaPage, ICommentFragmentCallback, GroupOperator.SquareOptCallback
        , CommentContract.ICommentView {

    @Override
    public int getSourceType() {
        return 3;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Declares no members or targets, so it documents which constants entryWay may hold without
     * enforcing it.
     */
    @interface SourceTag {
    }

    /**
     * Assigned to entryWay only when the card's back button is clicked; otherwise entryWay keeps
     * FROM_FRIENDS_ALT and that value is sent as "way" in the close event.
     */
    public static final int FROM_FRIENDS = 1;
    public static final int FROM_FRIENDS_ALT = 2;

    /**
     * Static, so it is shared by every instance. It is set when a fresh page finds its card view
     * and cleared by resumePlayback, and on restore it is cleared at once. While it is set,
     * hardware back is ignored and a card back click skips the exit animation.
     */
    private static boolean sActive;
    /**
     * The same tag is used to add the comment fragment and to look it up, so showing and hiding
     * always reach the one instance.
     */
    private static final String COMMENT_FRAGMENT_TAG = "tagCommentFragmentFriends";

    /**
     * Set after super.onDestroy; resumePlayback checks it so a late video-info response cannot
     * start playback on a dead page.
     */
    private boolean destroyed = false;

    /**
     * In-layout text view that showToast uses for short messages instead of a system toast.
     */
    private TextView pretendToastView;
    /**
     * 视频或图文model
     */
    private OseaVideoItem videoItem;
    /**
     * The page's only card data. It is created in onCreate only after the intent item passes the
     * null check, and it is then reused by every find* helper.
     */
    private CardDataItemForPlayer cardData;
    private CardActionListener cardListener;
    private FriendsPlayCardViewImpl cardView;

    /**
     * Created only on a fresh start; after a restore it stays null, and handleBack then falls back
     * to the default back behaviour.
     */
    private FriendsAnimationComplex backHandler;
    /**
     * Created before the intent is validated, so onStart, onStop, onResume, onPause and onDestroy
     * can forward to it even when onCreate finishes early.
     */
    private PlayerModuleFacadeImpl playerController;
    /**
     * Inflated once by createPlayerView and reused on each later showPlayer call.
     */
    protected PolyView playerView;
    /**
     * True only on a fresh start whose intent sets "FriendsCanShareVideoPlay"; a restored page
     * always gets false.
     */
    private boolean canShareVideo;// 是否可以分享
    /**
     * Set when another play page posts EnterPlayActivity; onResume then rebuilds the player and
     * clears it.
     */
    private boolean needsResume = false;//是否需要播放
    /**
     * Runs follow, favorite and dislike requests; because this page is set as its callback, the
     * results arrive in onFollow and onFavorite.
     */
    private GroupOperator videoModelRepo;
    /**
     * Reported as "way" in the details_close event sent from onDestroy.
     */
    @SourceTag
    private int entryWay = FROM_FRIENDS_ALT;//统计进入方式

    /**
     * 关注状态变化，接下来是否需要同步
     */
    protected boolean pendingFollowAction;
    /**
     * Video id whose card onUserLogin looks up while pendingFollowAction is set; both are cleared
     * at the end of every onUserLogin.
     */
    protected String pendingTargetVideoId;

    /**
     * Comment presenter. It is passed to registerPresenter, so it is destroyed together with the
     * page's Rx subscriptions.
     */
    private CommentPresenter presenter;

    /**
     * Read from the intent; when set, resumePlayback opens the comment page without the keyboard
     * before playback starts.
     */
    private boolean autoEnterComment;  // 是否自动进入评论

    /**
     * Copies videoItem into cardData and converts it to a VideoModel only to check that the item
     * can be played; when that fails the page finishes with a toast and nothing is bound.
     * Otherwise it announces this page and binds the card with its controls hidden, and
     * resumePlayback shows them later.
     */
    private void loadVideoData() {
        cardData.setOseaMediaItem(videoItem);
        cardData.setExtraCtrlFlag(29);
        // toVideoModel also stamps source and page 29 onto the item, so the bound item carries
        // those values from this point on.
        VideoModel videoModel = toVideoModel(cardData);
        if (videoModel == null) {
            finish();
            ToastUtils.getInstance().show(AppContext.get(), "Data Exception");
            return;
        }
        // Carries this page's hashCode; subscribePlayerEvent on other play pages pauses them,
        // while this page's own subscriber ignores the matching hash.
        PlayerEvent event = new PlayerEvent(PlayerEvent.EnterPlayActivity, hashCode());
        EventBus.getDefault().post(event);

        cardView.bindCardData2CardView(cardData);
        cardView.setCardEventListener(cardListener);
        cardView.hideControls();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered at the start of onDestroy.
        ModuleRegistry.register(this);
        presenter = new CommentPresenter(this, this);
        registerPresenter(presenter);

        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#000000"));
        setContentView(R.layout.oseaplay_friends_single_player_activity_ly);
        pretendToastView = (TextView) findViewById(R.id.pretend_toast);
        // The repository is created only when it is absent, but the callback is always set to this
        // page so that operation results reach onFollow and onFavorite.
        if (videoModelRepo == null) {
            videoModelRepo = new GroupOperator();
        }
        videoModelRepo.setCallback(this);
        // The facade gets its listener before its own onCreate so that no player event is sent
        // before a listener exists.
        playerController = new PlayerModuleFacadeImpl(this, PlayPageType.OseaFriends, 29);
        playerController.setPlayerEventListener(this);
        playerController.onCreate();

        cardListener = new CardActionListener(this);

        //回调需要的 video model数据
        Intent intent = getIntent();
        // When this extra is missing the page finishes at once, and cardData and cardView are left
        // unset.
        videoItem = (OseaVideoItem) IntentUtils.getSerializable(intent, "params_mediaitem");

        // Restricted to a fresh start, so a recreated page never inherits the share permission.
        canShareVideo = savedInstanceState == null && IntentUtils.getBoolean(intent, "FriendsCanShareVideoPlay", false);
        autoEnterComment = IntentUtils.getBoolean(intent, "FriendsAutoEnterComment", false);
        if (videoItem == null) {
            finish();
            ToastUtils.getInstance().show(AppContext.get(), "Data Exception");
            return;
        }

        cardData = new CardDataItemForPlayer(CardItemViewFactoryForPlayer.CardTypePlayer_Friends_Play);
        // The card view is found only after the item check, so every later use assumes a valid
        // item.
        cardView = findViewById(R.id.ospl_friends_full_screen_play_card);
        sActive = true;

        View playButton = cardView.getPlayerContainerView();

        // A fresh start runs the entry animation on the player container. A restore paints it
        // black and clears sActive, because no animation will run to clear it.
        if (savedInstanceState == null) {
            backHandler = new FriendsAnimationComplex(this, playButton, cardView);
            backHandler.checkStartAnimation();
        } else {
            playButton.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            sActive = false;
        }

        // 只有videoID时 需要联网请求详细数据再播放
        boolean requestNetData = !TextUtils.isEmpty(videoItem.getVideoId()) && videoItem.getCurrentPage() == 100;
        if (requestNetData) {
            // The request is added to the Rx destroy list, so a response cannot arrive after the
            // page is destroyed.
            addRxDestroy(GroupOperator.requestVideoInfo(videoItem.getVideoId(), this));
        } else {
            // On a fresh start this branch binds the card but does not call resumePlayback itself;
            // only a restored page starts playback here.
            loadVideoData();
            if (savedInstanceState != null) {
                resumePlayback();
            }
        }
    }

    /**
     * The presenter is destroyed with this page.
     */
    private void registerPresenter(BaseMvpPresenter presenter) {
        addRxDestroy(Disposables.fromAction(presenter::onDestroy));
    }

    /**
     * Clears sActive before any check, so back presses work again even when playback is refused.
     * It returns on a finishing or destroyed page, and also for an item that has an empty id and
     * page 100. Otherwise it may open comments, then shows controls, stops music and builds the
     * player.
     */
    void resumePlayback() {
        sActive = false;
        if (isFinishing() || destroyed) {
            return;
        }
        if (TextUtils.isEmpty(videoItem.getVideoId()) && videoItem.getCurrentPage() == 100) {
            return;
        }
        if (autoEnterComment) {
            showCommentFragment(videoItem, false);
        }
        cardView.showControls();
        cardView.stopMusicPlay();
        showPlayer();
    }

    // action: 1 登录, 2 订阅专题, 3 购买专题
    private void updateTopicState(int action, String topicId, String mediaId, int type) {
        if (playerController != null && playerController.getPlayContext() != null) {
            String videoId = playerController.getPlayContext().getVideoId();
            if (!TextUtils.isEmpty(videoId) && playerController.queryInt(9) == 1) {
                if (action == 2 && playerController.getPlayContext().getVideoModel() != null) {
                    OseaVideoItem oseaVideoItem = playerController.getPlayContext().getVideoModel().getOseaMediaItem();
                    if (oseaVideoItem != null && TextUtils.equals(oseaVideoItem.getTopicId(), topicId)) {
                        // A subscribe on the same topic resends the item with group identity 3 and
                        // skips the refetch below.
                        oseaVideoItem.setGroupIdentity(3);
                        playerController.sendCommand(1, oseaVideoItem);
                        return;
                    }
                }
                if (action == 3 && playerController.getPlayContext().getVideoModel() != null) {
                    OseaVideoItem oseaVideoItem = playerController.getPlayContext().getVideoModel().getOseaMediaItem();
                    if (oseaVideoItem != null && TextUtils.equals(oseaVideoItem.getTopicId(), topicId)) {
                        boolean hasUpdate = false;
                        if (type == 1) {
                            if (TextUtils.equals(oseaVideoItem.getMediaId(), mediaId)) {
                                oseaVideoItem.setMediaRelationBuy(true);
                                hasUpdate = true;
                            }
                        } else if (type == 2) {
                            oseaVideoItem.setGroupRelationBuy(true);
                            hasUpdate = true;
                        }
                        // The return below runs even when nothing changed, so a purchase on the
                        // playing topic never falls through to the refetch.
                        if (hasUpdate) {
                            playerController.sendCommand(1, oseaVideoItem);
                        }
                        return;
                    }
                }
                // The refetch goes to the video id captured here; the callback later compares its
                // response against that same id.
                addRxDestroy(GroupOperator.requestVideoInfo(videoId, new GroupOperator.VideoInfoCallback() {
                    @Override
                    public void onVideoInfo(String id, OseaVideoItem oseaVideoItem) {
                        // Drops a response for any other id and a null item, so only the requested
                        // video is resent, stamped with source and page 43.
                        if (TextUtils.equals(id, videoId) && playerController != null && oseaVideoItem != null) {
                            oseaVideoItem.setStatisticFromSource(43);
                            oseaVideoItem.setCurrentPage(43);
                            playerController.sendCommand(1, oseaVideoItem);
                        }
                    }
                }));
            }
        }
    }

    /**
     * Returns null when the card has no current item. Otherwise it stamps source and page 29 onto
     * the item, which changes it in place, and builds the model through CommentSwitch with true as
     * the first argument.
     */
    private VideoModel toVideoModel(CardDataItemForPlayer cardDataItemForPlayer) {
        VideoModel videoModel = null;
        OseaVideoItem oseaVideoItem = cardDataItemForPlayer.getCurrentVideoItem();
        if (oseaVideoItem != null) {
            oseaVideoItem.setStatisticFromSource(29);
            oseaVideoItem.setCurrentPage(29);
            videoModel = CommentSwitch.buildVideoModel(true, oseaVideoItem);
        }
        return videoModel;
    }

    /**
     * Sets play state 2 before anything else, then builds a fresh model from cardData and returns
     * after logging when there is none. Otherwise the card's play(7) returns the container that
     * hosts the cached player view. The view is attached before the model is set, and the model is
     * set before startPlay.
     */
    private void showPlayer() {
        setPlayState(2);

        VideoModel videoModel = toVideoModel(cardData);
        if (videoModel == null) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "this video is null");
            }
            return;
        }

        ViewGroup playButton = cardView.play(7);
        PolyView currentPlayerView = createPlayerView();
        playButton.addView(currentPlayerView);

        playerController.setPlayerView(currentPlayerView);
        playerController.setVideoModel(videoModel, 0, null);
        playerController.startPlay(null, 0, null);
    }

    /**
     * Returns at once for a null card; it is called from onUserLogin with the result of
     * findCardByVideoId, which can be null.
     */
    private void syncFollowState(CardDataItemForPlayer targetCardDataItem, boolean isFollow) {
        if (targetCardDataItem == null) {
            return;
        }
        OseaVideoItem videoModel = targetCardDataItem.getCurrentVideoItem();
        if (videoModel != null && videoModel.getRelation() != null && videoModel.getUserBasic() != null) {
            videoModel.getRelation().isFollow();
        }
    }

    /**
     * The page leaves the registry before super.onDestroy, and destroyed is set only afterwards.
     * The close event then sends the entry way, the tracked play duration and the video id, or ""
     * when the intent carried no item.
     */
    @Override
    protected void onDestroy() {
        ModuleRegistry.unregister(this);
        super.onDestroy();
        destroyed = true;
        playerController.onDestroy();
        new StatisticsBuilder()
                .putInt("way", entryWay)
                .putLong("play_duration", PageViewTracker.getInstance().getPlayDuration())
                .putString("video_id", videoItem != null ? videoItem.getVideoId() : "")
                .setEventName("details_close")
                .send();
    }

    /**
     * Forwards the start to the player facade after the platform call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        playerController.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerController.onStop();
    }

    /**
     * After forwarding the resume, rebuilds the player only when another page paused this one, and
     * clears the flag so the next resume does not rebuild again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playerController.onResume();
        if (needsResume) {
            showPlayer();
            needsResume = false;
        }
    }

    /**
     * overridePendingTransition(0, 0) turns off the window transition animation. Play state 5 is
     * sent only when the page is finishing, not when it is merely paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playerController.onPause();
        overridePendingTransition(0, 0);
        if (isFinishing()) {
            //the activity is being destroyed
            setPlayState(5);
        }
    }

    /**
     * Inflated with a null root so the view has no parent and can be added to the card's
     * container. The result is cached in playerView, and subclasses can override this method.
     */
    protected PolyView createPlayerView() {
        if (playerView == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.oseaplay_player_view, null);
            playerView = v.findViewById(R.id.player_area);
        }
        return playerView;
    }

    /**
     * Returns a new list with zero or one element, and never null: the single card, when its
     * publisher's user id equals userId.
     */
    public List<CardDataItemForPlayer> findCardsByUserId(@NonNull String userId) {
        List<CardDataItemForPlayer> result = new ArrayList<>();
        CardDataItemForPlayer dataItem = cardData;
        if (dataItem.getCurrentVideoItem() != null) {
            if (dataItem.getCurrentVideoItem().getUserBasic() != null && TextUtils.equals(userId, dataItem.getCurrentVideoItem().getUserBasic().getUserId())) {
                result.add(dataItem);
            }
        }
        return result;
    }

    /**
     * A null videoId never matches here, because the item's id must be non-null; findCardByVideoId
     * below does not require this.
     */
    public ICardItemView findCardViewByVideoId(String videoId) {
        CardDataItemForPlayer dataItem = cardData;
        if (dataItem.getCurrentVideoItem() != null) {
            if (dataItem.getCurrentVideoItem().getVideoId() != null && TextUtils.equals(videoId, dataItem.getCurrentVideoItem().getVideoId())) {
                return cardView;
            }
        }
        return null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null videoId matches a current item whose
     * id is also null.
     */
    private CardDataItemForPlayer findCardByVideoId(String videoId) {
        CardDataItemForPlayer dataItem = cardData;
        if (dataItem.getCurrentVideoItem() != null && TextUtils.equals(videoId, dataItem.getCurrentVideoItem().getVideoId())) {
            return cardData;
        }
        return null;
    }

    /**
     * Compares by reference, so only the cardData instance itself maps to the card view; an equal
     * copy returns null.
     */
    protected ICardItemViewForPlayer findCardView(CardDataItemForPlayer targetPlayingCardDataItem) {
        if (targetPlayingCardDataItem == null) {
            return null;
        }
        if (targetPlayingCardDataItem == cardData) {
            return cardView;
        }
        return null;
    }

    /**
     * A visible comment page takes the back press first, whether it hides or handles the press
     * itself. After that, hardware back is ignored while sActive is set. Otherwise play(8) is sent
     * to the card, and the page closes at once when there is no animation helper or sActive is
     * set, or else hides the controls and runs the exit animation.
     */
    private void handleBack(boolean triggerByBackPress) {
        if (hideCommentFragment(false, true, true)) {
            return;
        }
        if (triggerByBackPress && isActive2()) {
            return;
        }
        cardView.play(8);
        if (backHandler == null || isActive2()) {
            super.onBackPressed();
        } else {
            cardView.hideControls();
            backHandler.exitAnim();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one the follow click passes to login, so a successful login
        // started from the follow button follows automatically; code 8 triggers the card's auto
        // like.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                cardView.commandForCardItem(CardCommandDef.CMD_AUTO_FOLLOW);
            } else if (requestCode == 8) {
                cardView.commandForCardItem(CardCommandDef.CMD_AUTO_LIKE);
            }
        }
    }

    /**
     * The float equality means tracking happens only when the reported percentage is exactly 33.0;
     * for example, 33.5 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayHpTrigePlayevent(PlayProgressTrigerEvent playVideoHpTrigeEvent) {
        if (33.0F == playVideoHpTrigeEvent.getPercet()) {
            HpManager.getInstance(this).hpEvent(80);
        }
    }

    /**
     * Runs alongside userLoginEvent, which subscribes to the same event; the code does not fix
     * which of the two runs first.
     */
    @Subscribe
    public void onUserLogin(LoginEvent event) {
        if (Logger.isEnabled()) {
            Logger.info(TAG, " onUserLogin = " + event);
        }
        if (event.isLogin() && pendingFollowAction) {
            CardDataItemForPlayer targetCardDataItem = findCardByVideoId(pendingTargetVideoId);
            if (Logger.isEnabled()) {
                Logger.info(TAG, " onUserLogin targetCardDataItem = " + targetCardDataItem);
            }
            syncFollowState(targetCardDataItem, true);
        }
        //更新当前的card
        CardDataItemForPlayer targetCardDataItem = cardData;
        // The current card is always notified: with 503 after a login and 502 otherwise.
        notifyCard(event.isLogin() ? 503 : 502, targetCardDataItem);

        // Pending state is cleared on every login event, including logouts and events with nothing
        // pending.
        pendingFollowAction = false;
        pendingTargetVideoId = null;
    }

    /**
     * Inner class, so it reads and writes the outer page's fields such as entryWay, videoItem,
     * presenter and videoModelRepo directly.
     */
    private class CardActionListener extends PlayerCardEventListener implements VideoDislikeMoreDialog.OnDislikeChoiceClickListener {

        CardActionListener(Activity activity) {
            super(activity);
        }

        /**
         * entryWay is set before handleBack so that the close event sent from onDestroy reports
         * FROM_FRIENDS. Passing false skips the guard that ignores hardware back while sActive is
         * set.
         */
        @Override
        protected void onBackClick(CardDataItemForPlayer videoCardData) {
            entryWay = FROM_FRIENDS;
            FriendsPlayerActivitySimple.this.handleBack(false);
        }

        /**
         * Shares first, then sends a details_close event with the server time and the card's video
         * id.
         */
        @Override
        protected void onShareAfterPlay(CardDataItemForPlayer videoCardData) {
            onShare(videoCardData);

            new StatisticsBuilder()
                    .putLong("time", TimeSync.getServerTime())
                    .putString("video_id", videoCardData.getCurrentVideoItem().getVideoId())
                    .setEventName("details_close")
                    .send();
        }

        @Override
        public void onSeek(int position) {
            playerController.seekTo(position);
        }

        /**
         * Opening from the card's comment button asks for the keyboard; the automatic open in
         * resumePlayback does not.
         */
        @Override
        protected void onCommentClick(CardDataItemForPlayer videoCardData) {
            showCommentFragment(videoCardData.getCurrentVideoItem(), true);
        }

        /**
         * Null card data is ignored; otherwise the current item is turned into a ShareBean with 29
         * and handed to the share flow.
         */
        @Override
        protected void onShare(CardDataItemForPlayer videoCardData) {
            if (videoCardData == null) {
                return;
            }
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(videoCardData.getCurrentVideoItem(), 29);
            UserManager2.getInstance().share(FriendsPlayerActivitySimple.this.getActivity(), shareBean);
        }

        /**
         * When logged in, the item's current follow flag picks the request: follow when it is
         * true, unfollow when it is false. The result comes back through onFollow. When logged
         * out, the local flag is toggled and login starts with request code 4, which
         * onActivityResult answers.
         */
        @Override
        protected void onFollowClicked(CardDataItemForPlayer videoCardData, ICardItemView cardView) {
            if (UserManager.getInstance().isLogin() || FriendsPlayerActivitySimple.this.getActivity() == null) {
                String userId = videoCardData.getCurrentVideoItem().getUserBasic().getUserId();
                boolean isFollow = videoCardData.getCurrentVideoItem().getRelation().isFollow();
                Disposable d;
                if (isFollow) {
                    d = videoModelRepo.follow(userId);
                } else {
                    d = videoModelRepo.unfollow(userId);
                }
                FriendsPlayerActivitySimple.this.addRxDestroy(d);
                DeliverManager.getInstance().onFollowClicked(isFollow);
            } else {
                if (videoCardData.getCurrentVideoItem().getRelation() != null) {
                    videoCardData.getCurrentVideoItem().getRelation().toggleFollow();
                }
                //用户未登陆，需要进行登录注册
                UserManager2.getInstance().login(FriendsPlayerActivitySimple.this.getActivity(), 4, "login_from_follow", LoginStrategy.FOLLOW_TAB);
            }
        }

        /**
         * A relation that exists and is not favorited sends unfavorite; every other case, a null
         * relation included, sends favorite. The user id falls back to "" when it is missing. The
         * result returns through onFavorite.
         */
        @Override
        protected void onFavoriteClick(CardDataItemForPlayer videoCardData, ICardItemView cardView) {
            OseaVideoItem videoModel = videoCardData.getCurrentVideoItem();
            if (videoModel == null) {
                return;
            }
            OseaMediaRelation oseaMediaRelation = videoModel.getRelation();
            Disposable disposable;
            if (oseaMediaRelation != null && !oseaMediaRelation.isFavorite()) {
                disposable = videoModelRepo.unfavorite(videoModel.getVideoId(),
                        videoModel.getUserBasic() != null && videoModel.getUserBasic().getUserId() != null ? videoModel.getUserBasic().getUserId() : "");
                FriendsPlayerActivitySimple.this.addRxDestroy(disposable);
            } else {
                disposable = videoModelRepo.favorite(videoModel.getVideoId(),
                        videoModel.getUserBasic() != null && videoModel.getUserBasic().getUserId() != null ? videoModel.getUserBasic().getUserId() : "");
                FriendsPlayerActivitySimple.this.addRxDestroy(disposable);
            }

            DeliverManager.getInstance().onFavoriteClicked(oseaMediaRelation == null || oseaMediaRelation.isFavorite());
        }

        /**
         * Shows a confirm dialog before deleting. On a response with ret 1 it removes the
         * downloaded copies, lowers the user's own-video count without going below zero (3 becomes
         * 2, 0 stays 0), finishes the page when user statistics exist, and posts
         * VideoDeleteConfirmEvent with 29. Any other response, or an error, shows a failure tip.
         */
        @Override
        public void deleteTheVideo(final String videoId) {
            DialogHelper.showConfirmDialog(FriendsPlayerActivitySimple.this.getActivity(),
                    FriendsPlayerActivitySimple.this.getString(R.string.pv_delete_my_video),
                    FriendsPlayerActivitySimple.this.getString(R.string.osml_share_delete_video),
                    FriendsPlayerActivitySimple.this.getString(R.string.osml_down_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The request runs on the schedulers given by applyScheduler, and its
                            // disposable is added to the page's destroy list.
                            Disposable disposable = ApiClient.getInstance().getApi().deleteVideo(videoId).compose(RxSchedulers.applyScheduler()).compose(RxSchedulers.applyResult()).
                                    subscribe(new Consumer<ApiResponse2>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull ApiResponse2 apiResponse2) throws Exception {
                                            if (apiResponse2 != null && apiResponse2.getRet() == 1 && FriendsPlayerActivitySimple.this.getActivity() != null) {
                                                // isFinishAfterDelete returns false here, so this
                                                // finish is skipped; the page is finished at the
                                                // statistics step below instead.
                                                if (CardActionListener.this.isFinishAfterDelete()) {
                                                    FriendsPlayerActivitySimple.this.getActivity().finish();
                                                }
                                                //删除我发布的视频后，将该视频对应的缓存清除
                                                DownloadManager2.getInstance().getDownloadStore().removeByVideoId(videoId);
                                                if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getStatistics() != null) {
                                                    UserManager.getInstance().getUserInfo().getStatistics().setVideoNumOwn(
                                                            UserManager.getInstance().getUserInfo().getStatistics().getVideoNumOwn() > 0 ? UserManager.getInstance().getUserInfo().getStatistics().getVideoNumOwn() - 1 : 0);
                                                    FriendsPlayerActivitySimple.this.finish();
                                                }
                                                EventBus.getDefault().post(new VideoDeleteConfirmEvent(videoId, 29));
                                            } else {
                                                if (FriendsPlayerActivitySimple.this.getActivity() != null) {
                                                    Tip.makeText(FriendsPlayerActivitySimple.this.getActivity(), R.string.player_delete_mine_video_fail).show();
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                            if (FriendsPlayerActivitySimple.this.getActivity() != null) {
                                                Tip.makeText(FriendsPlayerActivitySimple.this.getActivity(), R.string.player_delete_mine_video_fail).show();
                                            }
                                        }
                                    });
                            FriendsPlayerActivitySimple.this.addRxDestroy(disposable);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cancel button only dismisses the dialog; no request is sent.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }

        /**
         * Does nothing unless CommentSwitch is enabled and the card has a current item. Otherwise
         * it sends a dislike with reason "201" through the repository and posts a DislikeEvent
         * with 6 to other listeners.
         */
        @Override
        public void recommendLess() {
            if (!CommentSwitch.isEnabled()) {
                return;
            }
            ICardItemView cardView = getCard();
            if (cardView == null) {
                return;
            }
            CardDataItemForPlayer dataItemForPlayer = (CardDataItemForPlayer) cardView.getCardDataItem();
            if (dataItemForPlayer == null || dataItemForPlayer.getCurrentVideoItem() == null) {
                return;
            }

            String videoId = dataItemForPlayer.getCurrentVideoItem().getVideoId();
            String contentId = dataItemForPlayer.getCurrentVideoItem().getContentId();
            String dissReason = "201";

            Disposable disposable = videoModelRepo.dislike(videoId, dissReason);
            FriendsPlayerActivitySimple.this.addRxDestroy(disposable);
            EventBus.getDefault().post(new DislikeEvent(videoId, contentId, 6));
        }

        /**
         * Passes the video and content ids, page type 1 and the report items array in a Bundle to
         * dispatcher action 6; the keys must match the reading side exactly.
         */
        @Override
        public void reportTheVideo(String videoId, String contentId) {
            Bundle bundle = new Bundle();
            bundle.putInt("report_page_type", 1);
            bundle.putString("report_id", videoId);
            bundle.putString("content_id", contentId);
            bundle.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            PlayerActionDispatcher.getInstance().dispatch(FriendsPlayerActivitySimple.this.getContext(), 6, bundle);
            EventTracker.trackClick("video_more_click_report");
        }

        public ICardItemView getCard() {
            return FriendsPlayerActivitySimple.this.cardView;
        }

        /**
         * Always false in this page.
         */
        public boolean isFinishAfterDelete() {
            return false;
        }

        @Override
        public void dismissDislickChoiceDialog() {

        }

        /**
         * Sends card event 8 to this page's own card view, and tracks the dislike against the
         * page's videoItem with 18.
         */
        @Override
        protected void onDislike(CardDataItemForPlayer videoCardData, ICardItemView cardView) {
            if (FriendsPlayerActivitySimple.this.cardView != null) {
                FriendsPlayerActivitySimple.this.cardView.sendCardEvent(new CardEventParamsForPlayer(8));
            }
            if (videoItem != null) {
                EventTracker.trackDislike(videoItem, 18);
            }
        }

        /**
         * The superclass runs first. The request needs the presenter, videoItem and both comment
         * ids; its result returns through onCommentOptResult. The CommentLikeChangeEvent is posted
         * right away, before that result is known.
         */
        @Override
        protected void onCommentOpt(CommentBean commentBean, int optType) {
            super.onCommentOpt(commentBean, optType);
            if (presenter == null || videoItem == null || TextUtils.isEmpty(commentBean.getVideoId()) || TextUtils.isEmpty(commentBean.getCmtId())) {
                return;
            }
            Disposable disposable = presenter.requestUpComment(commentBean.getVideoId(), commentBean, optType);
            FriendsPlayerActivitySimple.this.addRxDestroy(disposable);
            //同时将评论的操作结果同步更新到其他曾经加载过数据的地方
            CommentLikeChangeEvent cCommentInteractionEvent = new CommentLikeChangeEvent(commentBean.getCmtId(), optType);
            EventBus.getDefault().post(cCommentInteractionEvent);
        }
    }


    /**
     * Static accessor for the shared sActive flag.
     */
    public static boolean isActive2() {
        return sActive;
    }

    /**
     * Returns true only when a visible comment fragment exists, whether the fragment handled back
     * itself or was hidden. ignoreState=true skips the fragment's own back handling. The
     * transaction is committed only on the hide path.
     */
    private boolean hideCommentFragment(boolean ignoreState, boolean triggerByBack, final boolean animation) {
        FragmentTransaction compat = getSupportFragmentManager().beginTransaction();
        CommentPageContainer commentFragment = findFragmentByTag(getSupportFragmentManager(), COMMENT_FRAGMENT_TAG);

        if (animation) {
            compat.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        if (commentFragment != null && !commentFragment.isHidden()) {
            // 评论页自己处理了返回键时不再隐藏
            if (!ignoreState && triggerByBack && commentFragment.handleBackPressedEvent()) {
                return true;
            }
            compat.hide(commentFragment);
            compat.commit();
            return true;
        }
        return false;
    }


    /**
     * Passes ignoreState=true so that the fragment is always hidden; the inputMode flag decides
     * whether the hide is animated.
     */
    @Override
    public void closeComment(boolean inputMode) {
        hideCommentFragment(true, false, inputMode);
    }

    /**
     * 更新videoId对应卡片的喜欢状态与喜欢数
     */
    private void updateFavorite(boolean isFavorite, String videoId) {
        CardDataItemForPlayer targetCardDataItem = findCardByVideoId(videoId);
        if (targetCardDataItem != null && targetCardDataItem.getCurrentVideoItem() != null) {
            OseaVideoItem videoModel = targetCardDataItem.getCurrentVideoItem();
            OsaeMediaStat stat = videoModel.getStat();
            OseaMediaRelation relation = videoModel.getRelation();

            if (stat != null) {
                int newFavoriteNum = stat.getFavoriteNum() + (isFavorite ? 1 : -1);
                stat.setFavoriteNum(newFavoriteNum);
            }
            if (relation != null) {
                relation.setFavorite(isFavorite);
            }

            notifyCard(506, targetCardDataItem);
        }
    }

    /**
     * Does nothing until the card view has been found in onCreate.
     */
    private void notifyCard(int eventType, CardDataItemForPlayer targetCardDataItem) {
        if (cardView != null) {
            cardView.commandForCardItem(eventType, targetCardDataItem);
        }
    }


    /**
     * Reuses the tagged fragment when it exists and always refreshes its callback and parameters
     * first, so a reused fragment shows the current video. A new fragment is placed into the
     * comment container; an existing one is shown, unless it is still animating, in which case the
     * method returns without committing or tracking.
     */
    public void showCommentFragment(@NonNull OseaVideoItem videoModel, boolean showKeyboard) {

        String videoId = videoModel.getVideoId();
        String contentId = videoModel.getContentId();
        // The thumbnail falls back to "" when the item has no detail cover.
        String thumbnail = videoModel.getDetailCover() != null ? videoModel.getDetailCover().getUrl() : "";
        String userId = videoModel.getUserId();
        String impressId = videoModel.getImpressionId();
        FragmentTransaction compat = getSupportFragmentManager().beginTransaction();

        boolean create = false;

        CommentPageContainer commentFragment = findFragmentByTag(getSupportFragmentManager(), COMMENT_FRAGMENT_TAG);

        compat.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);

        if (commentFragment == null) {
            commentFragment = new CommentPageContainer();
            create = true;
        }
        commentFragment.setCommentFragmentCallback(this);
        commentFragment.setParamsForComment(videoId, contentId, impressId, true, thumbnail, userId, false, "", videoModel);
        if (create) {
            compat.replace(R.id.player_module_square_comment_framelayout, commentFragment, COMMENT_FRAGMENT_TAG);
        } else {
            if (commentFragment.isAnimationState()) {
                return;
            }
            compat.show(commentFragment);
        }

        compat.commit();
        DeliverManager.getInstance().onCommentShown();
    }

    /**
     * 设置播放的状态
     */
    public void setPlayState(int state) {
        playerController.changePlayState(state);
    }

    /**
     * Also reaches this page's own onCommentEvent, which updates the card and may add a comment
     * bubble.
     */
    @Override
    public void onSendComment(CommentBean comment) {
        PostCommentEvent bubbleEvent = new PostCommentEvent(comment);
        EventBus.getDefault().post(bubbleEvent);
    }

    /**
     * The cast is unchecked, so a fragment of another type under the tag fails with
     * ClassCastException only where the caller assigns the result.
     */
    @Nullable
    protected static <T> T findFragmentByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            return (T) fragment;
        }
        return null;
    }

    /**
     * Does nothing when the view was not found. Each call schedules its own hide 2000 ms later,
     * and that hide checks the view again.
     */
    public void showToast(String message) {
        if (pretendToastView != null) {
            pretendToastView.setText(message);
            pretendToastView.setVisibility(View.VISIBLE);
            pretendToastView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pretendToastView != null) {
                        pretendToastView.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack(true);
    }

    /**
     * Returns "" rather than null when no item was loaded.
     */
    @Override
    public String getMediaId() {
        OseaVideoItem videoModel = videoItem;
        String videoId = "";
        if (videoModel != null) {
            videoId = videoModel.getVideoId();
        }
        return videoId;
    }

    /**
     * This and the other comment-view callbacks with empty bodies below take no action on this
     * page.
     */
    @Override
    public void onLoadCommentStart(boolean showLoading, String commentId, boolean loadmoreCmt) {

    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> commentCards, String commentName, boolean newCmt) {

    }

    @Override
    public void onLoadCommentFail() {

    }

    @Override
    public void onNoMoreDataFromServer() {

    }

    @Override
    public void onUpdateCommentNum(CommentBean commentBean) {

    }

    @Override
    public void onDeleteCommentResult(CardDataItemForPlayer dataItem, boolean success, int status) {

    }

    /**
     * Acts only on failure: a toast, plus CMD_COMMENT_OPT_FAIL with the operation type so the card
     * can undo the change it had already shown.
     */
    @Override
    public void onCommentOptResult(String cId, int type, boolean success) {
        if (!success) {
            ToastUtils.getInstance().show(AppContext.get(), getResources().getString(R.string
                    .player_module_opt_fail));
            if (cardView != null) {
                cardView.commandForCardItem(CardCommandDef.CMD_COMMENT_OPT_FAIL, type);
            }
        }
    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer headCardDataItem) {
    }

    /**
     * 只服务于 关注
     */
    @Override
    public void onFollow(String targetUserId, boolean followStatus, boolean operationStatus) {
        if (operationStatus) {
            if (followStatus) {
                UserManager.getInstance().increaseFollowCount();
            } else {
                UserManager.getInstance().decreaseFollowCount();
            }
            FollowEvent followEvent = new FollowEvent(followStatus, targetUserId);
            followEvent.source = 4;
            EventBus.getDefault().post(followEvent);

            List<CardDataItemForPlayer> targetsCardDataItem = findCardsByUserId(targetUserId);
            EventTracker.trackFollow(targetUserId, 29, followStatus,
                    targetsCardDataItem != null && !targetsCardDataItem.isEmpty()
                            ? targetsCardDataItem.get(0).getCurrentVideoItem().getExpandPublicParamsForMediaItem() : null);
        } else {
            //操作失败message提示
            ToastUtils.getInstance().show(AppContext.get(), getResources().getString(R.string.player_module_opt_fail));
            //切换回状态
            List<CardDataItemForPlayer> targetsCardDataItem = findCardsByUserId(targetUserId);
            if (targetsCardDataItem != null && !targetsCardDataItem.isEmpty()) {
                for (CardDataItemForPlayer targetCardDataItem : targetsCardDataItem) {
                    if (targetCardDataItem.getCurrentVideoItem() != null && targetCardDataItem.getCurrentVideoItem().getRelation() != null) {
                        targetCardDataItem.getCurrentVideoItem().getRelation().setFollow(!followStatus);
                        //找到一个可行卡片
                        ICardItemViewForPlayer cardItemView = findCardView(targetCardDataItem);
                        if (cardItemView != null) {
                            cardItemView.commandForCardItem(CardCommandDef.CMD_UPDATE_RELATION, targetCardDataItem);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onOpGroup(int optType, boolean success) {
        // do nothing here
    }

    /**
     * On success it reads the favorite count from the matching card (0 when there is no card),
     * updates the user manager, and posts a FavoriteEvent carrying the user id. On failure it
     * shows a toast and undoes the change on the card.
     */
    @Override
    public void onFavorite(String videoId, String targetUserId, boolean isFavorite, boolean operationStatus) {
        if (operationStatus) {
            ICardItemView favoriteView = findCardViewByVideoId(videoId);
            int favoriteNum = 0;
            if (favoriteView != null) {
                CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) favoriteView.getCardDataItem();
                if (cardDataItem.getCurrentVideoItem() != null) {
                    favoriteNum = cardDataItem.getCurrentVideoItem().getStat().getFavoriteNum();
                }
            }

            UserManager.getInstance().onFavoriteChanged(isFavorite, targetUserId);
            FavoriteEvent favoriteEvent = new FavoriteEvent(videoId, 29,
                    isFavorite, favoriteNum);
            favoriteEvent.userID = targetUserId;
            EventBus.getDefault().post(favoriteEvent);
        } else {
            //操作失败message提示
            ToastUtils.getInstance().show(getContext(), getResources().getString(R.string.player_module_opt_fail));

            //切换回状态
            ICardItemView favoriteView = findCardViewByVideoId(videoId);
            if (favoriteView != null) {
                CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) favoriteView.getCardDataItem();
                if (cardDataItem.getCurrentVideoItem() != null && cardDataItem.getCurrentVideoItem().getRelation() != null) {
                    OseaMediaRelation oripVideoRelation = cardDataItem.getCurrentVideoItem().getRelation();
                    cardDataItem.getCurrentVideoItem().getStat().getFavoriteNum();
                    // The count change is computed from the relation before the flip on the next
                    // line, so this order must be kept.
                    cardDataItem.getCurrentVideoItem().getStat().increaseOrDecreaseFavorNum(!oripVideoRelation.isFavorite());

                    oripVideoRelation.setFavorite(!oripVideoRelation.isFavorite());
                    favoriteView.commandForCardItem(CardCommandDef.CMD_UPDATE_RELATION, isFavorite);
                }
            }
        }
    }

    @Override
    public void onGetRelativeVideos(List<CardDataItemForPlayer> newRelativeVideos, boolean startIndex) {

    }

    @Override
    public void onGetHotComment(String videoId, List<CommentBean> commentBean) {

    }

    @Override
    public void onReduceVideoComment(String videoId, boolean success) {

    }

    @Override
    public void onDeleteVideoComment(CommentBean cmt) {
    }

    @Override
    public void onAddCommentResult(@Nullable CommentBean newCmt, @Nullable String conflictCommentId, boolean ok, int msgCode) {

    }

    @Override
    public void inputDialogShowOrHideStatusChange(boolean visible) {

    }

    @Override
    public void onCommentPageClosed() {

    }

    /**
     * Always returns false.
     */
    public boolean isCommentEnabled() {
        return false;
    }

    /**
     * 接受来自player的消息。 该通道特殊
     */
    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String channelName, int what, int arg1, @Nullable Message object) {
        return cardView.onPlayerEventSimpleChannel(channelName, what, arg1, object);
    }

    /**
     * Callback for the detail request started in onCreate. A null item is ignored, which leaves
     * the card unbound. Otherwise the fetched item replaces videoItem and is bound and played; the
     * videoId argument is not compared.
     */
    @Override
    public void onVideoInfo(String videoId, OseaVideoItem videoModel) {
        Log.d(TAG, "onVideoInfo");
        if (videoModel == null) {
            return;
        }
        this.videoItem = videoModel;
        loadVideoData();
        resumePlayback();
    }

    /**
     * For example, with this page's hash 100, an event with hash 200 pauses playback with state 2
     * and marks it for rebuild on resume. Hash 100 (this page's own event) and hash 0 are ignored.
     */
    @Subscribe
    public void subscribePlayerEvent(PlayerEvent event) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "receive player event " + event.getPlayerHashCode() + " ,this hashCode = " + hashCode());
        }
        // 其他页面开始播放时 暂停本页播放
        if (event.getEventWhat() == PlayerEvent.EnterPlayActivity && event.getPlayerHashCode() != 0 && event.getPlayerHashCode() != hashCode()) {
            playerController.changePlayState(2);
            needsResume = true;
        }
    }

    /**
     * Updates the card only when the event's state differs from the card's, so an event that
     * already matches does not change the count twice. A missing item or relation throws
     * NullPointerException, which is caught and ignored.
     */
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "event = " + event);
        }
        if (!TextUtils.isEmpty(event.videoId)) {
            try {
                OseaVideoItem videoModel = cardData.getCurrentVideoItem();
                if (event.isFavorite != videoModel.getRelation().isFavorite()) {
                    updateFavorite(event.isFavorite, event.videoId);
                }
            } catch (NullPointerException e) {
                //do nothing
            }
        }
    }

    /**
     * Notifies the matching card with 504 for every comment on its video. A bubble is added only
     * for top-level comments: a reply id that is empty or "0" adds one, while "123" does not.
     */
    @Subscribe//评论成功之后添加评论气泡
    public void onCommentEvent(PostCommentEvent commentEvent) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "event = " + commentEvent);
        }

        CommentBean newComment = commentEvent.getCommentBean();
        String videoId = newComment.getVideoId();
        if (!TextUtils.isEmpty(videoId)) {
            CardDataItemForPlayer targetCardDataItem = findCardByVideoId(videoId);
            if (targetCardDataItem != null && targetCardDataItem.getCurrentVideoItem() != null && targetCardDataItem.getCurrentVideoItem().getStat() != null) {
                notifyCard(504, targetCardDataItem);

                //如果需要增加评论气泡
                if (TextUtils.isEmpty(newComment.getReplyCmtIdReal()) || TextUtils.equals(newComment.getReplyCmtIdReal(), "0")) {
                    cardView.commandForCardItem(ICardItemViewForPlayer.CMD_Comment_Add_Action,newComment);
                }
            }
        }
    }

    @Override
    public int getPageDef() {
        return 0;
    }

    @Override
    public void onDeleteReplyComment(ReplyBean replyBean) {
    }

    /**
     * Finishes the page when the shared media id equals the current video's id; null events are
     * ignored.
     */
    @Subscribe
    public void onEventShareDelete(ShareDeleteEvent eventShareDelete) {
        if (eventShareDelete != null) {
            if (videoItem != null && TextUtils.equals(eventShareDelete.getMediaId(), videoItem.getVideoId())) {
                finish();
            }
        }
    }

    /**
     * 来源一致时 弹出删除视频的确认框
     */
    @Subscribe
    public void onVideoDeleteClickEvent(VideoDeleteClickEvent commentIntentEvent) {
        if (commentIntentEvent == null || cardListener == null || cardData.getCurrentVideoItem() == null) {
            return;
        }
        if (commentIntentEvent.getVideoId() == null) {
            return;
        }
        if (cardData.getCurrentVideoItem().getStatisticFromSource() != commentIntentEvent.getPageFrom()) {
            return;
        }
        cardListener.deleteTheVideo(commentIntentEvent.getVideoId());
    }

    /**
     * Action 1 matches neither topic branch, so every login refetches the playing video's info
     * when updateTopicState's conditions hold.
     */
    @Subscribe
    public void userLoginEvent(LoginEvent event) {
        if (event.isLogin()) {
            updateTopicState(1, null, null, 0);
        }
    }

    /**
     * Only logs; the card's follow state is not changed here.
     */
    @Subscribe
    public void onUpdateFollow(FollowEvent event) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "event = " + event);
        }
    }

    @Subscribe
    public void onHpEvent(HpEvent event) {
        // Update_hp shows nothing but still reaches command(19) below; unknown values return
        // before it.
        switch (event) {
            case Update_hp:
                break;
            case Empty_hp:
                String hp_empty_tip = getResources().getString(R.string.hp_empty_tip);
                if (hp_empty_tip == null) {
                    hp_empty_tip = getResources().getString(R.string.hp_empty_tip);
                }
                showToast(hp_empty_tip);
                break;
            case Not_enough_hp:
                String hp_less_tip = getResources().getString(R.string.hp_less_tip);
                if (hp_less_tip == null) {
                    // Not_enough_hp falls back to the empty-hp text when its own text is null.
                    hp_less_tip = getResources().getString(R.string.hp_empty_tip);
                }
                showToast(hp_less_tip);
                break;
            default:
                return;
        }
        if (cardView != null) {
            cardView.command(19);
        }
    }

    /**
     * Failed payments are ignored; a success passes the topic, media and purchase type to
     * updateTopicState as action 3.
     */
    @Subscribe
    public void onTopicPayEvent(TopicPayEvent event) {
        if (event.isSuccess()) {
            updateTopicState(3, event.getTopicId(), event.getMediaId(), event.getType());
        }
    }

    /**
     * Only a successful subscription updates the topic state, as action 2 with no media id.
     */
    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent event) {
        if (event.isSuccess()) {
            updateTopicState(2, event.topicId, null, 0);
        }
    }
}
