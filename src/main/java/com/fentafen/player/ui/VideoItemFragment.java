/*
 * Shows one video in a full-screen player card, plays it through PlayerModuleFacade and opens a
 * comment panel over it in the parent fragment manager. initParams reads the item from the
 * arguments. initView builds the player and card and then either binds the item at once or fetches
 * its details into onVideoInfo; onStartAnimationFinish then shows the controls and executePlay
 * attaches a PolyView and starts playback. Taps on the card go through the inner
 * FriendsCardEventListener to SquareOptModel, the API or navigation, and result callbacks repaint
 * the card with numeric commands. EventBus subscribers keep the single bound item in step with
 * follow, favorite, comment, login, payment and delete events posted elsewhere. The lifecycle
 * overrides forward to the facade, so they assume initView has already created it.
 */
package com.fentafen.player.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.TimeSync;
import com.pelteno.view.toast.Tip;
import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.BaseFragment2;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.CommentLikeChangeEvent;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.HpEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PlayProgressTrigerEvent;
import com.fentafen.commonbusiness.eventbus.PlayerEvent;
import com.fentafen.commonbusiness.eventbus.PostCommentEvent;
import com.fentafen.commonbusiness.eventbus.ShareDeleteEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayResultEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteClickEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.download.DownloadContext;
import com.fentafen.player.R;
import com.fentafen.player.comment.CommentPageContainer;
import com.fentafen.player.comment.ICommentFragmentCallback;
import com.fentafen.player.contracts.CommentContract;
import com.fentafen.player.lab.primaryplayer.PlayEventListener;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.lab.simpleplayer.FriendsAnimationComplex;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.module.INavigationCooperation;
import com.fentafen.player.module.NavigationController;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventListenerForPlayerDefaultImpl;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.FriendsPlayCardViewImpl;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.presenter.CommentPresenter;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.deliver.StatisticsOnPlay;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.VideoDislikeMoreDialog;
import com.fentafen.utils.utils.IntentUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoItemFragment extends BaseFragment2 implements PlayEventListener,
        INavigationCooperation, ICommentFragmentCallback, SquareOptModel.SquareOptModelListener,
        CommentContract.ICommentView {
    //是否正在执行开场动画
    private static boolean isStartAnimationRunning = false;
    /**
     * Tag under which the single comment panel is stored in the parent fragment manager;
     * showComment and requestHideComment both look it up by this tag, so an existing panel is
     * reused rather than added twice.
     */
    private static final String TAG_SQUARE_COMMENT_FRAGMENT = "tagCommentFragmentFriends";
    /**
     * 播放控制类
     */
    private PlayerModuleFacade mPlayerModuleFacade;

    /**
     * Player surface created lazily by createPolyView and kept for the fragment's lifetime, so
     * every later executePlay attaches the same view instead of inflating a new one.
     */
    protected PolyView mPolyView;
    private SquareOptModel mSquareOptModel;
    private CommentPresenter mCommentPresenter;
    private FriendsAnimationComplex mFriendsAnimation;
    private FriendsCardEventListener mFriendsCardEventListener;
    private FriendsPlayCardViewImpl mFriendsPlayCardView;
    /**
     * The only card data item this fragment holds. Every lookup helper below (by user id, by video
     * id, for subscribe) compares against this one object, so they return at most one match.
     */
    private CardDataItemForPlayer mCardDataItemForMain;
    /**
     * Item currently shown; first read from the arguments in initParams and replaced by the
     * fetched copy in onVideoInfo.
     */
    private OseaVideoItem oseaMediaItem;

    @Override
    protected int getLayoutId() {
        return R.layout.video_list_item_layout_1;
    }

    @Override
    protected void initParams(Bundle params) {
        super.initParams(params);
        // Both keys are read here once; the item is cast to OseaVideoItem, and the auto-comment
        // flag defaults to false when the key is absent.
        oseaMediaItem = (OseaVideoItem) IntentUtils.getSerializableExtra(params, "params_mediaitem");
        mNeedAutoEnterComment = IntentUtils.getBooleanExtra(params, "FriendsAutoEnterComment", false);
    }

    @Override
    protected void initView() {
        pretentToast = (TextView) findViewById(R.id.pretend_toast);
        // The model is created only when missing, but the listener is set on every call so the
        // model reports to the current instance.
        if(mSquareOptModel == null) {
            mSquareOptModel = new SquareOptModel();
        }
        mSquareOptModel.setSquareOptModelListener(this);

        // The facade is built here rather than in a constructor, and onLifeCycleCreate is
        // forwarded at once because the framework's create callback for the player has no other
        // caller; onResume, onPause, onStart, onStop and onDestroy all dereference it without a
        // null check.
        mPlayerModuleFacade = new PlayerModuleFacade(getActivity(), PlayStyle.OseaFriends, 29);
        mPlayerModuleFacade.setPlayEventListener(this);
        mPlayerModuleFacade.onLifeCycleCreate();

        mFriendsCardEventListener = new FriendsCardEventListener(getActivity());
        // Creates the card data holder that bindMediaItem fills and that executePlay later
        // converts into a VideoModel.
        mCardDataItemForMain = new CardDataItemForPlayer(16);
        mFriendsPlayCardView = (FriendsPlayCardViewImpl) findViewById(R.id.full_player);

        // The flag is static, so every instance of this fragment shares it. It is set here and
        // cleared again by onStartAnimationFinish at the end of this method, so it stays true only
        // while the item is being bound.
        isStartAnimationRunning = true;
        ViewGroup animationContainer = mFriendsPlayCardView.getPlayerContainerView();
        // Paints the player area black so the container has a solid background before the video
        // surface is attached.
        animationContainer.setBackgroundDrawable(new ColorDrawable(0xff000000));
        // With a video id and page 100, the full item is fetched first. binding and playback then
        // happen in onVideoInfo. In every other case the item from the arguments is bound right
        // away, before onStartAnimationFinish plays it.
        if(!TextUtils.isEmpty(oseaMediaItem.getVideoId()) && oseaMediaItem.getCurrentPage() == 100) {
            SquareOptModel.getVideoDetails(oseaMediaItem.getVideoId(), this);
        } else {
            bindMediaItem();
        }
        onStartAnimationFinish();
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getContentDisplayKey() {
        // Returns an empty string rather than null when no item is held, so callers can compare
        // the key without a null check.
        return oseaMediaItem != null ? oseaMediaItem.getVideoId() : "";
    }

    @Override
    public void onVideoInfo(String videoId, OseaVideoItem item) {
        // A failed detail fetch delivers null; in that case nothing is bound and no playback
        // starts.
        if(item == null){
            return;
        }
        oseaMediaItem = item;
        bindMediaItem();
        onStartAnimationFinish();
    }

    /**
     * Binds the held item to the card. The result of convertCardData2VideoModel is discarded here;
     * the call is made for its side effect of stamping statistic source and current page 29 on the
     * item. The EnterPlayActivity event carries this fragment's hashCode so other instances pause
     * their players while this one ignores its own post (see subscribePlayerEvent). Controls stay
     * hidden until onStartAnimationFinish shows them.
     */
    private void bindMediaItem() {
        mCardDataItemForMain.setOseaMediaItem(oseaMediaItem);
        mCardDataItemForMain.setExtraCtrlFlag(29);
        convertCardData2VideoModel(mCardDataItemForMain);
        PlayerEvent pauseMainPlayPage = new PlayerEvent(PlayerEvent.EnterPlayActivity, hashCode());
        EventBus.getDefault().post(pauseMainPlayPage);
        mFriendsPlayCardView.bindCardData2CardView(mCardDataItemForMain);
        mFriendsPlayCardView.setCardEventListener(mFriendsCardEventListener);
        mFriendsPlayCardView.hideControls();
    }

    /**
     * Clears the shared animation flag first, so back presses are accepted again even when
     * playback is skipped by the early return below.
     */
    void onStartAnimationFinish() {
        isStartAnimationRunning = false;
        if (TextUtils.isEmpty(oseaMediaItem.getVideoId()) && oseaMediaItem.getCurrentPage() == 100) {
            return;
        }
        // The auto-open flag from the arguments opens the comment panel without animation, before
        // the controls appear and playback starts.
        if (mNeedAutoEnterComment) {
            showComment(oseaMediaItem, false);
        }
        mFriendsPlayCardView.showControls();
        mFriendsPlayCardView.checkMusicViewStart();
        // executePlay stops any current playback first and does nothing more when the card holds
        // no item.
        executePlay();
    }

    /**
     * Set only from the arguments in initParams and read once in onStartAnimationFinish.
     */
    private boolean mNeedAutoEnterComment;
    /**
     * View used by showHpToast as an in-layout message; it may be null when the layout lacks the
     * view, which showHpToast checks.
     */
    private TextView pretentToast;

    /**
     * Refreshes the playing item after a login, topic subscription or topic payment.
     * updatePlayerSwitch picks the case: 2 marks group identity 3 and 3 marks a purchase, both
     * only when the playing item's topic id equals topicId; every other case, including 1 and a
     * topic mismatch, refetches the video's details. Nothing happens unless the facade has current
     * play data with a video id and simpleCommand(9) returns 1.
     */
    private void checkNeedUpdateVideoInfoForLimitVideo(int updatePlayerSwitch, String topicId,
                                                       String mediaId, int payType) {
        if (mPlayerModuleFacade == null || mPlayerModuleFacade.getCurrentPlayData() == null) {
            return;
        }
        // Captured before the asynchronous fetch so the reply can be matched against the video
        // that was playing when the request was made.
        final String mCurrentPlayVideoId = mPlayerModuleFacade.getCurrentPlayData().getVideoId();

        if (TextUtils.isEmpty(mCurrentPlayVideoId)
                || mPlayerModuleFacade.simpleCommand(9) != 1) {
            return;
        }

        if (updatePlayerSwitch == 2 && mPlayerModuleFacade.getCurrentPlayData()
                .getCurrentPlayVideoModel() != null) {
            // This local shadows the field, so the change applies to the item held by the player's
            // current model, not to the fragment's bound item.
            OseaVideoItem oseaMediaItem = mPlayerModuleFacade.getCurrentPlayData()
                    .getCurrentPlayVideoModel().getOseaMediaItem();
            if (oseaMediaItem != null && TextUtils.equals(oseaMediaItem.getTopicId(), topicId)) {
                oseaMediaItem.setGroupIdentity(3);
                // simpleCommand(1, item) pushes the changed item back into the player; returning
                // afterwards skips the refetch below.
                mPlayerModuleFacade.simpleCommand(1, oseaMediaItem);
                return;
            }
        }
        if (updatePlayerSwitch == 3 && mPlayerModuleFacade.getCurrentPlayData()
                .getCurrentPlayVideoModel() != null) {
            OseaVideoItem oseaMediaItem = mPlayerModuleFacade.getCurrentPlayData()
                    .getCurrentPlayVideoModel().getOseaMediaItem();
            if (oseaMediaItem != null && TextUtils.equals(oseaMediaItem.getTopicId(), topicId)) {
                // Example: payType 1 with a matching media id sets media-level purchase; payType 2
                // sets group-level purchase regardless of media id; payType 1 with a different
                // media id, or any other value, leaves the item untouched and still returns
                // without refetching.
                boolean needUpdate = false;
                if (payType == 1 && TextUtils.equals(oseaMediaItem.getMediaId(), mediaId)) {
                    oseaMediaItem.setMediaRelationBuy(true);
                    needUpdate = true;
                } else if (payType == 2) {
                    oseaMediaItem.setGroupRelationBuy(true);
                    needUpdate = true;
                }
                if (needUpdate) {
                    mPlayerModuleFacade.simpleCommand(1, oseaMediaItem);
                }
                return;
            }
        }
        SquareOptModel.getVideoDetails(mCurrentPlayVideoId,
                new SquareOptModel.SquareOptModelVideoInfoListener() {
                    @Override
                    public void onVideoInfo(String videoId, OseaVideoItem item) {
                        // A late reply for a video that is no longer playing, or a reply after the
                        // facade is gone, is dropped; a null item is also ignored.
                        if (TextUtils.equals(videoId, mCurrentPlayVideoId)
                                && mPlayerModuleFacade != null) {
                            if (item != null) {
                                // The refetched item is stamped with source and page 43 before it
                                // replaces the player's item.
                                item.setStatisticFromSource(43);
                                item.setCurrentPage(43);
                                mPlayerModuleFacade.simpleCommand(1,
                                        item);
                            }
                        }
                    }
                });
    }

    /**
     * Returns null when the card has no item, which is how executePlay detects there is nothing to
     * play. Otherwise it first stamps statistic source and current page 29 on the item, mutating
     * it in place, then converts it.
     */
    private VideoModel convertCardData2VideoModel(CardDataItemForPlayer temp) {
        VideoModel result = null;
        OseaVideoItem perfectVideoItem = temp.getOseaMediaItem();
        if (perfectVideoItem != null) {
            perfectVideoItem.setStatisticFromSource(29);
            perfectVideoItem.setCurrentPage(29);
            result = PlayerExtrasBusiness.convertData(true, perfectVideoItem);
        }
        return result;
    }

    private void executePlay() {
        // Cools down any earlier playback with style 2 before building new play data, so a second
        // call restarts cleanly.
        stopPlay(2);

        VideoModel videoModel = convertCardData2VideoModel(mCardDataItemForMain);
        if (videoModel == null) {
            return;
        }
        // play(7) makes the card expose the container the player surface is added to.
        ViewGroup playView = mFriendsPlayCardView.play(7);
        PolyView polyView = createPolyView();
        playView.addView(polyView);
        mPlayerModuleFacade.initView(polyView);
        // Play data must be set after initView has bound the surface and before executePlay; the
        // list position is 0 because only one video is held.
        mPlayerModuleFacade.setPlayData(videoModel, 0, null/*playerModuleMessage*/);
        mPlayerModuleFacade.executePlay(null/*intent*/, 0/*itemType*/, null/*listenerBundle*/);
    }

    protected PolyView createPolyView() {
        if (mPolyView == null) {
            // Inflated with a null root and only the player_area child is kept; the reference is
            // reused by every later call.
            mPolyView = (PolyView) LayoutInflater.from(getActivity()).inflate(
                    R.layout.oseaplay_player_view, null /* root */).
                    findViewById(R.id.player_area);
        }
        return mPolyView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerModuleFacade.onLifeCycleResume();
        // Set by subscribePlayerEvent when another instance took over playback; on return to the
        // foreground playback is rebuilt once and the flag cleared.
        if (isStopPlay4EnterPlayActivity) {
            executePlay();
            isStopPlay4EnterPlayActivity = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerModuleFacade.onLifeCyclePause();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPlayerModuleFacade.onLifeCycleStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerModuleFacade.onLifeCycleStop();
    }

    @Override
    public void onDestroy() {
        // The fragment is deregistered from NavigationController before the superclass tears down.
        NavigationController.removeActivity(this);
        super.onDestroy();
        hasDestroy = true;
        mPlayerModuleFacade.onLifeCycleDestroy();
        // Records a close event with the way the page was closed (back key by default, button when
        // set by back()), the play duration from the collector and the video id; it reads
        // oseaMediaItem, which initView already required to be non-null.
        new StatisticsRecoder()
                .p("way", closeWay)
                .p("play_duration", StatisticsCollectorForPlayer.getInstance().getPlayDuration())
                .p("video_id", oseaMediaItem.getVideoId())
                .onEvent("details_close").record();
    }

    public void onBackPressed() {
        onBackPressedImpl(true);
    }

    /**
     * A visible comment panel gets the back event first: it may consume it itself, otherwise it is
     * hidden, and either way the page stays open. Only when no panel was open does the page close
     * via play(8). The back key (hideCommentBackFirst true) is ignored while the start flag is
     * set; the close button passes false and is never blocked by it.
     */
    private void onBackPressedImpl(boolean hideCommentBackFirst) {
        // 查看是否有其他fragment需要关闭，如有，则关闭
        if (!requestHideComment(false, true, true)) {
            // 等动画执行完再接受这个关闭事件
            if (hideCommentBackFirst && isIsStartAnimationRunning()) {
                return;
            }
            mFriendsPlayCardView.play(8);
        }
    }

    /**
     * Written in onDestroy; no other method shown here reads it.
     */
    private boolean hasDestroy = false;
    private boolean isStopPlay4EnterPlayActivity = false;

    /**
     * Reported in the close statistics in onDestroy; stays CLOSE_BACK unless the card's back
     * button sets CLOSE_BTN.
     */
    @CloseWay
    private int closeWay = CLOSE_BACK;

    public static final int CLOSE_BTN = 1;
    public static final int CLOSE_BACK = 2;

    /**
     * Limits closeWay to the two constants above at lint time; it has no runtime effect.
     */
    @IntDef({CLOSE_BTN, CLOSE_BACK})
    @interface CloseWay {
    }

    /**
     * Card event handler for the single card; it reaches the fragment's fields directly as an
     * inner class and forwards follow, favorite, comment, share, report and delete actions.
     */
    private class FriendsCardEventListener extends CardEventListenerForPlayerDefaultImpl
            implements VideoDislikeMoreDialog.OnDislikeChoiceClickListener {
        FriendsCardEventListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void back(CardDataItemForPlayer cardDataItemForPlayer) {
            // Marks the close as a button press before closing, so the destroy statistics report
            // way 1 instead of 2.
            closeWay = CLOSE_BTN;
            onBackPressedImpl(false);
        }

        @Override
        protected void more(CardDataItemForPlayer cardDataItemForPlayer) {
            // Opens the share dialog and then records a statistics event with the server time and
            // the card's video id.
            share(cardDataItemForPlayer);
            new StatisticsRecoder()
                    .p("time", TimeSync.getServerTime())
                    .p("video_id", cardDataItemForPlayer.getOseaMediaItem().getVideoId())
                    .onEvent("details_close").record();
        }

        @Override
        protected void showComment(CardDataItemForPlayer cardDataItemForPlayer) {
            VideoItemFragment.this.showComment(cardDataItemForPlayer.getOseaMediaItem(), true);
        }

        @Override
        protected void share(CardDataItemForPlayer cardDataItemForPlayer) {
            // Null card data is ignored; otherwise a ShareBean is built from the item with source
            // 29 and the dialog is shown over the fragment's activity.
            if (cardDataItemForPlayer == null) {
                return;
            }
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(cardDataItemForPlayer.getOseaMediaItem(),
                    29);
            UserImpl.getInstance().showShareDialog(VideoItemFragment.this.getActivity(), shareBean);
        }

        @Override
        protected void toggleFollow(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView playCardView) {
            //判断是否登录
            if (!PvUserInfo.getInstance().isLogin() && VideoItemFragment.this.getActivity() != null) {
                // Without a login the relation's follow flag is flipped by toggleFollow and login
                // is started with request code 4; onActivityResult reacts to code 4 with RESULT_OK
                // by sending card command 9. No follow request is sent in this path.
                if (cardDataItemForPlayer.getOseaMediaItem().getRelation() != null) {
                    cardDataItemForPlayer.getOseaMediaItem().getRelation().toggleFollow();
                }
                UserImpl.getInstance().loginForResult(VideoItemFragment.this.getActivity(), 4,
                        "login_from_follow", LoginStrategy.FOLLOW_TAB);
                return;
            }

            String mediaUserId = cardDataItemForPlayer.getOseaMediaItem().getUserBasic().getUserId();
            // The request follows the relation's current flag: true sends followAdd, false sends
            // followDel, and the same flag is passed to the subscription statistics.
            boolean isFollow = cardDataItemForPlayer.getOseaMediaItem().getRelation().isFollow();
            if (isFollow) {
                mSquareOptModel.followAdd(mediaUserId);
            } else {
                mSquareOptModel.followDel(mediaUserId);
            }
            StatisticsOnPlay.getInstance().userSubscribed(isFollow);
        }

        @Override
        protected void toggleLike(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView playCardView) {
            OseaVideoItem oseaMediaItem = cardDataItemForPlayer.getOseaMediaItem();
            if (oseaMediaItem == null) {
                return;
            }
            OseaMediaRelation relation = oseaMediaItem.getRelation();
            // Only an existing relation that is not favorite sends favoriteDel; a favorite
            // relation or a missing relation sends favoriteAdd. The user id falls back to an empty
            // string when the user or its id is missing.
            if (relation != null && !relation.isFavorite()) {
                mSquareOptModel.favoriteDel(oseaMediaItem.getVideoId(), oseaMediaItem.getUserBasic() != null && oseaMediaItem.getUserBasic().getUserId() != null ? oseaMediaItem.getUserBasic().getUserId() : "");
            } else {
                mSquareOptModel.favoriteAdd(oseaMediaItem.getVideoId(), oseaMediaItem.getUserBasic() != null && oseaMediaItem.getUserBasic().getUserId() != null ? oseaMediaItem.getUserBasic().getUserId() : "");
            }

            // Statistics report true when the relation is missing or favorite, matching the
            // favoriteAdd branch above.
            StatisticsOnPlay.getInstance().userFavorite(relation == null || relation.isFavorite());
        }

        @Override
        public void recommendLess() {
            // Does nothing without a network connection; otherwise it asks the model to reduce
            // recommendations for the playing video and posts a DislikeEvent with type 6 so other
            // screens can react.
            if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
                return;
            }
            ICardItemView playCardView = getCurrentPlaySquare();
            if (playCardView == null) {
                return;
            }
            CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) playCardView.getCardDataItem();
            if (cardDataItem != null && cardDataItem.getOseaMediaItem() != null) {
                String videoId = cardDataItem.getOseaMediaItem().getVideoId();
                String contentId = cardDataItem.getOseaMediaItem().getContentId();
                mSquareOptModel.reduceVideoRecommend(videoId, "201");
                EventBus.getDefault().post(new DislikeEvent(videoId, contentId, 6));
            }
        }

        /**
         * Always the fragment's one card view; there is no list to search.
         */
        public ICardItemView getCurrentPlaySquare() {
            return mFriendsPlayCardView;
        }


        /**
         * Returns false here, so a successful delete in deleteTheVideo never finishes the activity
         * from this listener.
         */
        public boolean isInVideoDetailPage() {
            return false;
        }

        @Override
        public void deleteTheVideo(final String videoId) {
            TipDialogHelper.showSimpleTipDialog(VideoItemFragment.this.getActivity(),
                    VideoItemFragment.this.getString(R.string.pv_delete_my_video),
                    VideoItemFragment.this.getString(R.string.osml_share_delete_video),
                    VideoItemFragment.this.getString(R.string.osml_down_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApiClient.getInstance().getApiService().deleteMineVideo(videoId)
                                    .compose(RxHelp.transformerServerDataForFlowable())
                                    .compose(RxHelp.applySchedulers_io2main_flowable())
                                    .subscribe(new Consumer<ServerDataSimpleResult>() {
                                        @Override
                                        public void accept(ServerDataSimpleResult result) throws Exception {
                                            if (result == null || result.getRet() != 1 || VideoItemFragment.this.getActivity() == null) {
                                                if (VideoItemFragment.this.getActivity() != null)
                                                    Tip.makeText(VideoItemFragment.this.getActivity(), R.string.player_delete_mine_video_fail).show();
                                                return;
                                            } else {
                                                if (isInVideoDetailPage()) {
                                                    VideoItemFragment.this.getActivity().finish();
                                                }
                                                DownloadContext.shared().getShortDownloadControllerExt().removeDownloadTaskAsync(videoId);
                                                //更新用户主页视频数量
                                                if (PvUserInfo.getInstance().getInfo() != null && PvUserInfo.getInstance().getInfo().getStatistics() != null) {
                                                    // Decrement is clamped at zero: a stored count of 0
                                                    // gives -1, which is saved as 0; a count of 5
                                                    // becomes 4.
                                                    int ownNum = PvUserInfo.getInstance().getInfo().getStatistics().getVideoNumOwn() - 1;
                                                    PvUserInfo.getInstance().getInfo().getStatistics().setVideoNumOwn(ownNum < 0 ? 0 : ownNum);
                                                }
                                                EventBus.getDefault().post(new VideoDeleteConfirmEvent(videoId, 29));
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            if (VideoItemFragment.this.getActivity() != null) {
                                                Tip.makeText(VideoItemFragment.this.getActivity(), R.string.player_delete_mine_video_fail).show();
                                            }
                                        }
                                    });
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button only dismisses the dialog; nothing is sent.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }

        @Override
        public void reportTheVideo(String videoId, String contentId) {
            // Passes the report page type, the video and content ids and the array of report
            // reasons under the keys the report screen reads, then opens navigation target 6 and
            // records a click statistic.
            Bundle args = new Bundle();
            args.putInt("report_page_type", 1);
            args.putString("report_id", videoId);
            args.putString("content_id", contentId);
            args.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            UiNavDispatchProxy.shared().open(VideoItemFragment.this.getContext(),
                    6, args);
            Statistics.onEventDeliverForAll("video_more_click_report");
        }

        @Override
        public void dismissDislickChoiceDialog() {

        }

        @Override
        protected void optComment(CommentBean bean, int opt) {
            // The superclass runs first; the request is sent only when a presenter and an item
            // exist and the comment carries both a video id and a comment id. The
            // CommentLikeChangeEvent lets other screens mirror the like state at once.
            super.optComment(bean, opt);

            if (mCommentPresenter == null || oseaMediaItem == null || TextUtils.isEmpty(bean.getVideoId()) || TextUtils.isEmpty(bean.getCmtId())) {
                return;
            }
            mCommentPresenter.requestUpComment(bean.getVideoId(), bean, opt);
            EventBus.getDefault().post(new CommentLikeChangeEvent(bean.getCmtId(), opt));
        }

        @Override
        protected void replyComment(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView playCardView) {
            // Forwards card event 8 to the card view and records a comment click with source 18
            // when an item is held.
            if (mFriendsPlayCardView != null) {
                mFriendsPlayCardView.sendCardEvent(new CardEventParamsForPlayer(8));
            }
            if (oseaMediaItem != null) {
                Statistics.commentClick(oseaMediaItem, 18);
            }
        }

        @Override
        public void onSeekVideoProgress(int process) {
            // Seeks the player to the position reported by the card's progress control.
            mPlayerModuleFacade.seekTo(process);
        }
    }

    /**
     * Opens the comment panel for the given item. An existing panel under the tag is reused and
     * refreshed with new parameters; a new one replaces the contents of frame_comment. If an
     * existing panel is mid-animation the call returns before commit, so the transaction is
     * dropped. commitAllowingStateLoss lets it run even after the activity state has been saved.
     */
    public void showComment(OseaVideoItem oseaMediaItem, boolean needAnimation) {
        String videoId = oseaMediaItem.getVideoId();
        String contentId = oseaMediaItem.getContentId();
        // The cover URL falls back to an empty string when the item has no detail cover.
        String thumb = oseaMediaItem.getDetailCover() != null ? oseaMediaItem.getDetailCover().getUrl() : "";
        String mediaIdAuthor = oseaMediaItem.getUserId();
        String impressionId = oseaMediaItem.getImpressionId();

        CommentPageContainer commentFragment = null;
        FragmentTransaction ft = getParentFragmentManager()
                .beginTransaction();
        boolean needAddToContainer = false;
        commentFragment = findFragmentByTag(getParentFragmentManager(), TAG_SQUARE_COMMENT_FRAGMENT);

        ft.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        if (commentFragment == null) {
            commentFragment = new CommentPageContainer();
            needAddToContainer = true;
        }

        // The callback and parameters are set on every call, so a reused panel shows the item
        // passed now rather than the earlier one.
        commentFragment.setCommentFragmentCallback(this);
        commentFragment.setParamsForComment(videoId, contentId, impressionId, true, thumb, mediaIdAuthor, false, "", oseaMediaItem);
        if (needAddToContainer) {
            ft.replace(R.id.frame_comment, commentFragment, TAG_SQUARE_COMMENT_FRAGMENT);
        } else {
            if (commentFragment.isAnimationState()) {
                return;
            }
            ft.show(commentFragment);
        }
        ft.commitAllowingStateLoss();
        StatisticsOnPlay.getInstance().userEnterCommentArea();
    }

    @Override
    public void closeComment(boolean needAnimator) {
        // Forced hide skips the panel's own back handling, so closing from the panel always hides
        // it when it is visible.
        requestHideComment(true, false, needAnimator);
    }

    /**
     * Returns true when a visible comment panel was found and either consumed the back event or
     * was hidden; returns false when there is no panel or it is already hidden, which callers read
     * as nothing to close. needAnimator only decides whether the slide animations are applied to
     * the hide.
     */
    private boolean requestHideComment(boolean forceHide, boolean blockBackForComment, boolean needAnimator) {
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        // 普通的Fragment,直接以动画的形式隐藏、切换
        CommentPageContainer commentFragment = findFragmentByTag(getParentFragmentManager(), TAG_SQUARE_COMMENT_FRAGMENT);
        if (needAnimator) {
            ft.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        if (commentFragment != null && !commentFragment.isHidden()) {
            if (!forceHide) {
                if (blockBackForComment) {
                    // With a non-forced back press the panel may keep itself open, for example to
                    // close something inside it first; returning true then stops the page from
                    // closing.
                    if (commentFragment.handleBackPressedEvent()) {
                        return true;
                    }
                }
            }
            ft.hide(commentFragment);
            ft.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public int getWhoId() {
        return 3;
    }

    @Override
    public int getPageDef() {
        return 0;
    }


    @Override
    public void onFollow(String userId, boolean isFollow, boolean result) {
        if (result) {
            if (isFollow) {
                PvUserInfo.getInstance().follow();
            } else {
                PvUserInfo.getInstance().unFollow();
            }

            FollowEvent followEvent = new FollowEvent(isFollow, userId);
            followEvent.source = 4;
            EventBus.getDefault().post(followEvent);

            List<CardDataItemForPlayer> existCards = findSpecialCardItemByUserId(userId);
            Statistics.sendFollowClickEvent(userId, 29, isFollow, existCards != null && !existCards.isEmpty() ? existCards.get(0).getOseaMediaItem().getExpandPublicParamsForMediaItem() : null);
        } else {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));

            List<CardDataItemForPlayer> existCards = findSpecialCardItemByUserId(userId);
            if (existCards != null && !existCards.isEmpty()) {
                for (CardDataItemForPlayer temp : existCards) {
                    if (temp.getOseaMediaItem() != null && temp.getOseaMediaItem().getRelation() != null) {
                        temp.getOseaMediaItem().getRelation().setFollow(!isFollow);
                        ICardItemViewForPlayer existView = findSpecialCardItemView(temp);
                        if (existView != null) {
                            existView.commandForCardItem(2, temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a data item to its view by identity: only the fragment's own main item has a view, so
     * any other item, or null, yields null.
     */
    protected ICardItemViewForPlayer findSpecialCardItemView(CardDataItemForPlayer cardItem) {
        if (cardItem == null) {
            return null;
        }
        if (cardItem == mCardDataItemForMain) {
            return mFriendsPlayCardView;
        }
        return null;
    }

    @Subscribe
    public void onUpdateFollow(FollowEvent event) {

    }

    @Override
    public void onFavorite(String videoId, String userId, boolean isFavorite, boolean result) {
        if (result) {
            int favoritNum = 0;

            ICardItemView findCardView = findSpecialCardItemByVideoId(videoId);
            if (findCardView != null) {
                CardDataItemForPlayer existCardData = (CardDataItemForPlayer) findCardView.getCardDataItem();
                if (existCardData.getOseaMediaItem() != null) {
                    // Stays 0 when no card shows this video or the card has no item.
                    favoritNum = existCardData.getOseaMediaItem().getStat().getFavoriteNum();
                }
            }
            PvUserInfo.getInstance().updateFavorite(isFavorite, userId);
            FavoriteEvent favoriteEvent = new FavoriteEvent(videoId, 29, isFavorite, favoritNum);
            favoriteEvent.userID = userId;
            EventBus.getDefault().post(favoriteEvent);

        } else {
            PromptTools.getPromptImpl().showToast(getContext(), getResources().getString(R.string.player_module_opt_fail));

            ICardItemView cardItemView = findSpecialCardItemByVideoId(videoId);
            if (cardItemView != null) {
                CardDataItemForPlayer temp = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                if (temp.getOseaMediaItem() != null && temp.getOseaMediaItem().getRelation() != null) {
                    OseaMediaRelation relation = temp.getOseaMediaItem().getRelation();
                    int favoritNum = 0;
                    favoritNum = temp.getOseaMediaItem().getStat().getFavoriteNum();
                    boolean favorite = relation.isFavorite();
                    boolean targetFavorite = !favorite;
                    temp.getOseaMediaItem().getStat().increaseOrDecreaseFavorNum(targetFavorite);
                    relation.setFavorite(!favorite);
                    cardItemView.commandForCardItem(2, isFavorite);
                }
            }
        }
    }

    @Override
    public void inputDialogShowOrHideStatusChange(boolean isShow) {

    }

    @Override
    public void onUpdateCommentNum(CommentBean commentBean) {

    }

    @Override
    public void onReduceVideoComment(String videoId, boolean isSuccess) {

    }

    @Override
    public void onDeleteVideoComment(CommentBean commentBean) {

    }

    @Override
    public void onDeleteReplyComment(ReplyBean replyBean) {

    }

    @Override
    public void onGetHotComment(String videoId, List<CommentBean> hotList) {

    }

    /**
     * 展示评论点赞等操作的结果，如果操作失败，显示Toast
     */
    @Override
    public void onCommentOptResult(String cmtId, int state, boolean isSuccess) {
        // On failure the given state is passed back to the card with command 7 so it can repaint
        // the comment; success needs no action here.
        if (!isSuccess) {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
            if (mFriendsPlayCardView != null) {
                mFriendsPlayCardView.commandForCardItem(7, state);
            }
        }
    }

    @Override
    public void onDeleteCommentResult(CardDataItemForPlayer prevData, boolean isVideoComment, int deleteType) {

    }

    @Override
    public void onOpGroup(int opGroup, boolean isSuccess) {

    }

    @Override
    public void onLoadCommentFail() {

    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer headerData) {

    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> data, String resource, boolean downFirstPage) {

    }

    @Override
    public void onLoadCommentStart(boolean isFirst, String resource, boolean clearCache) {

    }

    @Override
    public void onNoMoreDataFromServer() {

    }

    @Override
    public void onCommentPageClosed() {

    }

    @Override
    public void onGetRelativeVideos(List<CardDataItemForPlayer> relativeVideoInfos, boolean isFromCache) {

    }

    @Override
    public void onAddCommentResult(CommentBean commentBean, String temCmtId, boolean isReplyed, int triggerType) {
    }

    @Override
    public void onSendComment(CommentBean commentBean) {
        // Posts the comment so every subscriber, including onCommentEvent below, updates its
        // counts.
        PostCommentEvent event = new PostCommentEvent(commentBean);
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onCommentEvent(PostCommentEvent event) {
        // Only acts when the comment's video is the one bound here and the item has statistics.
        // Command 504 refreshes the card for any comment; command 505 also inserts it into the
        // card, but only for a top-level comment, meaning the reply id is empty or "0".
        CommentBean bean = event.getCommentBean();
        String videoId = bean.getVideoId();
        if (!TextUtils.isEmpty(videoId)) {
            CardDataItemForPlayer cardDataItem = findNeedSubscribeVideoCardItem(videoId);
            if (cardDataItem == null || cardDataItem.getOseaMediaItem() == null
                    || cardDataItem.getOseaMediaItem().getStat() == null) {
                return;
            }
            updateOseaPlaySquareCardView(504, cardDataItem);
            // 刷新界面[播放器界面])
            if (TextUtils.isEmpty(bean.getReplyCmtIdReal()) || TextUtils.equals(bean.getReplyCmtIdReal(), "0")) {
                mFriendsPlayCardView.commandForCardItem(505, bean);
            }
        }
    }

    /**
     * Returns a list with at most one element, the main item when its user id equals the given
     * one; never null.
     */
    public List<CardDataItemForPlayer> findSpecialCardItemByUserId(String mediaUserId) {
        List<CardDataItemForPlayer> result = new ArrayList<>();
        CardDataItemForPlayer temp = mCardDataItemForMain;
        if (temp.getOseaMediaItem() != null && temp.getOseaMediaItem().getUserBasic() != null && TextUtils.equals(mediaUserId, temp.getOseaMediaItem().getUserBasic().getUserId())) {
            result.add(mCardDataItemForMain);
        }
        return result;
    }

    /**
     * Returns the card view when the main item's video id equals the given id, otherwise null.
     */
    public ICardItemView findSpecialCardItemByVideoId(String videoId) {
        CardDataItemForPlayer temp = mCardDataItemForMain;
        if (temp.getOseaMediaItem() != null && temp.getOseaMediaItem()
                .getVideoId() != null &&
                TextUtils.equals(videoId, temp.getOseaMediaItem().getVideoId())) {
            return mFriendsPlayCardView;
        }
        return null;
    }

    /**
     * Together with subscribeVideoId, read and then cleared by onUserLogin on every login event.
     */
    protected boolean isNeedSubscribeAfterLogin;
    protected String subscribeVideoId;

    /**
     * Returns the main item only when its video id equals the given one; a null or different id
     * returns null.
     */
    private CardDataItemForPlayer findNeedSubscribeVideoCardItem(String videoId) {
        CardDataItemForPlayer temp = mCardDataItemForMain;
        if (temp.getOseaMediaItem() != null && TextUtils.equals(videoId, temp.getOseaMediaItem().getVideoId())) {
            return mCardDataItemForMain;
        }
        return null;
    }

    private void executeSubscribe(CardDataItemForPlayer squareOwner, boolean isSubscribe) {
        if (squareOwner == null) {
            return;
        }
        OseaVideoItem oseaMediaItem = squareOwner.getOseaMediaItem();
        if (oseaMediaItem != null && oseaMediaItem.getRelation() != null && oseaMediaItem.getUserBasic() != null) {
            oseaMediaItem.getRelation().isFollow();
        }
    }

    @Subscribe
    public void onUserLogin(LoginEvent loginEvent) {
        // A pending subscribe is acted on only on login. Command 503 or 502 is then sent to the
        // card for login or logout, and the pending state is reset either way.
        if (loginEvent.isLogin()) {

            if (isNeedSubscribeAfterLogin) {
                executeSubscribe(findNeedSubscribeVideoCardItem(subscribeVideoId), true);
            }
        }
        CardDataItemForPlayer cardItem = mCardDataItemForMain;
        updateOseaPlaySquareCardView(loginEvent.isLogin() ? 503 : 502, cardItem);
        isNeedSubscribeAfterLogin = false;
        subscribeVideoId = null;
    }

    @Subscribe
    public void subscribePlayerEvent(PlayerEvent playerEvent) {
        // Only EnterPlayActivity events matter. A zero hash or this fragment's own hash is
        // ignored, so its own bindMediaItem post does not pause it; any other instance's post
        // pauses this player with style 2 and marks it for restart in onResume.
        if (playerEvent.getEventWhat() == PlayerEvent.EnterPlayActivity) {
            if (playerEvent.getPlayerHashCode() != 0 && playerEvent.getPlayerHashCode() != this.hashCode()) {
                // 不是来自自己的消息，暂停播放器
                mPlayerModuleFacade.coolDown(2);
                isStopPlay4EnterPlayActivity = true;
            }
        }
    }

    /**
     * Pauses or stops the player with the given style; executePlay calls it with 2 before each new
     * playback.
     */
    public void stopPlay(int style) {
        mPlayerModuleFacade.coolDown(style);
    }

    /**
     * Sends an action code with the data item to the single card view, skipping it when the view
     * was not found.
     */
    private void updateOseaPlaySquareCardView(int action, CardDataItemForPlayer temp) {
        ICardItemViewForPlayer targetView = mFriendsPlayCardView;
        if (targetView != null) {
            targetView.commandForCardItem(action, temp);
        }
    }

    @Override
    public Message onPlayerEventSimpleChannel(String channel, int what, int arg1, Message message) {
        // Player events are passed straight to the card view, whose reply is returned to the
        // player.
        return mFriendsPlayCardView.onPlayerEventSimpleChannel(channel, what, arg1, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count: code 4 is the login started by toggleFollow and sends
        // command 9; code 8 sends command 4.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                mFriendsPlayCardView.commandForCardItem(9);
            } else if (requestCode == 8) {
                mFriendsPlayCardView.commandForCardItem(4);
            }
        }
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayHpTrigePlayevent(PlayProgressTrigerEvent event) {
        // This fires only when the reported percent is exactly 33.
        if (33 == event.getPercet()) {
            HpManager.getInstance(getActivity()).hpEvent(80);
        }
    }

    @Subscribe
    public void onVideoDeleteClickEvent(VideoDeleteClickEvent event) {
        // The event is ignored unless the listener, the main item and the event's video id exist.
        // The delete dialog opens only when the event's page matches the item's statistic source,
        // which convertCardData2VideoModel sets to 29, so an event from page 29 matches once the
        // item is bound.
        if (event == null || mFriendsCardEventListener == null || mCardDataItemForMain.getOseaMediaItem() == null || event.getVideoId() == null)
            return;
        if (mCardDataItemForMain.getOseaMediaItem().getStatisticFromSource() == event.getPageFrom()) {
            mFriendsCardEventListener.deleteTheVideo(event.getVideoId());
        }
    }

    /**
     * Static accessor for the flag shared by all instances.
     */
    public static boolean isIsStartAnimationRunning() {
        return isStartAnimationRunning;
    }

    @Subscribe
    public void onTopicPayEvent(TopicPayResultEvent topicPayResultEvent) {
        // Only a successful payment triggers a refresh; the group id serves as the topic id and
        // the pay type picks media-level or group-level purchase.
        if (topicPayResultEvent.isPaySucess()) {
            checkNeedUpdateVideoInfoForLimitVideo(3, topicPayResultEvent.getGroupId(),
                    topicPayResultEvent.getVideoId(), topicPayResultEvent.getTopicPayType());
        }
    }

    @Subscribe
    public void userLoginEvent(LoginEvent loginEvent) {
        // Passing switch 1 matches neither topic branch, so a login always leads to a detail
        // refetch of the playing video.
        if (loginEvent.isLogin()) {
            checkNeedUpdateVideoInfoForLimitVideo(1, null, null, 0);
        }
    }

    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent subscribeEvent) {
        // Only a subscription, not an unsubscription, refreshes the playing item through switch 2.
        if (subscribeEvent.isSubscribe()) {
            checkNeedUpdateVideoInfoForLimitVideo(2, subscribeEvent.topic,
                    null, 0);
        }
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent favoriteEvent) {

        // Updates only when the event's state differs from the main item's relation flag, so an
        // event that matches the current state leaves the count unchanged. If the item or relation
        // is missing, the NullPointerException is caught and the event is ignored.
        if (!TextUtils.isEmpty(favoriteEvent.videoId)) {
            try {
                if (favoriteEvent.isFavorite != mCardDataItemForMain.getOseaMediaItem().getRelation().isFavorite()) {
                    updateFavoriteView(favoriteEvent.isFavorite, favoriteEvent.videoId);
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Adjusts the count by one and sets the flag, e.g. 10 favorites and isFavorite true gives 11,
     * false gives 9; then command 506 repaints the card. A video id other than the main item's
     * does nothing.
     */
    private void updateFavoriteView(boolean isFavorite, String videoId) {
        CardDataItemForPlayer cardItem = findNeedSubscribeVideoCardItem(videoId);
        if (cardItem != null && cardItem.getOseaMediaItem() != null) {
            OseaVideoItem oseaMediaItem = cardItem.getOseaMediaItem();
            OsaeMediaStat stat = oseaMediaItem.getStat();
            OseaMediaRelation relation = oseaMediaItem.getRelation();
            if (stat != null) {
                int number = isFavorite ? 1 : -1;
                stat.setFavoriteNum(stat.getFavoriteNum() + number);
            }
            if (relation != null) {
                relation.setFavorite(isFavorite);
            }
            updateOseaPlaySquareCardView(506,
                    cardItem);
        }
    }

    @Subscribe
    public void onEventShareDelete(ShareDeleteEvent event) {
        if (event == null || oseaMediaItem == null) {
            return;
        }
        if (TextUtils.equals(event.getMediaId(), oseaMediaItem.getVideoId())) {
        }
    }


    @Subscribe
    public void onHpEvent(HpEvent event) {
        String message;
        // Not_enough_hp and Empty_hp show a message before the card receives command 19; Update_hp
        // sends the command without a message; any other value returns without touching the card.
        switch (event) {
            case Not_enough_hp:
                message = getResources().getString(R.string.hp_less_tip);
                if (message == null) {
                    message = getResources().getString(R.string.hp_empty_tip);
                }
                showHpToast(message);
                break;
            case Empty_hp:
                message = null;
                if (message == null) {
                    message = getResources().getString(R.string.hp_empty_tip);
                }
                showHpToast(message);
                break;
            case Update_hp:
                break;
            default:
                return;
        }
        if(mFriendsPlayCardView != null){
            mFriendsPlayCardView.command(19);
        }
    }

    /**
     * Shows the message in the layout's own text view and hides it again 2000 ms later; when that
     * view is missing nothing is shown.
     */
    public void showHpToast(String message) {
        if (pretentToast != null) {
            pretentToast.setText(message);
            pretentToast.setVisibility(View.VISIBLE);
            pretentToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pretentToast != null) {
                        pretentToast.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Unchecked cast: the caller's target type decides the class, and a fragment of another type
     * under the tag fails with ClassCastException at the assignment. A missing tag returns null.
     */
    protected static <T> T findFragmentByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            return (T) fragment;
        }
        return null;
    }
}
