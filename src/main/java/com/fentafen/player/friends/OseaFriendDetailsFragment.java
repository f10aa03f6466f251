/*
 * Shows one friend-posted video as a card header above the comment and recommendation list it
 * inherits from RecommendAndCommentFragment. onCreate reads the item and card type from the
 * arguments. If the item is not friend-valid, it requests video info, and onVideoInfo later
 * installs a friend-valid result and builds the card. Otherwise the card is built in onCreateView.
 * A per-instance GifAnimalController key ties gif playback to lifecycle, scroll and event
 * callbacks. Event bus handlers for follow, login, topic pay and topic subscribe update the item's
 * relation or identity and send commands to the card view. Scrolling fades the user-info bar in
 * once the header passes a threshold that the card reports.
 */
package com.fentafen.player.friends;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentafen.player.playercard.tools.CardTypeParseUtils;

import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.ToastUtils;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.player.R;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.gif.GifAnimalController;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.PlayerCardEventListener;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.v1.deliver.DeliverManager;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.utils.utils.IntentUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import com.fentafen.utils.logger.DebugLog;

import com.fentafen.utils.net.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

public class OseaFriendDetailsFragment extends RecommendAndCommentFragment implements FriendViewClickListener {
    /**
     * Created only by createHeaderView for a nonzero cardType, which is why several handlers check
     * it for null.
     */
    private ICardItemView cardView;
    /**
     * Set to 1 when info is requested, 3 once a friend-valid item is in place, and 4 after a
     * failed load.
     */
    private int loadState = 1;
    /**
     * 0 means no header card is created.
     */
    private int cardType = 0;
    @BindView(R.id.v3_details_user_info_ly)
    protected SubscribeFriendCombinationView mSubscribeCombinationView;

    /**
     * Scroll distance in pixels beyond which the user-info bar becomes opaque. It stays 108 until
     * the card reports its own value in setupCardView.
     */
    private int scrollThreshold = 108;

    /**
     * Each instance sets this in onCreate from its identity hash.
     */
    private String gifKey;
    /**
     * True while a fade runs, so onScroll does not start another fade on top of it.
     */
    private boolean alphaAnimating;

    @Override
    @Nullable
    protected View createHeaderView() {
        // With no card type there is no header, and cardView stays null.
        if (cardType == 0) {
            return null;
        }
        cardView = CardItemViewFactoryForPlayer.getFactory().createCardViewByCardItem(getContext(), cardType);
        cardView.setCardEventListener(new FriendCardEventListener(getHostActivity()));
        return cardView.getView();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        baseListView.setLayoutAnimation(null);
        mSubscribeCombinationView.setUiFromSource(getPageDef());
        mSubscribeCombinationView.setVisibility(View.VISIBLE);
        // The bar is made visible but fully transparent, so updateSubscribeAlpha can fade it in.
        mSubscribeCombinationView.setAlpha(0);
        mSubscribeCombinationView.initUI();
        view.findViewById(R.id.v3_details_title_ly).setVisibility(View.VISIBLE);
        view.findViewById(R.id.movie_operation_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.title_area).setVisibility(View.GONE);
    }

    @OnClick(R.id.title_back_img)
    void onClickBackImg() {
        if (null != getHostActivity()) {
            getHostActivity().finish();
        }
    }

    @OnClick(R.id.v3_details_page_more)
    void onClickPageMoreImg() {
        if (mOseaMediaItem != null && mOseaMediaItem.getMediaId() != null && mOseaMediaItem.getMediaId().startsWith("file://")) {
            ToastUtils.getInstance().show(AppContext.getContext(), AppContext.getContext().getString(R.string.osml_friend_uploading));
            return;
        }
        // When there is no item, -1 is passed as the page.
        ShareBean shareBean = ShareBean.translateFromPerfectVideo(mOseaMediaItem, mOseaMediaItem == null ? -1 : mOseaMediaItem.getCurrentPage());
        if (null != shareBean) {
            shareBean.shareWay = 6;
            UserManager2.getInstance().share(getHostActivity(), shareBean);
        }
    }

    @Override
    public int getPageDef() {
        return 40;
    }

    @Override
    public void onClickType(int type) {
        if (type == 1) {
            executeSubscribe();
        } else if (type == 2) {
            showUserInfo();
        }
    }

    /**
     * The card itself is not built here because it needs the list view created in onCreateView.
     * Here the code only decides whether to request info or to mark the item loaded.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOseaMediaItem = (OseaVideoItem) (getArguments() == null ? null : getArguments().getSerializable("params_mediaitem"));
        if (getArguments() != null) {
            cardType = getArguments().getInt("cardType");
        }
        String lastGifInfo = IntentUtils.getString(getArguments(), KEY_INTENT_LAST_GIF);
        // This is a static flag, so the value from the latest fragment's arguments applies to
        // every controller.
        GifAnimalController.Is_NeeeD_Resume_Play = IntentUtils.getBoolean(getArguments(), KEY_INTENT_RESUME_LAST_PLAY, false);
        // The key is unique per instance, so GifAnimalController keeps separate state for each fragment.
        // onDestroyView releases and removes it.
        gifKey = String.valueOf(System.identityHashCode(this));
        GifAnimalController.getInstance(gifKey).onCreate(2, lastGifInfo);
        if (mOseaMediaItem != null) {
            if (!mOseaMediaItem.isFriendValid()) {
                requestMediaInfo(mOseaMediaItem.getMediaId());
            } else {
                if (cardType == 0) {
                    // A card type already present in the arguments is kept; only 0 is recomputed
                    // from the item.
                    cardType = CardTypeParseUtils.parseCardTypeForMedia(0, mOseaMediaItem);
                }
                loadState = 3;
                setParamsForComment(mOseaMediaItem);
            }
        }
    }

    /**
     * Expects mOseaMediaItem to be non-null, since it is dereferenced here. The loading tip stays
     * up for an invalid item until onVideoInfo builds the card and hides it.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        if (mOseaMediaItem.isFriendValid()) {
            setupCardView();
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        // The controller for this gifKey is stopped and released before the view goes away, so its
        // per-instance state does not outlive the view.
        GifAnimalController.getInstance(gifKey).onDestroy();
        GifAnimalController.release(gifKey);
        super.onDestroyView();
    }

    @Subscribe
    public void onFollowEvent(FollowEvent followEvent) {
        if (mSubscribeCombinationView != null) {
            mSubscribeCombinationView.followUser(followEvent.isFollowed());
        }

        OseaMediaRelation relation = mOseaMediaItem.getRelation();
        if (relation != null) {
            relation.setFollow(followEvent.isFollowed());
        }

        if (cardView != null) {
            cardView.commandForCardItem(2,
                    cardView.getCardDataItem());
        }

    }

    @Override
    public void onGetHotComment(String mediaId, List<CommentBean> comments) {
    }

    @Override
    public void onGetRelativeVideos(List<CardDataItemForPlayer> videos, boolean online) {
    }

    @Override
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        // Reloads the current item after login: an invalid item is requested again, and a valid
        // one has its comments reloaded.
        refreshWithItem(mOseaMediaItem);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Gif playback visibility follows the fragment: false on pause, true on resume.
        GifAnimalController.getInstance(gifKey).setUserVisibile(false);
    }

    @Override
    public void onReduceVideoComment(String mediaId, boolean fromGetCommentRequest) {
    }

    @Override
    public void onResume() {
        super.onResume();
        GifAnimalController.getInstance(gifKey).setUserVisibile(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The bar alpha is skipped while a fade runs, but the gif controller is told about every
        // scroll.
        if (!alphaAnimating) {
            updateSubscribeAlpha();
        }

        GifAnimalController.getInstance(gifKey).onListScrolled();
    }

    /**
     * If the list has scrolled past the header, the bar is set opaque at once. Otherwise index is
     * 0, so currentScroll is just minus the header's top. For example, a top of -150 gives 150 >
     * 108 and fades to 1, while a top of -50 gives 50 and fades to 0.
     */
    private void updateSubscribeAlpha() {
        int index = baseListView.getFirstVisiblePosition();
        if (index > 0) {
            if (mSubscribeCombinationView.getAlpha() != 1) {
                mSubscribeCombinationView.setAlpha(1);
            }
        } else {
            View firstVisibleView = null;
            if (index >= 0 && index < baseListView.getChildCount()) {
                firstVisibleView = baseListView.getChildAt(index);
            }
            if (null != firstVisibleView) {
                int currentScroll = index * firstVisibleView.getHeight() - firstVisibleView.getTop();
                animateAlpha(mSubscribeCombinationView, currentScroll > scrollThreshold ? 1 : 0);
            }
        }
    }

    /**
     * Runs a 100 ms linear fade to alpha 0 or 1. The flag is cleared on end or cancel, so a
     * cancelled fade does not block later updates.
     */
    private void animateAlpha(final View view, int alpha) {
        alphaAnimating = true;
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", alpha);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                alphaAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet oseaaimatorSet = new AnimatorSet();
        oseaaimatorSet.play(oa);
        oseaaimatorSet.setDuration(100);
        oseaaimatorSet.setInterpolator(new LinearInterpolator());
        oseaaimatorSet.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Unlike onScroll, this updates alpha regardless of alphaAnimating. When scrolling
        // settles, it checks whether a gif should auto-play.
        updateSubscribeAlpha();

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            GifAnimalController.getInstance(gifKey).checkGifAutoPlay(cardView, false);
        }
    }

    @Subscribe
    public void onTopicPayResultEvent(TopicPayEvent event) {
        if (mOseaMediaItem == null || cardView == null || cardView.getCardDataItem() == null) {
            return;
        }
        if (event.isSuccess()) {
            if (event.getType() == 1) {
                if (TextUtils.equals(event.getMediaId(), mOseaMediaItem.getMediaId())) {
                    if (cardView != null && cardView.getCardDataItem() != null && cardView instanceof ICardItemViewForPlayer) {
                        OseaVideoItem currentItem = ((ICardItemViewForPlayer) cardView).getCardDataItem().getCurrentVideoItem();
                        if (currentItem != null && currentItem.getRelation() != null) {
                            final OseaMediaRelation relation = currentItem.getRelation();
                            relation.setBuy(true);
                            cardView.commandForCardItem(17);
                            mOseaMediaItem.setRelation(relation);
                            GifAnimalController.getInstance(gifKey).checkGifAutoPlay(cardView, false, true);
                        }
                    }
                }
            } else if (event.getType() == 2) {
                if (!TextUtils.isEmpty(event.getTopicId()) && TextUtils.equals(mOseaMediaItem.getTopicId(), event.getTopicId())) {
                    mOseaMediaItem.setGroupRelationBuy(true);
                    if (((ICardItemViewForPlayer) cardView).getCardDataItem().getCurrentVideoItem() != null) {
                        cardView.commandForCardItem(17);
                        GifAnimalController.getInstance(gifKey).checkGifAutoPlay(cardView, false, true);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent event) {
        if (mOseaMediaItem == null || TextUtils.isEmpty(event.topicId)) {
            return;
        }

        if (mOseaMediaItem != null && event.topicId.equals(mOseaMediaItem.getTopicId())) {
            if (mOseaMediaItem.getGroupIdentity() == 0 || mOseaMediaItem.getGroupIdentity() == 3) {
                mOseaMediaItem.setGroupIdentity(event.isSubscribed() ? 3 : 0);
            }
        }

        if (cardView != null && cardView.getCardDataItem() != null && cardView instanceof ICardItemViewForPlayer) {
            OseaVideoItem currentItem = ((ICardItemViewForPlayer) cardView).getCardDataItem().getCurrentVideoItem();
            if (currentItem != null) {
                if (currentItem.getGroupIdentity() == 0 || currentItem.getGroupIdentity() == 3) {
                    currentItem.setGroupIdentity(event.isSubscribed() ? 3 : 0);
                }
                cardView.commandForCardItem(16);
                GifAnimalController.getInstance(gifKey).checkGifAutoPlay(cardView, false, true);
            }
        }
    }

    @Override
    public void onVideoInfo(String id, OseaVideoItem videoItem) {
        if (videoItem != null && videoItem.isFriendValid()) {
            loadState = 3;
            videoItem.setStatisticFromSource(mOseaMediaItem.getStatisticFromSource());
            videoItem.setCurrentPage(40);
            mOseaMediaItem = videoItem;
            cardType = CardTypeParseUtils.parseCardTypeForMedia(0, videoItem);
            cleanCommentAndReletiveDatas();
            resetListView();
            setupCardView();
            return;
        }
        showEmptyTip(videoItem);
        loadState = 4;
    }

    /**
     * With no network the tip is Retry. With a network, a null item gives Retry and a non-null
     * invalid item gives NoDataTip_Subscribe, both with the content-deleted text.
     */
    private void showEmptyTip(OseaVideoItem videoItem) {
        if (mTips != null) {

            if (!NetworkUtils.isNetworkAvailabe(AppContext.getContext())) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
            } else {
                CommonPlayerModuleTip.TipType tipType = CommonPlayerModuleTip.TipType.NoDataTip_Subscribe;
                if (videoItem == null) {
                    tipType = CommonPlayerModuleTip.TipType.Retry;
                }
                String tips = getResources().getString(R.string.osml_friend_content_delete);
                mTips.changeTipStatus(tipType, tips);
            }
        }
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.osp_comment_fragment_combination_ly;
    }

    /**
     * The header is added only while the list has none, so repeat calls rebind the existing card.
     * Command 19 is sent before binding. The threshold is read in a posted runnable, after the
     * card has been laid out, and is kept unchanged unless command 20 returns an Integer.
     */
    public void setupCardView() {
        if (baseListView.getHeaderViewsCount() == 0 && cardType != 0) {
            View headerView = createHeaderView();
            if (headerView != null)
                baseListView.addHeaderView(headerView, null, true);
        }
        mSubscribeCombinationView.bindFriendUserInfo(mOseaMediaItem, this);
        CardDataItemForPlayer dataItem = new CardDataItemForPlayer(cardType);
        dataItem.setOseaMediaItem(mOseaMediaItem);
        cardView.commandForCardItem(19);
        cardView.bindCardData2CardView(dataItem);
        cardView.getView().post(new Runnable() {
            @Override
            public void run() {
                if (cardView.commandForCardItem(20) instanceof Integer) {
                    scrollThreshold = (int) cardView.commandForCardItem(20);
                }
                DebugLog.i(TAG, "FriendsBaseCardViewImpl : " + scrollThreshold);

                GifAnimalController.getInstance(gifKey).checkGifAutoPlay(cardView, false);
            }
        });
        hideTips();

    }

    private void hideTips() {
        if (mTips != null) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }
    }

    /**
     * Handles follow clicks on the header card for this fragment.
     */
    private class FriendCardEventListener extends PlayerCardEventListener {

        public FriendCardEventListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onFollowClicked(CardDataItemForPlayer cardData, ICardItemView cardView) {
            if (cardData == null || cardData.getCurrentVideoItem() == null) {
                return;
            } else {
                // With CommentSwitch off, only the local relation is toggled and no request is
                // made.
                if (!CommentSwitch.isEnabled()) {
                    if (cardData.getCurrentVideoItem().getRelation() != null) {
                        cardData.getCurrentVideoItem().getRelation().toggleFollow();
                    }
                    return;
                }
                // A logged-out user gets the relation toggled locally and is then sent to login
                // with type 9 and this page's id.
                if (!UserManager.getInstance().isLogin() && OseaFriendDetailsFragment.this.getHostActivity() != null) {
                    if (cardData.getCurrentVideoItem().getRelation() != null) {
                        cardData.getCurrentVideoItem().getRelation().toggleFollow();
                    }
                    UserManager2.getInstance().startLogin(new UserManager2.LoginNavigatorBuilder().setType(9).setPageDef(OseaFriendDetailsFragment.this.getPageDef()));
                    UserManager2.getInstance().login(OseaFriendDetailsFragment.this.getHostActivity(), "login_from_follow", LoginStrategy.FOLLOW_TAB);
                } else {
                    OseaMediaRelation relation = cardData.getCurrentVideoItem().getRelation();
                    Disposable task;
                    // An existing relation that reads not-followed leads to unfollowUser; a
                    // followed or null relation leads to followUser. The task is handed to
                    // addRxDestroy, and the change is announced as true when the relation is null
                    // or followed.
                    if (relation != null && !relation.isFollow()) {
                        task = OseaFriendDetailsFragment.this.mSquareOptModel.unfollowUser(cardData.getCurrentVideoItem().getUserId());
                    } else {
                        task = OseaFriendDetailsFragment.this.mSquareOptModel.followUser(cardData.getCurrentVideoItem().getUserId());
                    }
                    OseaFriendDetailsFragment.this.addRxDestroy(task);
                    DeliverManager.getInstance().notifyFollowChanged(relation == null || relation.isFollow());
                }
            }
        }

    }

    private static final String KEY_INTENT_LAST_GIF = "last_gif";

    /**
     * item must be non-null. A valid item clears the list and reloads comments but does not
     * rebuild the header card.
     */
    public void refreshWithItem(OseaVideoItem item) {
        this.mOseaMediaItem = item;
        if (!mOseaMediaItem.isFriendValid()) {
            requestMediaInfo(mOseaMediaItem.getMediaId());
        } else {
            cleanCommentAndReletiveDatas();

            resetListView();

            loadCommentData();
        }

    }

    private void requestMediaInfo(String videoId) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "requestMediaInfo videoId = " + videoId);
        }
        // loadState returns to 1 while the request is outstanding.
        loadState = 1;
        mSquareOptModel.loadVideoInfo(videoId);
    }

    private static final String KEY_INTENT_RESUME_LAST_PLAY = "resume_last_play";

}
