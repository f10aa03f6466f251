/*
 * Adds the data actions of a horizontally scrolling player list on top of AbsSquarePlayFragment:
 * favoriting, following, commenting, sharing, reporting, deleting, paid-topic updates and dislike
 * removal. Card clicks arrive through CardListenerImpl, which sends requests through
 * SquareOptModel or CommentPresenter. Their results come back through the SquareOptModelListener
 * and ICommentView callbacks, which change card data, post EventBus events and redraw visible
 * cards with commandForCardItem. The @Subscribe handlers receive those events, from this fragment
 * or any other poster, and keep matching cards and mStrategy in step. Actions that need a login
 * keep pending state (pos, mToFollowUId, the comment flag and content) and replay it from
 * onLoginEvent or onResume.
 */
package com.fentafen.player.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.view.toast.Tip;
import com.pelteno.view.transition.TransitionCompat;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.AdCardDeleteEvent;
import com.fentafen.commonbusiness.eventbus.CommentLikeChangeEvent;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PostCommentEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayResultEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteClickEvent;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v1.BaseTitleNav;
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
import com.fentafen.player.comment.AddCommentDialog;
import com.fentafen.player.contracts.CommentContract;
import com.fentafen.player.gif.GifAnimalController;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.module.NavigationController;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.presenter.CommentPresenter;
import com.fentafen.player.presenter.IPlayDataLoadStrategy;
import com.fentafen.player.v1.deliver.StatisticsOnPlay;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.VideoDislikeMoreDialog;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可实际应用的 横滑的播放列表 封装
 */
public abstract class AbsSquareDataFragment<T extends BaseTitleNav> extends AbsSquarePlayFragment<T> implements SquareOptModel.SquareOptModelListener, CommentContract.ICommentView {

    protected T mHomeNavDataWrap;
    protected boolean mIsNeedRequestDataOnCreate = false;//标记是否需要立即请求数据
    /**
     * Set through setPlayerSquareDataFragmentCallback; showComment forwards only when this is
     * non-null, so without it a tap on the comment list does nothing.
     */
    protected IPlayerSquareDataFragmentCallback mPlayerSquareDataFragmentCallback;//一些回调，如：显示评论列表


    private static final String SAVE_KEY_FOR_NavId = "savekeyforNavId";
    private static final String SAVE_KEY_FOR_LOGIN_STATUS = "saveKeyForLogin";


    /**
     * Created lazily in onCreateView and kept across view recreation; onVideoDeleteClickEvent only
     * acts when it exists.
     */
    private VideoDislikeMoreDialogListenerImpl mVideoDislikeMoreDialogListenerImpl;

    /**
     * Set by pendding2follow and toggleFollow; onLoginEvent sends command 9 to the card at this
     * adapter position and resets it to -1, the value meaning nothing is pending.
     */
    private int pos = -1; // 登录后需要执行关注的条目位置
    protected boolean needAutoLoadData = false;
    /**
     * This class only ever sets it to true, on login, follow and user-change events that cannot
     * refresh the list at once; nothing here clears it.
     */
    protected boolean isDataDirty = false;// 数据是否已经发生了变化
    /**
     * Raised on every login event and cleared by checkShouldAutoSendComment, so stored text is
     * sent only after a login that follows a blocked send.
     */
    private boolean executeAddCommentAfterLogin = false;//当前的页面是否需要执行自动评论功能
    /**
     * Assigned only by addComment, just before the dialog opens; sendUserInputContent refuses to
     * send while it is null, and it then keeps the last tapped card.
     */
    private CardDataItemForPlayer tmpCardDataItemForPlayerForComment;// 当前主动点击评论的特定条目，暂时存储在这里
    /**
     * Filled only when sendUserInputContent had to start a login; cleared together with the flag
     * above.
     */
    private String executeAddCommentAfterLoginContent;
    /**
     * Set by login(item) to the owner of that card; checkUnhandledFollowEvent reads it on resume
     * and resets it to null on every path.
     */
    private String mToFollowUId = null;//当点击关注时，如果需要登录，先记录关注者，在登录成功后接着执行
    /**
     * Passed to the comment list callback in showComment; once set, nothing in this class sets it
     * back to false.
     */
    private boolean shouldUpdateComment = false;//如果评论成功了就需要更新下一次的评论弹框
    /**
     * Created in onCreate with this fragment as its view, so it exists before any card listener
     * can send or like a comment.
     */
    private CommentPresenter mCommentPresenter;
    /**
     * Empty means the fragment is not used inside a pager; isUseInViewPage and the
     * delayed-login-action match compare against it.
     */
    protected String mNavId = "";//在ViewPager中使用时，当前的页面id
    /**
     * Created once and kept across view recreation; onCreateView re-attaches this fragment as
     * listener each time so results reach the live instance.
     */
    protected SquareOptModel mSquareOptModel;//对播放相关的各种操作
    protected static final int from_input_dialog = 1;//评论入口标记
    protected static final int from_comment_list = 2;
    protected static final int from_comment_fragment_input_dialog = 3;
    /**
     * Built on the first showInputCommentDialog and reused; hideInputCommentDialog clears and
     * dismisses it, including from onDestroyView.
     */
    private AddCommentDialog addCommentDialog;
    /**
     * Receives every changed item through updateItemOpResult and is destroyed in onDestroyView;
     * updateItemOpResult calls it without a null check, so it has to be set before favorite,
     * follow or comment events reach this fragment.
     */
    protected IPlayDataLoadStrategy mStrategy;

    /**
     * The presenter is created here rather than with the view, so it survives view recreation; it
     * is handed to the superclass add() together with this fragment as its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommentPresenter = new CommentPresenter(this, this);
        add(mCommentPresenter);
    }

    /**
     * Model and dialog listener are built only once, but the listener hookup and EventBus
     * registration repeat for every new view; registration is undone in onDestroyView, and
     * registering an already-registered subscriber would make EventBus throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mSquareOptModel == null) {
            mSquareOptModel = new SquareOptModel();
        }
        mSquareOptModel.setSquareOptModelListener(this);
        if (mVideoDislikeMoreDialogListenerImpl == null) {
            mVideoDislikeMoreDialogListenerImpl = new VideoDislikeMoreDialogListenerImpl();
        }
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Stores the callback that showComment uses to open the comment list.
     */
    @Override
    public void setPlayerSquareDataFragmentCallback(IPlayerSquareDataFragmentCallback playerSquareDataFragmentCallback) {
        mPlayerSquareDataFragmentCallback = playerSquareDataFragmentCallback;
    }

    /**
     * Returns a single cached CardListenerImpl bound to the activity present at the first call.
     */
    @Override
    protected CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> createCardEventListener() {
        if (mCardListenerImpl == null) {
            mCardListenerImpl = new CardListenerImpl(getActivity());
        }
        return mCardListenerImpl;
    }

    /**
     * Reloads the list; onFollowEvent calls it with true when it is in the foreground on page 19.
     */
    protected abstract void autoRefresh(boolean keepCurrentInfo);


    /**
     * Does nothing outside the video detail page. Inside it, playback stops first with code 4,
     * then the activity finishes with its shared-element transition when more than one player
     * activity is in memory, or exits without animation otherwise.
     */
    protected void exit() {
        if (DebugLog.isDebug()) {
            DebugLog.i("PlayerSyncData", "exit mUsedInWhichPage = " + mUsedInWhichPage);
        }
        if (isInVideoDetailPage()) {
            // 立即停止播放
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragment", "stop play as soon as possible");
            }
            safeStopPlay(4);
            if (NavigationController.getHowManyPlayerActivityInMemory() > 1) {
                //存在多个页面情况下 执行finish
                TransitionCompat.finishAfterTransition(getActivity());
            } else {
                //即不再搞动画效果，首先安全退出页面
                PlayerExtrasBusiness.exitActivity(getActivity(), PlayerExtrasBusiness.EXIT_WITHOUT_ANIM);
            }
        }
    }

    /**
     * Asks the layout manager for the attached child at an adapter position; returns null when
     * that position is not laid out or its view is not an AbsCardItemView, so callers must
     * null-check.
     */
    protected AbsCardItemView getTargetPosCardView(int position) {

        View view = mSquareLinearLayoutManager.findViewByPosition(position);
        if (view instanceof AbsCardItemView) {
            return (AbsCardItemView) view;
        } else {
            return null;
        }
    }

    /**
     * Sends the stored text only when a login raised the flag and the text is non-empty, and sends
     * with autoLogin false so it cannot start another login. Example: text "hi" stored, login
     * event arrives, "hi" is sent once.
     */
    private void checkShouldAutoSendComment() {
        if (executeAddCommentAfterLogin) {
            if (!TextUtils.isEmpty(executeAddCommentAfterLoginContent)) {
                //自动发送一条评论
                sendUserInputContent(false, executeAddCommentAfterLoginContent);
            }
        }
        // Both values are cleared even when nothing was sent, so a later unrelated login cannot
        // post stale text.
        executeAddCommentAfterLogin = false;
        executeAddCommentAfterLoginContent = null;
    }


    /**
     * 登录成功后，继续执行登录前点击的关注
     */
    private void checkUnhandledFollowEvent() {
        // Requires both a logged-in user and a recorded id; otherwise the recorded id is simply
        // dropped.
        if (PvUserInfo.getInstance().isLogin() && !TextUtils.isEmpty(mToFollowUId)) {
            // The id only gates the action: command 9 goes to whichever card is currently playing,
            // and only when the network is up and a visible card of that user exists.
            if (PlayerExtrasBusiness.isNetWorkAvaliable() && !CollectionUtil.empty(findSpecialCardItemByUserId(mToFollowUId))) {
                // 网络可用且列表中存在该用户的条目时，对当前播放条目执行关注
                AbsPlayerCardItemView absPlayerCardItemView = getCurrentPlaySquare();
                if (absPlayerCardItemView != null) {
                    absPlayerCardItemView.commandForCardItem(9);
                }
            }
            // Reset on both branches, so a recorded follow is tried on the first resume after it
            // was recorded and never again.
            mToFollowUId = null;
        } else {
            mToFollowUId = null;
        }
    }


    /**
     * The comment dialog is cleared and dismissed so it does not outlive the view, the EventBus
     * registration from onCreateView is undone, and the load strategy is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideInputCommentDialog();
        EventBus.getDefault().unregister(this);
        if (mStrategy != null) {
            mStrategy.onDestroy();
        }
    }


    /**
     * Appends related videos at the end of the list; null or empty input leaves the list
     * untouched.
     */
    @Override
    public void onGetRelativeVideos(List<CardDataItemForPlayer> items, boolean more) {
        if (items != null && items.size() > 0) {
            //向底部添加数据
            if (mCardAdapterForPlayer.getCardDataItemList().size() > 0) {
                items.get(0).setUpMoveMoreFlag(true);
            }
            mCardAdapterForPlayer.addCardItem(items);
        }
    }


    /**
     * Shows the success text when flag is true and the failure text otherwise for the
     * recommend-less request.
     */
    @Override
    public void onReduceVideoComment(String videoId, boolean flag) {
        showTipWindow(getResources().getString(flag ? R.string.pv_dislike_recommend_less_ok : R.string.pv_dislike_recommend_less_fail));
    }

    /**
     * This and the following comment-list callbacks have empty bodies here; in this class only
     * onAddCommentResult acts on presenter results.
     */
    @Override
    public void onCommentOptResult(String cmtId, int opType, boolean success){

    }

    @Override
    public void onDeleteCommentResult(CardDataItemForPlayer cardDataItem,boolean success, int errorCode){

    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> items, String tag, boolean more) {

    }

    @Override
    public void onLoadCommentStart(boolean forLoadMore, String noHotCmtTip, boolean refresh) {

    }

    @Override
    public void onGetHotComment(String tag, List<CommentBean> beans) {

    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer mediaDetailVideo) {

    }

    @Override
    public void onNoMoreDataFromServer() {

    }

    @Override
    public void onLoadCommentFail() {

    }

    public void onDeleteReplyComment(ReplyBean mReplyBean){

    }

    public void onDeleteVideoComment(CommentBean mCommentBean){

    }

    /**
     * Clears the text before dismissing so the reused dialog reopens empty; does nothing if the
     * dialog was never built.
     */
    private void hideInputCommentDialog() {
        if (addCommentDialog != null) {
            addCommentDialog.clearInput();
            addCommentDialog.dismiss();
        }
    }

    /**
     * 发送用户输入的评论，未登录时先登录，登录后自动发送
     *
     * @param autoLogin 未登录时是否先进行登录
     * @param content   评论内容
     * @return
     */
    private boolean sendUserInputContent(boolean autoLogin, String content) {
        // The dialog is hidden first so the login screen can open; the text is stored for
        // checkShouldAutoSendComment, and false tells the dialog nothing was sent.
        if (autoLogin && PlayerModuleCooperation.getInstance().getLoginUserInfo() == null) {
            // 先让评论框消失，才能进行登录操作
            hideInputCommentDialog();
            UserImpl.getInstance().login(getActivity(), "login_from_comment", LoginStrategy.COMMENT);
            executeAddCommentAfterLoginContent = content;
            return false;
        }
        // Without a target card the text is dropped and false is returned.
        if (tmpCardDataItemForPlayerForComment == null) {
            return false;
        }
        OseaVideoItem mediaItem = tmpCardDataItemForPlayerForComment.getOseaMediaItem();
        if (tmpCardDataItemForPlayerForComment != null && mediaItem != null) {
            //发送评论
            Disposable disposable = mCommentPresenter.requestAddComment(mediaItem.getVideoId(), null, null, null, content, 1, mediaItem.getExpandPublicParamsForMediaItem());
            // The disposable goes to addRxDestroy, like every request disposable in this class.
            addRxDestroy(disposable);
            // Set as soon as the request starts, so the next comment list opening asks for an
            // update even if this send later fails.
            shouldUpdateComment = true;
            Statistics.onEventDeliverForAll("bfpl_ts");
        }
        // Returns true once the login check passed and a card exists, including the case where the
        // card has no media item and nothing was requested.
        return true;


    }


    /**
     * Without network the method returns before pausing playback or building the dialog.
     */
    private void showInputCommentDialog() {
        if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {// 判断网络可用性
            return;
        }
        // Playback is paused with code 1 while typing; AddCommentDialogCallback.onDismiss resumes
        // it with the same code.
        ctrlPlay(false, 1);
        if (addCommentDialog == null) {
            addCommentDialog = new AddCommentDialog(getActivity(), false);
            addCommentDialog.setCallback(new AddCommentDialogCallback());
            addCommentDialog.updateTitle(true);//显示整个dialog窗口title
        }

        AbsPlayerCardItemView mCurrentPlayerView = getCurrentPlaySquare();
        // The click statistic is sent only when the playing card has media; the dialog is shown
        // either way.
        if (mCurrentPlayerView != null && mCurrentPlayerView.getCardDataItem() != null && mCurrentPlayerView.getCardDataItem().getOseaMediaItem() != null) {
            addCommentDialog.updateInfo(null, null, 1);
            Statistics.commentClick(mCurrentPlayerView.getCardDataItem().getOseaMediaItem().getVideoId(), mCurrentPlayerView.getCardDataItem().getOseaMediaItem().getContentId(), 6, mCurrentPlayerView.getCardDataItem().getOseaMediaItem().getExpandPublicParamsForMediaItem());
        }
        addCommentDialog.show();
        Statistics.onEventDeliverForAll("bfpl_pv");

    }

    /**
     * Bridges the reusable comment dialog to this fragment: a send goes through
     * sendUserInputContent with autoLogin true, and a dismiss resumes playback.
     */
    private class AddCommentDialogCallback implements AddCommentDialog.InputDialogCallback {

        /**
         * The boolean from sendUserInputContent tells the dialog whether the text went out or a
         * login was started instead.
         */
        @Override
        public boolean onGetUserInput(String inputText, int inputType) {
            // 发送评论按钮点击时触发
            return sendUserInputContent(true, inputText);
        }

        /**
         * Playback resumes on every dismiss; the cancel statistic is sent only when nothing was
         * sent and the playing card has media.
         */
        @Override
        public void onDismiss(boolean isSent) {
            ctrlPlay(true, 1);
            AbsPlayerCardItemView view = getCurrentPlaySquare();
            if (view != null && view.getCardDataItem() != null && view.getCardDataItem().getOseaMediaItem() != null && !isSent) {
                Statistics.commentCancel(view.getCardDataItem().getOseaMediaItem().getVideoId(), view.getCardDataItem().getOseaMediaItem().getContentId(), 6, view.getCardDataItem().getOseaMediaItem().getExpandPublicParamsForMediaItem());
            }
        }

        @Override
        public void onRegisterUser() {
            //注册用户
        }

        @Override
        public void onCommentChanged(String newCommentString) {
            //评论改变
        }
    }


    //====================================一系列：视频点赞、评论、转发、关注等功能================================================


    private void updateItemOpResult(CardDataItemForPlayer cardDataItem) {
        // Passes a changed item to the load strategy so its data matches the card shown.
        mStrategy.updateItemOpResult(cardDataItem);
    }


    //------------------------------------视频的点赞、转发、关注功能-----------------------------
    @Override
    public void onFavorite(String videoId, String userId, boolean setFavorite, boolean success) {
        // Stays 0 when the card is not found or has no media item, so the posted event can carry
        // 0.
        int favoriteNum = 0;
        if (success) {
            //当前视频的点赞状态需要在点赞接口反馈回来以后在更新当前界面
            ICardItemView cardItemView = findSpecialCardItemByVideoId(videoId, mSquareRecyclerView);
            if (cardItemView != null) {
                CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                if (cardDataItem.getOseaMediaItem() != null) {
                    favoriteNum = cardDataItem.getOseaMediaItem().getStat().getFavoriteNum();
                }
            }
            // Global user info is updated with the request's direction and user id before the
            // event goes out.
            PvUserInfo.getInstance().updateFavorite(setFavorite, userId);
            // This fragment also receives the event in onFavoriteEvent, which changes the count
            // only when the flag differs, so the success path does not count twice.
            FavoriteEvent favoriteEvent = new FavoriteEvent(videoId, mUsedInWhichPage, setFavorite, favoriteNum);
            favoriteEvent.userID = userId;
            EventBus.getDefault().post(favoriteEvent);
        } else {
            // On failure a toast is shown, then the matching card's local flag is flipped and its
            // count moved one step toward the new flag.
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
            ICardItemView cardItemView = findSpecialCardItemByVideoId(videoId, mSquareRecyclerView);
            if (cardItemView != null) {
                CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                if (cardDataItem.getOseaMediaItem() != null && cardDataItem.getOseaMediaItem().getRelation() != null) {
                    OseaMediaRelation mediaRelation = cardDataItem.getOseaMediaItem().getRelation();
                    int curCount = cardDataItem.getOseaMediaItem().getStat().getFavoriteNum();
                    // Example: count 10 with the relation favorited becomes 9 and the flag clears;
                    // count 10 unfavorited becomes 11 and the flag sets.
                    curCount = curCount + (mediaRelation.isFavorite() ? -1 : 1);
                    cardDataItem.getOseaMediaItem().getStat().setFavoriteNum(curCount);
                    mediaRelation.setFavorite(!mediaRelation.isFavorite());
                    // The card is redrawn with command 2 and the requested setFavorite value.
                    cardItemView.commandForCardItem(2, setFavorite);
                }
            }
        }
    }

    /**
     * Brings a favorite change from any poster into the matching card found in the recycler view.
     */
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (event != null) {
            String videoId = event.videoId;
            if (!TextUtils.isEmpty(videoId)) {
                ICardItemView cardItemView = findSpecialCardItemByVideoId(videoId, mSquareRecyclerView);
                if (cardItemView != null) {
                    CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                    if (cardDataItem.getOseaMediaItem() != null && cardDataItem.getOseaMediaItem().getRelation() != null) {
                        OseaMediaRelation mediaRelation = cardDataItem.getOseaMediaItem().getRelation();
                        // 仅在点赞状态不一致时更新点赞数和状态
                        if (event.isFavorite != mediaRelation.isFavorite()) {
                            int curCount = cardDataItem.getOseaMediaItem().getStat().getFavoriteNum()
                                    + (event.isFavorite ? 1 : -1);
                            cardDataItem.getOseaMediaItem().getStat().setFavoriteNum(curCount);
                            mediaRelation.setFavorite(event.isFavorite);
                            cardItemView.commandForCardItem(2);
                        }
                        // The strategy is updated even when the flags already matched.
                        updateItemOpResult(cardDataItem);
                    }
                }
            }
        }
    }

    /**
     * On success the global follow count moves one way, a FollowEvent tagged with this page is
     * posted, and a click statistic is sent.
     */
    @Override
    public void onFollow(String useId, boolean setFollow, boolean success) {
        if (success) {
            if (setFollow) {
                PvUserInfo.getInstance().follow();
            } else {
                PvUserInfo.getInstance().unFollow();
            }
            FollowEvent event = new FollowEvent(setFollow, useId);
            event.source = getPageDef();
            EventBus.getDefault().post(event);
            //当前视频的关注状态需要在关注接口反馈回来以后在更新当前界面
            List<ICardItemView> list = findSpecialCardItemByUserId(useId);
            Map<String, String> stringStringMap = null;
            if (list != null && !list.isEmpty()) {
                // Only the first matching card supplies the statistic's media parameters; with no
                // match the map stays null.
                stringStringMap = ((CardDataItemForPlayer) list.get(0).getCardDataItem()).getOseaMediaItem().getExpandPublicParamsForMediaItem();
            }
            Statistics.sendFollowClickEvent(useId, mUsedInWhichPage, setFollow, stringStringMap);
        } else {
            // On failure each matching card's follow flag is flipped and the card redrawn with
            // command 2.
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
            List<ICardItemView> list = findSpecialCardItemByUserId(useId);
            if (list != null && !list.isEmpty()) {
                for (ICardItemView view : list) {
                    CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) view.getCardDataItem();
                    if (cardDataItem.getOseaMediaItem() != null && cardDataItem.getOseaMediaItem().getRelation() != null) {
                        OseaMediaRelation mediaRelation = cardDataItem.getOseaMediaItem().getRelation();
                        mediaRelation.setFollow(!mediaRelation.isFollow());
                        view.commandForCardItem(2);
                    }
                }
            }
        }
    }

    /**
     * On page 19 the whole list reloads, or is marked dirty while in background; on other pages
     * with an adapter, the user's items get the new flag and their visible cards redraw.
     */
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "FollowEvent " + event + " ,page = " + getPageDef());
        }
        if (mUsedInWhichPage == 19) {
            // 后台时先标记数据已变化，否则直接刷新
            if (isInBackground) {
                isDataDirty = true;
            } else {
                autoRefresh(true);
            }
        } else if (mWrapperAdapter != null) {
            if (mCardAdapterForPlayer != null) {
                // Adapter data is updated first, so items without a bound view also carry the new
                // flag.
                for (CardDataItemForPlayer item : mCardAdapterForPlayer.getCardDataItemList()) {
                    if (item.getOseaMediaItem() != null && item.getOseaMediaItem().getUserBasic() != null
                            && TextUtils.equals(event.getUserId(), item.getOseaMediaItem().getUserBasic().getUserId())) {
                        item.getOseaMediaItem().getRelation().setFollow(event.isFollowed());
                        updateItemOpResult(item);
                    }
                }
            }
            List<ICardItemView> list = findSpecialCardItemByUserId(event.getUserId());
            // A null card list ends the handler after the adapter data was already updated.
            if (list == null) {
                return;
            }
            for (ICardItemView view : list) {
                // An exception on any card ends the handler, so later cards keep their old drawn
                // state.
                try {
                    ((CardDataItemForPlayer) view.getCardDataItem()).getOseaMediaItem().getRelation().setFollow(event.isFollowed());
                    view.commandForCardItem(2);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }


    /**
     * Resume replays work left pending by a login: first a stored comment, then a follow recorded
     * by login(item).
     */
    @Override
    public void onResume() {
        super.onResume();

        checkShouldAutoSendComment();

        checkUnhandledFollowEvent();

    }


    //------------------------------------播放界面触发相关事件-----------------------------
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", "onLoginEvent " + event);
        }
        // On this flavor every login event marks the data dirty, a logout included.
        if (FlavorsManager.getInstance().isOsea()) {
            isDataDirty = true;
        }
        // A login replays pending work in order: the stored comment (now in the foreground, else
        // on resume), the pending follow at pos, then delayed actions UserImpl queued for this
        // page.
        if (event.isLogin()) {
            executeAddCommentAfterLogin = true;
            // In background the flag stays raised and onResume sends the text.
            if (!isInBackground) {
                checkShouldAutoSendComment();
            }
            // pos is reset even when its card is not laid out, so that follow is dropped.
            if (pos >= 0) {
                AbsCardItemView oseaCardWrap = getTargetPosCardView(pos);
                if (oseaCardWrap != null) {
                    oseaCardWrap.commandForCardItem(9);
                }
                pos = -1;
            }
            // The list belongs to UserImpl; used entries are gathered and removed after the loop,
            // since removing during a for-each would throw ConcurrentModificationException.
            List<UserImpl.DelayActionInfo> delayActions = UserImpl.getInstance().getDelayActionInfo();
            if (delayActions != null && !delayActions.isEmpty()) {
                List<UserImpl.DelayActionInfo> tmpCacheDelayActions = null;
                for (UserImpl.DelayActionInfo delayActionInfo : delayActions) {
                    // The source page must match; on page 18 the extra must also be negative or
                    // equal mNavId. Example: mNavId "5", extra 5 matches, extra 7 does not; on
                    // other pages extra is ignored.
                    if (delayActionInfo.fromSource == mUsedInWhichPage && (delayActionInfo.extra < 0 || (String.valueOf(delayActionInfo.extra).equals(mNavId)) || mUsedInWhichPage != 18)) {
                        if (tmpCacheDelayActions == null) {
                            tmpCacheDelayActions = new ArrayList<>();
                        }
                        AbsCardItemView oseaCardWrap = getTargetPosCardView(delayActionInfo.arg);
                        // Entries already consumed or whose card is not laid out stay queued for a
                        // later login.
                        if (!delayActionInfo.cosumed && oseaCardWrap != null) {
                            oseaCardWrap.commandForCardItem(delayActionInfo.cmd);
                            delayActionInfo.cosumed = true;
                            tmpCacheDelayActions.add(delayActionInfo);
                        }
                    }

                }
                if (tmpCacheDelayActions != null) {
                    for (UserImpl.DelayActionInfo delayActionInfo : tmpCacheDelayActions) {
                        delayActions.remove(delayActionInfo);
                    }
                }
            }
            // On page 19 a reported user change marks the list dirty; otherwise a still-raised
            // comment flag, left only in background, is cleared and the list marked dirty, so
            // onResume will not send the stored text.
            if (getPageDef() == 19) {
                if (mStrategy != null && mStrategy.isUserChanged()) {
                    isDataDirty = true;
                } else if (executeAddCommentAfterLogin) {
                    executeAddCommentAfterLogin = false;
                    isDataDirty = true;
                }
            }
        }
    }

    @Subscribe
    public void onTopicPayResultEvent(TopicPayResultEvent topicResultEvent) {
        // Only successful payments act: type 1 updates a single video by id, type 2 every item of
        // a group by its topic id.
        if (topicResultEvent.isPaySucess()) {
            if (topicResultEvent.getTopicPayType() == 1) {
                String videoID = topicResultEvent.getVideoId();
                if (!TextUtils.isEmpty(videoID)) {
                    ICardItemView cardItemView = findSpecialCardItemByVideoId(videoID, mSquareRecyclerView);
                    if (cardItemView != null) {
                        CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) cardItemView.getCardDataItem();
                        if (cardDataItem.getOseaMediaItem() != null && cardDataItem.getOseaMediaItem().getRelation() != null) {
                            // The video is marked bought, passed to the strategy, redrawn with
                            // command 17, and gif autoplay is checked again.
                            cardDataItem.getOseaMediaItem().getRelation().setBuy(true);
                            if (mStrategy != null) {
                                mStrategy.updateItemOpResult(cardDataItem);
                            }
                            cardItemView.commandForCardItem(17);
                            GifAnimalController.getInstance(getPageKey()).checkGifAutoPlay(mSquareRecyclerView, false, true);
                        }
                    }
                }
            } else if (topicResultEvent.getTopicPayType() == 2) {
                String groupId = topicResultEvent.getGroupId();
                if (!TextUtils.isEmpty(groupId)) {
                    if (mCardAdapterForPlayer != null) {
                        List<CardDataItemForPlayer> cardDataItemForPlayers = mCardAdapterForPlayer.getCardDataItemList();
                        if (cardDataItemForPlayers != null && !cardDataItemForPlayers.isEmpty()) {
                            for (CardDataItemForPlayer item : cardDataItemForPlayers) {
                                OseaVideoItem oseaVideoItem = item.getOseaMediaItem();
                                // Adapter items whose topic id equals the group id are marked
                                // bought, then the topic's visible cards redraw with command 17.
                                if (oseaVideoItem != null && topicResultEvent.getGroupId().equals(oseaVideoItem.getTopicId())) {
                                    oseaVideoItem.setGroupRelationBuy(true);
                                    if (mStrategy != null) {
                                        mStrategy.updateItemOpResult(item);
                                    }
                                }
                            }
                        }
                    }
                    List<ICardItemView> list = findSpecialCardItemByTopicId(topicResultEvent.getGroupId());
                    if (list != null && !list.isEmpty()) {
                        for (ICardItemView view : list) {
                            CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) view.getCardDataItem();
                            OseaVideoItem mediaItem = cardDataItem.getOseaMediaItem();
                            if (mediaItem != null) {
                                view.commandForCardItem(17);
                                GifAnimalController.getInstance(getPageKey()).checkGifAutoPlay(mSquareRecyclerView, false, true);
                            }
                        }
                    }
                }
            }


        }
    }
    /**
     * Every adapter item of the topic gets group identity 3 on subscribe and 0 otherwise; the
     * whole adapter is then notified and the topic's visible cards redraw with command 16.
     */
    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent topicSubscribeEvent){
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsSquarePlayFragment", topicSubscribeEvent.toString());
        }


        if (!TextUtils.isEmpty(topicSubscribeEvent.topic)) {
            if (mCardAdapterForPlayer != null) {
                List<CardDataItemForPlayer> cardDataItemForPlayers = mCardAdapterForPlayer.getCardDataItemList();
                if (cardDataItemForPlayers != null && !cardDataItemForPlayers.isEmpty()) {
                    for (CardDataItemForPlayer item : cardDataItemForPlayers) {
                        OseaVideoItem oseaVideoItem = item.getOseaMediaItem();
                        if (oseaVideoItem != null && topicSubscribeEvent.topic.equals(oseaVideoItem.getTopicId())) {
                            oseaVideoItem.setGroupIdentity(topicSubscribeEvent.isSubscribe() ? 3 : 0);
                            if (mStrategy != null) {
                                mStrategy.updateItemOpResult(item);
                            }
                        }
                    }
                    mCardAdapterForPlayer.notifyDataSetChanged();
                    GifAnimalController.getInstance(getPageKey()).checkGifAutoPlay(mSquareRecyclerView, false, true);
                }
            }

            List<ICardItemView> list = findSpecialCardItemByTopicId(topicSubscribeEvent.topic);
            if (list != null && !list.isEmpty()) {
                for (ICardItemView view : list) {
                    CardDataItemForPlayer cardDataItem = (CardDataItemForPlayer) view.getCardDataItem();
                    OseaVideoItem mOseaMediaItemObj = cardDataItem.getOseaMediaItem();
                    if (mOseaMediaItemObj != null) {
                        view.commandForCardItem(16);
                        GifAnimalController.getInstance(getPageKey()).checkGifAutoPlay(mSquareRecyclerView, false, true);
                    }
                }
            }
        }
    }
    /**
     * Stops playback with code 5 when the disliked video is the one playing, then removes the
     * first adapter item with that real video id.
     */
    @Subscribe
    public void onVideoDisLike(DislikeEvent event) {
        if (event != null && !TextUtils.isEmpty(getCurrentPlayVideoId()) && TextUtils.equals(event.getVideoId(), getCurrentPlayVideoId())) {
            safeStopPlay(5);
        }

        // 移除对应的条目
        if (mCardListenerImpl != null && event != null && mCardAdapterForPlayer != null && event.getVideoId() != null) {
            List<CardDataItemForPlayer> cardDataItemForPlayers = mCardAdapterForPlayer.getCardDataItemList();
            for (CardDataItemForPlayer cardDataItemForPlayer : cardDataItemForPlayers) {
                if (cardDataItemForPlayer == null || cardDataItemForPlayer.getRealPerfectVideo() == null) {
                    continue;
                }
                if (TextUtils.equals(cardDataItemForPlayer.getRealPerfectVideo().getVideoId(), event.getVideoId())) {
                    // Removal goes through CardListenerImpl, so the detail page closes once its
                    // list becomes empty.
                    mCardListenerImpl.removeCardItem(cardDataItemForPlayer);
                    // Stopping right after the removal means the loop never continues over a list
                    // that may have just changed.
                    break;
                }
            }
        }
    }
    /**
     * Delivered on the main thread; removes the first item whose ad id equals the event's, with
     * the same empty-list rule as dislikes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCardDelete(AdCardDeleteEvent adCardDeleteEvent) {
        // 移除对应的条目

        if (mCardListenerImpl != null && adCardDeleteEvent != null && mCardAdapterForPlayer != null && adCardDeleteEvent.getAdId() != null) {
            List<CardDataItemForPlayer> cardDataItemForPlayers = mCardAdapterForPlayer.getCardDataItemList();
            for (CardDataItemForPlayer item : cardDataItemForPlayers) {
                if (item == null || item.getBaseAdBean() == null || item.getBaseAdBean().getAdId() == null) {
                    continue;
                }
                if (item.getBaseAdBean().getAdId().equals(adCardDeleteEvent.getAdId())) {
                    mCardListenerImpl.removeCardItem(item);//移除播放列表中该卡片
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onVideoDeleteClickEvent(VideoDeleteClickEvent event) {

        // Only a foreground fragment whose playing card came from the event's page opens the
        // delete confirmation; others ignore the click.
        if (event != null && mVideoDislikeMoreDialogListenerImpl != null && !isInBackground && getCurrentPlaySquare() != null && getCurrentPlaySquare().getCardDataItem() != null && getCurrentPlaySquare().getCardDataItem().getOseaMediaItem() != null && event.getVideoId() != null && getCurrentPlaySquare().getCardDataItem().getOseaMediaItem().getStatisticFromSource() == event.getPageFrom()) {
            mVideoDislikeMoreDialogListenerImpl.deleteTheVideo(event.getVideoId());
        }
    }

    /**
     * A comment posted elsewhere is flagged as the user's own, given to its card with command 14,
     * and the card's data passed to the strategy.
     */
    @Subscribe
    public void onPostCommentEvent(PostCommentEvent event) {
        ICardItemView cardItemView = null;
        CommentBean commentBean = null;
        if (event != null) {
            commentBean = event.getCommentBean();
        }
        if (commentBean != null) {
            cardItemView = findSpecialCardItemByVideoId(commentBean.getVideoId(), mSquareRecyclerView);
        }
        if (cardItemView != null) {
            commentBean.setMySelfSend(true);
            cardItemView.commandForCardItem(14, commentBean);
            updateItemOpResult((CardDataItemForPlayer) cardItemView.getCardDataItem());
        }
    }

    /**
     * On success the dialog hides, the card gets the comment, onUserSendComment runs and a toast
     * shows; on failure the send button is re-enabled and the server message or a generic text is
     * shown.
     */
    @Override
    public void onAddCommentResult(CommentBean comment, String msg, boolean isAdd, int code) {
        //如果页面不存在,直接返回
        if (getActivity() == null) {
            // A detached fragment ignores the result, including the statistics below.
            return;
        }
        if (isAdd) {
            hideInputCommentDialog();
            // The card receives the comment before it is flagged as the user's own.
            updateFullSquarePlayCardViewItem(comment);
            comment.setMySelfSend(true);
            onUserSendComment(comment);
            Tip.makeText(getActivity(), R.string.player_add_cmt_sucess).show();
        } else {
            if (addCommentDialog != null) {
                addCommentDialog.setSendButtonEnabled();
            }
            if (comment != null && !TextUtils.isEmpty(comment.getMsg())) {
                Tip.makeText(getActivity(), comment.getMsg()).show();
            } else {
                Tip.makeText(getActivity(), R.string.player_module_opt_fail).show();
            }
        }
        //评论成功后写入统计信息
        if (isAdd) {
            // The success statistic is sent only when the commented video's card is found and has
            // media.
            ICardItemView targetPosCardView = findSpecialCardItemByVideoId(comment.getVideoId(), mSquareRecyclerView);
            if (targetPosCardView != null && targetPosCardView.getCardDataItem() != null) {
                CardDataItemForPlayer cardDataItemForPlayer = (CardDataItemForPlayer) targetPosCardView.getCardDataItem();
                if (cardDataItemForPlayer != null) {
                    OseaVideoItem oseaVideoItem = cardDataItemForPlayer.getOseaMediaItem();
                    if (oseaVideoItem != null) {
                        Statistics.commentSuccess(oseaVideoItem.getVideoId(), oseaVideoItem.getContentId(), comment.getCmtId(), msg, 6, oseaVideoItem.getExpandPublicParamsForMediaItem());
                    }
                }
            }
        }
    }


    /**
     * Skipped when the fragment is detached.
     */
    protected void showTipWindow(String content) {
        if (getActivity() != null) {
            Tip.makeText(getActivity(), content).show();
        }
    }


    /**
     * True when mNavId is non-empty.
     */
    protected boolean isUseInViewPage() {
        return !TextUtils.isEmpty(mNavId);
    }

    /**
     * Sends command 14 with the comment to its video's card when that card is found.
     */
    public void updateFullSquarePlayCardViewItem(CommentBean comment) {
        if (comment != null && comment.getVideoId() != null) {
            ICardItemView targetPosCardView = findSpecialCardItemByVideoId(comment.getVideoId(), mSquareRecyclerView);

            if (targetPosCardView != null) {
                targetPosCardView.commandForCardItem(14, comment);
            }
        }
    }

    /**
     * Empty hook run after a successful comment; subclasses can override it.
     */
    public void onUserSendComment(CommentBean comment) {

    }


    /**
     * 视频的举报、删除、不再推荐
     */
    class VideoDislikeMoreDialogListenerImpl implements VideoDislikeMoreDialog.OnDislikeChoiceClickListener {

        @Override
        public void dismissDislickChoiceDialog() {

        }

        /**
         * Opens navigation target 6 with the report bundle; the key names must match those read by
         * the opened screen.
         */
        @Override
        public void reportTheVideo(String videoId, String contentId) {

            Bundle bundle = new Bundle();
            bundle.putInt("report_page_type", 1);
            bundle.putString("report_id", videoId);
            bundle.putString("content_id", contentId);
            bundle.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            UiNavDispatchProxy.shared().open(getContext(), 6, bundle);
            Statistics.onEventDeliverForAll("video_more_click_report");
        }

        /**
         * Asks for confirmation first; only the positive button sends the delete request.
         */
        @Override
        public void deleteTheVideo(final String videoId) {
            TipDialogHelper.showSimpleTipDialog(getActivity(), getString(R.string.pv_delete_my_video), getString(R.string.osml_share_delete_video), getString(R.string.osml_down_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Disposable disposable = ApiClient.getInstance().getApiService().deleteMineVideo(videoId).compose(RxHelp.<ServerDataSimpleResult>transformerServerDataForFlowable()).compose(RxHelp.applySchedulers_io2main_flowable()).subscribe(new Consumer<ServerDataSimpleResult>() {
                        @Override
                        public void accept(ServerDataSimpleResult serverDataSimpleResult) throws Exception {
                            // Only ret 1 with an attached activity counts as success; any other
                            // reply shows the failure tip.
                            if (serverDataSimpleResult != null && serverDataSimpleResult.getRet() == 1 && getActivity() != null) {
                                //当前全屏播放器界面仅剩唯一的视频,需要关闭动态播放界面
                                if (isInVideoDetailPage() && mWrapperAdapter.getItemCount() == 1) {
                                    getActivity().finish();
                                }
                                // The video's download task is removed as well.
                                DownloadContext.shared().getShortDownloadControllerExt().removeDownloadTaskAsync(videoId);

                                //进行Count -1的处理
                                if (PvUserInfo.getInstance().getInfo() != null
                                        && PvUserInfo.getInstance().getInfo().getStatistics() != null) {
                                    // The owned-video count is decremented but never below zero: 0
                                    // would give -1 and is stored as 0.
                                    int countCreate = PvUserInfo.getInstance().getInfo().getStatistics().getVideoNumOwn() - 1;
                                    PvUserInfo.getInstance().getInfo().getStatistics().setVideoNumOwn(countCreate < 0 ? 0 : countCreate);
                                }
                                // Other subscribers learn of the deletion through this event,
                                // tagged with the source page.
                                EventBus.getDefault().post(new VideoDeleteConfirmEvent(videoId, mUsedInWhichPage));
                            } else if (getActivity() != null) {
                                Tip.makeText(getActivity(), R.string.player_delete_mine_video_fail).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Request errors show the same failure tip while the activity exists.
                            if (getActivity() != null) {
                                Tip.makeText(getActivity(), R.string.player_delete_mine_video_fail).show();
                            }
                        }
                    });
                    // The request disposable is registered inside the positive-button handler,
                    // after the user confirmed.
                    addRxDestroy(disposable);

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The cancel button only dismisses the dialog.
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                }
            });


        }

        @Override
        public void recommendLess() {
            // 先判断网络状态
            if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
                return;
            }
            // 获取当前的播放器
            ICardItemView mCurrentPlayerView = getCurrentPlaySquare();
            if (mCurrentPlayerView == null) {
                return;
            }

            CardDataItemForPlayer cardDataItemForPlayer = (CardDataItemForPlayer) mCurrentPlayerView.getCardDataItem();
            if (cardDataItemForPlayer == null || cardDataItemForPlayer.getOseaMediaItem() == null) {
                return;
            }
            String videoId = cardDataItemForPlayer.getOseaMediaItem().getVideoId();
            String OseaId = cardDataItemForPlayer.getOseaMediaItem().getContentId();
            // Sends the reduce request with reason code "201" for the playing video; the reply
            // arrives in onReduceVideoComment.
            Disposable disposable = mSquareOptModel.reduceVideoRecommend(videoId, "201");
            addRxDestroy(disposable);
            // The posted DislikeEvent also reaches this fragment's onVideoDisLike, which stops
            // playback and removes the card.
            EventBus.getDefault().post(new DislikeEvent(videoId, OseaId, 6));
        }
    }


    private class CardListenerImpl extends CardListenerForSquarePlayImpl {

        /**
         * Card click handling for this fragment, built once by createCardEventListener.
         */
        CardListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        public void removeCardItem(CardDataItemForPlayer item) {

            // 移除对应的条目
            mCardAdapterForPlayer.removeCardItem(item);
            if (isInVideoDetailPage()) {
                // 详情页面，数据为空，直接退出
                if (mCardAdapterForPlayer.getItemCount() == 0) {
                    getActivity().finish();
                }
            }
        }

        @Override
        protected void back(CardDataItemForPlayer item) {
            // Back uses exit, so it only acts on the detail page.
            exit();
        }

        /**
         * 观看列表中 评论按钮触发
         *
         * @param cardDataItem
         * @param iCardItemView
         */
        @Override
        protected void addComment(CardDataItemForPlayer cardDataItem, ICardItemView iCardItemView) {
            // The card is stored before the dialog opens because sendUserInputContent reads it
            // when the user sends.
            tmpCardDataItemForPlayerForComment = cardDataItem;
            showInputCommentDialog();
        }

        // 展示评论实现
        @Override
        protected void showComment(CardDataItemForPlayer item) {
            // Forwards the video ids and shouldUpdateComment to the comment list; nothing happens
            // without the callback or media.
            if (mPlayerSquareDataFragmentCallback != null) {
                OseaVideoItem oseaMediaItem = item.getOseaMediaItem();
                if (oseaMediaItem != null) {
                    String videoId = oseaMediaItem.getVideoId();
                    String contentId = oseaMediaItem.getContentId();
                    String userId = oseaMediaItem.getUserId();
                    String impressionId = oseaMediaItem.getImpressionId();
                    mPlayerSquareDataFragmentCallback.showComment(videoId, contentId, impressionId, shouldUpdateComment, "", userId, false, null, oseaMediaItem);
                }
            }
        }

        @Override
        protected void footerClick() {
            // Sends a statistic, then opens the main activity.
            Statistics.onEventDeliverForAll("push_page_jump");
            PlayerModuleCooperation.getInstance().showMainActivity(getActivity());
        }

        @Override
        protected void optComment(CommentBean comment, int opType) {
            // Needs the presenter, a comment, and non-empty video and comment ids; the like-change
            // event is posted right away, before the server replies.
            if (mCommentPresenter != null && comment != null && !TextUtils.isEmpty(comment.getVideoId()) && !TextUtils.isEmpty(comment.getCmtId())) {
                Disposable disposable = mCommentPresenter.requestUpComment(comment.getVideoId(), comment, opType);
                addRxDestroy(disposable);
                EventBus.getDefault().post(new CommentLikeChangeEvent(comment.getCmtId(), opType));
            }
        }

        @Override
        protected void login(CardDataItemForPlayer item) {
            // Besides the parent's login handling, records the card owner so
            // checkUnhandledFollowEvent can follow after resume.
            super.login(item);
            if (item != null) {
                OseaVideoItem oseaVideoItem = item.getOseaMediaItem();
                if (oseaVideoItem != null && oseaVideoItem.getUserBasic() != null) {
                    mToFollowUId = oseaVideoItem.getUserBasic().getUserId();
                }
            }
        }

        @Override
        public void onSeekVideoProgress(int progress) {
            // The seek progress is forwarded to the outer player cooperation as command 12.
            mOuterSquarePlayCooperation.simpleCmd(12, progress);
        }

        @Override
        public void pendding2follow(int pos) {
            // Stores the adapter position that onLoginEvent sends command 9 to after login.
            AbsSquareDataFragment.this.pos = pos;
        }

        @Override
        protected void toggleFollow(CardDataItemForPlayer item, ICardItemView iCardItemView) {
            if (item == null || item.getOseaMediaItem() == null) {
                return;
            }
            // Without network only the local relation is flipped and no request is sent.
            if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
                if (item.getOseaMediaItem().getRelation() != null) {
                    item.getOseaMediaItem().getRelation().toggleFollow();
                }
                return;
            }

            // Not logged in: the relation is flipped, the position recorded for onLoginEvent, and
            // login started.
            if (!PvUserInfo.getInstance().isLogin() && getActivity() != null) {
                if (item.getOseaMediaItem().getRelation() != null) {
                    item.getOseaMediaItem().getRelation().toggleFollow();
                }
                pos = item.getIndexAtAdapter();
                UserImpl.getInstance().login(getActivity(), "login_from_follow", LoginStrategy.FOLLOW_TAB);
                return;
            }
            // A relation that reads not-followed sends followDel; otherwise, including a null
            // relation, followAdd is sent.
            OseaMediaRelation relation = item.getOseaMediaItem().getRelation();
            if (relation != null && !relation.isFollow()) {
                Disposable disposable = mSquareOptModel.followDel(item.getOseaMediaItem().getUserId());
                addRxDestroy(disposable);
            } else {
                Disposable disposable = mSquareOptModel.followAdd(item.getOseaMediaItem().getUserId());
                addRxDestroy(disposable);
            }
            // The statistic gets true when the relation is null or reads followed.
            StatisticsOnPlay.getInstance().userSubscribed(relation == null || relation.isFollow());

        }

        @Override
        protected void share(CardDataItemForPlayer item) {
            if (item == null) {
                return;
            }

            // Builds the share data from the media item and the current page, then opens the share
            // dialog.
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(item.getOseaMediaItem(), mUsedInWhichPage);
            UserImpl.getInstance().showShareDialog(getActivity(), shareBean);
            Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(mUsedInWhichPage));
            map.put("source", String.valueOf(item.getOseaMediaItem().getStatisticFromSource()));
            map.put("video_id", item.getOseaMediaItem().getVideoId());
            // show_on_top is "0" when the item is on top and "1" otherwise.
            map.put("show_on_top",item.isTop()?"0":"1");
            // Added last, so media parameters replace any earlier key with the same name.
            map.putAll(item.getOseaMediaItem().getExpandPublicParamsForMediaItem());
            Statistics.onEventDeliverForAll("share_click_btn",map);
        }

        @Override
        protected void toggleLike(CardDataItemForPlayer item, ICardItemView iCardItemView) {
            OseaVideoItem oseaVideoItem = item.getOseaMediaItem();
            if (oseaVideoItem != null && oseaVideoItem.getRelation() != null) {
                OseaMediaRelation relation = oseaVideoItem.getRelation();
                // A relation that reads not-favorited sends favoriteDel, otherwise favoriteAdd; a
                // missing owner or owner id is sent as an empty string.
                if (relation != null && !relation.isFavorite()) {
                    Disposable disposable = mSquareOptModel.favoriteDel(oseaVideoItem.getVideoId(), oseaVideoItem.getUserBasic() != null && oseaVideoItem.getUserBasic().getUserId() != null ? oseaVideoItem.getUserBasic().getUserId() : "");
                    addRxDestroy(disposable);
                } else {
                    Disposable disposable = mSquareOptModel.favoriteAdd(oseaVideoItem.getVideoId(), oseaVideoItem.getUserBasic() != null && oseaVideoItem.getUserBasic().getUserId() != null ? oseaVideoItem.getUserBasic().getUserId() : "");
                    addRxDestroy(disposable);
                }
                // The statistic gets true when the relation reads favorited.
                StatisticsOnPlay.getInstance().userFavorite(relation == null || relation.isFavorite());
            }

        }
    }

}
