/*
 * Implements a full-screen card in a vertically scrolled video feed. The card holds the player
 * container, a poster and cover layer, two overlay panels, a scrolling comment (danmaku)
 * controller, and follow, like, comment and share controls. Player callbacks reach
 * onPlayerEventSimpleChannel, which maps each event name to a numeric play() command. play()
 * resets, starts, pauses or resumes the scrolling comments and switches the poster and spinner;
 * the isVideoStartPlaying flag it sets later decides how playStatus handles status 100. Scroll
 * visuals go through setCoverAlpha while a drag is in progress and through animationForAlpha once
 * it settles, and user actions update the local video item before a card event goes to the host
 * through sendCardEvent.
 */
package com.fentafen.player.playercard.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelteno.view.sparkbutton.SparkButton;
import com.pelteno.view.sparkbutton.SparkEventListener;
import com.pelteno.view.toast.Tip;
import com.pelteno.view.view.MarqueeTextView;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.VideoDeleteClickEvent;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.player.friends.view.FriendCardOperationView;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.player.IRecyclerViewItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.ui.AbsUiPlayerTipLayer;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.AutoScrollViewController;
import com.fentafen.player.view.DoubleClickLikeView;
import com.fentafen.player.view.FullSquareVideoDislikeDialog;
import com.fentafen.utils.logger.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 沉浸式播放 - 方形容器
 */
@Deprecated
public abstract class AbsFullSquarePlayCardViewItem extends AbsPlayerCardItemView implements
    SparkEventListener, View.OnKeyListener, AutoScrollViewController.AutoScrollViewControllerCallback,
    FullSquareVideoDislikeDialog.OnDislikeChoiceClickListener ,IRecyclerViewItem, FriendViewClickListener{

    /**
     * Log tag for this view; the logging calls below write the same text as a literal instead of
     * using it.
     */
    private static final String TAG = "FullSquarePlayCardViewItem";

    /**
     * Public codes naming what triggered a card UI update: a scroll, an explicit play, own data
     * arriving, a load-more page, or a push or H5 entry.
     */
    public static final int UPDATE_CARD_VIEW_UI_FROM_SCROLL = 1;
    public static final int UPDATE_CARD_VIEW_UI_FROM_EXECUTE_PLAY = 2;
    public static final int UPDATE_CARD_VIEW_UI_FROM_ON_GET_SELF_DATA = 3;
    public static final int UPDATE_CARD_VIEW_UI_FROM_ON_LOAD_MORE_DATA = 4;
    public static final int UPDATE_CARD_VIEW_UI_FROM_PUSH_OR_H5 = 5;

    /**
     * Overlay modes read by animationForAlpha and setCoverAlpha. In animationForAlpha, top fades
     * in oseaOpBottomViewArea, bottom fades in OseaOpTopViewArea, only_cover keeps just the cover,
     * and none fades everything out; the cover is opaque for every mode except none.
     */
    public static final int show_cmd_none = 1;
    public static final int show_cmd_top = 2;
    public static final int show_cmd_bottom = 3;
    public static final int show_cmd_only_cover = 4;
    /**
     * Latest set built by animationForAlpha. It is cancelled and stripped of listeners before a
     * new one replaces it, so two sets never compete over the same alpha properties.
     */
    private AnimatorSet animatorForCover;


    protected FrameLayout mVideoContainer;
    protected TextView mDeleteTipTx;

    // 关注区域
    protected SubscribeFriendCombinationView mCombinationView;

    // 流动的评论区域
    protected AutoScrollViewController mAutoScrollViewController;

    /**
     * Shows like and comment counts. like, onAddComment and syncCommentNumOnCommentDelete call it
     * after changing the item's stat, so the number updates without reloading data.
     */
    protected FriendCardOperationView mOperationView;
    // 播放器
    protected FrameLayout playerContainer;
    // 用户图标
    protected ImageView userLogoImg;
    // 封面
    private View coverView;
    /**
     * 封面上的视频截图
     */
    private ImageView posterImg;
    /**
     * Info panel driven by the top and bottom modes. initUi does not bind it, so every use in this
     * class checks it for null first.
     */
    protected View oseaOpBottomViewArea;
    /**
     * Bound in initUi to the layout's player_module_player_bottom_area view despite its field
     * name; showOrHideBottomContent drives it together with the video title marquee.
     */
    private View OseaOpTopViewArea;

    /**
     * Loading spinner; every change goes through showOrHideLoading.
     */
    private ProgressBar osea_player_tip_loading_pb;
    private MarqueeTextView videoNameTx;
    private TextView mCoinTx;

    /**
     * Set true by play command 5 (prepared) and false by commands 2 and 6. Status 100 in
     * playStatus reads it to choose between only hiding the poster and showing the full idle
     * layout.
     */
    protected boolean isVideoStartPlaying;
    // 用户授权登录后 重新点赞
    protected boolean reLikeAfterUserLogin = false;

    /**
     * Inflated from a ViewStub by showDoubleClickLikeGuide and cleared by
     * hideDoubleClickLikeGuide; null means no guide is on screen.
     */
    private DoubleClickLikeView mDoubleClickLikeView;
    /**
     * When true, like refuses to add a new like and shows the limit tip instead; removing an
     * existing like is still allowed.
     */
    protected boolean isDeleted = false;
    /**
     * Chooses which text showLimitTip shows: the region-limit message when true, the deleted
     * message otherwise.
     */
    protected boolean isRegionLimist = false;
    /**
     * dislike dialog
     */
    FullSquareVideoDislikeDialog dislikeDialog;

    /**
     * All three constructors only delegate to the superclass.
     */
    public AbsFullSquarePlayCardViewItem(Context context) {
        super(context);
    }

    public AbsFullSquarePlayCardViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsFullSquarePlayCardViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the user's own new comment to the scrolling controller only if it belongs to the video
     * now on this card, compared by video id. A comment for another video, or one with a null id,
     * is dropped without notice.
     */
    public void addSingleSelfDanmaku(CommentBean commentBean) {
        if (mAutoScrollViewController != null
            && commentBean != null
            && commentBean.getVideoId() != null
            && mCardDataItem != null
            && mCardDataItem.getRealPerfectVideo() != null
            && TextUtils.equals(commentBean.getVideoId(), mCardDataItem.getRealPerfectVideo().getVideoId())) {
            // 当前弹幕内容
            mAutoScrollViewController.addCommentAndAutoStart(commentBean);
        }
    }

    /**
     * Builds but does not start an AnimatorSet that fades the cover and both panels together to
     * the alphas chosen by show; the caller starts it. A panel about to fade in is made VISIBLE
     * first so the fade can be seen, while a fading panel stays VISIBLE at alpha 0. Example:
     * show_cmd_bottom gives cover 1, oseaOpBottomViewArea 0 and OseaOpTopViewArea 1.
     */
    @Override
    public Animator animationForAlpha(int show) {
        DebugLog.d("FullSquarePlayCardViewItem", "BottomViewArea TopViewArea " + hashCode() + "; show = " + show);
        // Drop the previous set first so a stale animation cannot finish after this one and
        // overwrite the new alphas.
        if (animatorForCover != null) {
            animatorForCover.cancel();
            animatorForCover.removeAllListeners();
            animatorForCover = null;
        }

        ObjectAnimator coverAlpha = null;
        if (coverView != null) {
            boolean coverAlphaShow = (show == show_cmd_top || show == show_cmd_bottom || show == show_cmd_only_cover);
            coverAlpha = ObjectAnimator.ofFloat(coverView, "alpha", coverAlphaShow ? 1f : 0f);
        }

        ObjectAnimator bottomAlpha = null;
        if (oseaOpBottomViewArea != null) {
            boolean bottomAlphaShow = (show == show_cmd_top);
            if (oseaOpBottomViewArea.getVisibility()
                != View.VISIBLE && bottomAlphaShow) {
                oseaOpBottomViewArea.setVisibility(View.VISIBLE);
            }
            bottomAlpha = ObjectAnimator.ofFloat(oseaOpBottomViewArea, "alpha", bottomAlphaShow ? 1f : 0f);
        }

        ObjectAnimator topAlpha = null;
        if (OseaOpTopViewArea != null) {
            boolean topAlphaShow = (show == show_cmd_bottom);
            if (OseaOpTopViewArea.getVisibility() != View.VISIBLE
                && topAlphaShow) {
                OseaOpTopViewArea.setVisibility(View.VISIBLE);
            }
            topAlpha = ObjectAnimator.ofFloat(OseaOpTopViewArea, "alpha", topAlphaShow ? 1f : 0f);
        }
        // Only non-null animators join the set, so a missing view just drops out; with all three
        // views absent the set is empty.
        List<Animator> list = new ArrayList<>();
        if (coverAlpha != null) {
            list.add(coverAlpha);
        }
        if (bottomAlpha != null) {
            list.add(bottomAlpha);
        }
        if (topAlpha != null) {
            list.add(topAlpha);
        }
        animatorForCover = new AnimatorSet();
        animatorForCover.playTogether(list);

        return animatorForCover;
    }

    /**
     * Returns how much of the player container, from 0 to 100, lies between the window top and 200
     * px above the screen bottom. A zero height returns 0 early and avoids dividing by zero.
     * Example with height 1000 and band end 1720: a top at 1200 gives (1720-1200)*100/1000 = 52, a
     * top at -300 gives (-300+1000)*100/1000 = 70, and a top below 1720 stays 0.
     */
    @Override
    public int calculationItemDisplayPercent() {
        if (playerContainer == null || playerContainer.getHeight() <= 0) {
            return 0;
        }
        int height = playerContainer.getHeight();
        int[] location = new int[2];
        playerContainer.getLocationInWindow(location);
        //location[1] > = 0时 表示播放器播放区域在展示范围内，此时计算方式为可见高度计算， 否则计算已经划出展示区域的高
        int displayHeight = Constants.getScreenHeight() - 200;
        float percent = 0f;
        if (location[1] >= 0) {
            if (location[1] <= displayHeight) {
                // Ending strictly above the band end counts as fully visible; an exact fit falls
                // through to the formula, which also gives 100.
                if (location[1] + height < displayHeight) {
                    percent = 100;
                } else {
                    percent = (int) ((displayHeight - location[1]) * 100f / height);
                }
            }
        } else if (location[1] < 0) {
            percent = (int) ((location[1] + height) * 100f / height);
        }
        Log.d("calculation", "calculationItemDisplayPercent : " + (int) percent);
        return (int) percent;
    }

    /**
     * Returns the player container's height, or 0 before it has been laid out.
     */
    @Override
    public int getDisplayHitHeigh() {
        if (playerContainer == null || playerContainer.getHeight() <= 0) {
            return 0;
        }
        return playerContainer.getHeight();
    }

    /**
     * The player container also serves as the anchor for a floating player.
     */
    @Override
    public View getFloatPlayerAnchorView() {
        return playerContainer;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_full_screen_square;
    }

    /**
     * Uses the hit rect of the whole card, not just the player container.
     */
    public void getPlayHitRect(Rect outRect) {
        getHitRect(outRect);
    }

    /**
     * Binds child views from the layout and wires the like area click and the scrolling comment
     * callback to this card. findViewById returns null for an id missing from the inflated layout,
     * hence the null checks.
     */
    @Override
    protected void initUi() {
        // Forces the card to fill its parent in both directions, so each card takes a full screen
        // in the list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDeleteTipTx = findViewById(R.id.friend_article_delete_tx);
        mVideoContainer = findViewById(R.id.video_container);
        mCombinationView = findViewById(R.id.friend_user_info_area);
        mOperationView = findViewById(R.id.friend_base_info_layout);
        playerContainer = findViewById(R.id.player_container);
        mPlayerVideoRecommendReasonTx = findViewById(R.id.player_video_recommend_reason_tv);
        coverView = findViewById(R.id.osp_player_square_cover_view);
        posterImg = findViewById(R.id.osp_player_square_poster_img);
        OseaOpTopViewArea = findViewById(R.id.player_module_player_bottom_area);
        osea_player_tip_loading_pb = findViewById(R.id.osp_player_tip_loading_pb);
        mCoinTx = findViewById(R.id.player_module_player_coin);
        View likeLy = findViewById(R.id.player_module_player_like_ly);
        if (likeLy != null) {
            likeLy.setOnClickListener(this);
        }
        videoNameTx = findViewById(R.id.player_module_player_video_name_tx);

        // The scrolling comment controller is a view found by id, and this card registers as its
        // callback.
        mAutoScrollViewController = findViewById(R.id.friends_auto_scroll_comment_ctr);
        if (mAutoScrollViewController != null) {
            mAutoScrollViewController.setAutoScrollViewControllerCallback(this);
        }
    }

    /**
     * Always false here; a subclass can override it to mark itself as a footer.
     */
    protected boolean isFootView() {
        return false;
    }

    @Override
    public boolean isVideoStartPlaying() {
        return isVideoStartPlaying;
    }

    /**
     * Raises the local comment count by one and redraws the counter. It does nothing when no user
     * is logged in, or when the card has no data or no stat.
     */
    public void onAddComment() {
        if (PlayerModuleCooperation.getInstance().getLoginUserInfo() == null) {
            return;
        }
        if (mCardDataItem == null) {
            return;
        }
        OseaVideoItem video = mCardDataItem.getOseaMediaItem();
        if (video != null && video.getStat() != null) {
            video.getStat().setCommentNum(video.getStat().getCommentNum() + 1);
            if (mOperationView != null) {
                mOperationView.updateComment(video);
            }
        }
    }

    /**
     * Handles operation-view clicks by numeric type: 1 and 3 toggle follow and send the follow
     * event, 2 opens the user page, 4 shares, 5 likes after a login check, 6 opens the comment
     * list or the input box, and 7 posts a delete event on the EventBus.
     */
    @Override
    public void onClickType(int type) {
        switch (type) {
            case 1:
            case 3:
                // The relation is flipped before the event goes out, so listeners see the new
                // follow state; with no relation, only the event is sent.
                if (getCardDataItem() != null
                    && getCardDataItem().getOseaMediaItem() != null
                    && getCardDataItem().getOseaMediaItem().getRelation() != null) {
                    getCardDataItem().getOseaMediaItem().getRelation().toggleFollow();
                }
                sendCardEvent(CardEventParamsForPlayer.cardEvent_toggle_follow);
                break;
            case 2:
                sendCardEvent(CardEventParamsForPlayer.cardEvent_show_user);
                break;
            case 4:
                sendCardEvent(CardEventParamsForPlayer.cardEvent_share);
                Statistics.onEventDeliverForAll("bf_share");
                break;
            case 5:
                // When no user is logged in, checkIfUserLogin queues the like for after login and
                // returns false, so nothing is liked now.
                if (checkIfUserLogin(true)) {
                    like(false);
                }
                break;
            case 6:
                // The comment list opens only when the count is positive; otherwise the comment
                // input box opens.
                if (getCardDataItem() != null
                    && getCardDataItem().getOseaMediaItem() != null
                    && getCardDataItem().getOseaMediaItem().getStat() != null
                    && getCardDataItem().getOseaMediaItem().getStat().getCommentNum() > 0) {
                    sendCardEvent(CardEventParamsForPlayer.cardEvent_show_comment);
                } else {
                    sendCardEvent(CardEventParamsForPlayer.cardEvent_input_comment);
                }
                Statistics.onEventDeliverForAll("bf_plicon");
                break;
            case 7:
                // The event carries the video id and its statistics source, so a subscriber can
                // delete the right video.
                EventBus.getDefault().post(new VideoDeleteClickEvent(getCardDataItem().getOseaMediaItem().getVideoId(),
                    getCardDataItem().getOseaMediaItem().getStatisticFromSource()));
                break;
            default:
                break;
        }
    }

    /**
     * Wraps a comment like or unlike into a comment_up_down card event, with arg1 set to 1 for a
     * like and 2 otherwise.
     */
    @Override
    public void onOptComment(CommentBean commentBean, boolean isLike) {
        CardEventParamsForPlayer extras = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_comment_up_down);
        extras.setArg1(isLike ? 1 : 2);
        extras.setCommentBean(commentBean);
        sendCardEvent(extras);
    }

    /**
     * Translates player event names into play() commands: prepare 5, start 9, pause 10, complete
     * 3, error 6. Buffering goes to onBuffer and progress to updatePlayProgress. The event is then
     * still passed to the superclass, and its result is returned.
     */
    @Override
    public Message onPlayerEventSimpleChannel(String event, int arg1, int arg2, Message extras) {
        switch (event) {
            case "onPrepare":
                play(5);
                break;
            case "onStart":
                play(9);
                break;
            case "onPause":
                play(10);
                break;
            case "onBuffer":
                onBuffer(arg1 == 1);
                break;
            case "onPlayProgressChange":
                updatePlayProgress(arg1, arg2);
                break;
            case "onComplete":
                play(3);
                break;
            case "onError":
                play(6);
                break;
            case "onPlayerTipLayerShow"://播放器提示浮层内容即将开始显示
                // A tip layer other than Loading or WaitingPlay hides the poster and spinner
                // through command. A Loading layer shows the spinner instead, and WaitingPlay
                // changes nothing.
                if (extras != null && extras.obj instanceof AbsUiPlayerTipLayer.TipLayerType) {
                    AbsUiPlayerTipLayer.TipLayerType type = (AbsUiPlayerTipLayer.TipLayerType) extras.obj;
                    if (type != AbsUiPlayerTipLayer.TipLayerType.Loading &&
                        type != AbsUiPlayerTipLayer.TipLayerType.WaitingPlay) {
                        command(CMD_PLAY_TIP_LAYER_SHOW);
                    }
                    if (type == AbsUiPlayerTipLayer.TipLayerType.Loading) {
                        showOrHideLoading(true);
                    }
                }
                break;
            default:
                break;
        }
        return super.onPlayerEventSimpleChannel(event, arg1, arg2, extras);
    }

    /**
     * A spark button tap counts as a like and goes through the same login gate as click type 5;
     * isChecked is not consulted.
     */
    @Override
    public void onSparkButtonClickEvent(SparkButton button, ImageView imageView, boolean isChecked) {
        if (checkIfUserLogin(true)) {
            like(false);
        }
    }

    /**
     * Records a card click first, then maps the clicked view id to a card event and a statistics
     * key.
     */
    @Override
    public void onViewClick(View v) {
        Statistics.onCardClick(getCardDataItem());
        if (v.getId() == R.id.player_module_player_back_arrow_img) {
            sendCardEvent(CardEventParamsForPlayer.cardEvent_back);
            Statistics.onEventDeliverForAll("bf_back");
        } else if (v.getId() ==
            R.id.player_module_player_more_dot_img) {
            sendCardEvent(CardEventParamsForPlayer.cardEvent_more);
            Statistics.onEventDeliverForAll("bf_more");
        } else if (v.getId() ==
            R.id.player_module_player_user_icon || v.getId()
            == R.id.player_module_player_user_name_tx) {
            // Plays a short scale bounce on the avatar before the user page event goes out.
            onClickTabAnim(userLogoImg);
            sendCardEvent(CardEventParamsForPlayer.cardEvent_show_user);
            Statistics.onEventDeliverForAll("bf_tx");

        } else if (v.getId() ==
            R.id.player_module_player_comment_tx || v.getId()
            == R.id.player_module_player_comment_img) {
            // Unlike onClickType, the list also opens when the count is zero but the scrolling
            // controller already holds comments; only with neither does the input box open.
            if (getCardDataItem() != null
                && getCardDataItem().getOseaMediaItem() != null
                && getCardDataItem().getOseaMediaItem().getStat() != null
                && getCardDataItem().getOseaMediaItem().getStat().getCommentNum() > 0) {
                sendCardEvent(CardEventParamsForPlayer.cardEvent_show_comment);
            } else {
                if (mAutoScrollViewController != null && mAutoScrollViewController.hasData()) {
                    sendCardEvent(CardEventParamsForPlayer.cardEvent_show_comment);
                } else {
                    sendCardEvent(CardEventParamsForPlayer.cardEvent_input_comment);
                }
            }
            Statistics.onEventDeliverForAll("bf_plicon");
        } else if (v.getId() ==
                        R.id.player_module_player_share_img ||v.getId() ==
                        R.id.player_module_player_wallet) {


            // The wallet flag only adds an extra statistics event; any exception while reading it
            // is caught, so the share event below still goes out.
            try {
                if (getCardDataItem().getOseaMediaItem().isWallet){

                    new StatisticsRecoder().onEvent("share_hb")
                                    .p("click").record();
                }}catch (Exception e){}
            sendCardEvent(CardEventParamsForPlayer.cardEvent_share);
            Statistics.onEventDeliverForAll("bf_share");
        }
    }

    /**
     * Applies one player command across three switches in turn and returns the player container,
     * where the caller attaches the player view. Commands 1 and 2 clear the container and reset
     * the comment controller; 2 also restores poster and cover, and 1 shows scrolling comments
     * when allowed. Commands 9 and 10 resume and pause comments, 2 and 6 mark playback stopped,
     * and 5 marks it started, fades the poster and starts comments.
     */
    @Override
    public ViewGroup play(int cmd) {
        if (DebugLog.isDebug()) {
            DebugLog.d("playStatus", "play hashCode = " + hashCode() + "; cmd = " + cmd);
        }
        hideUpMoveTipStatus();
        switch (cmd) {
            case 1:
            case 2:
                // Clearing here detaches any previous player view before a new one is attached to
                // the returned container.
                playerContainer.removeAllViews();
                if (mAutoScrollViewController != null) {
                    String videoId = null;
                    // Comments start hidden when the video's stat reports zero or fewer comments;
                    // a missing stat leaves them shown.
                    boolean hideDanMu = false;
                    if (mCardDataItem != null && mCardDataItem.getRealPerfectVideo() != null) {
                        videoId = mCardDataItem.getRealPerfectVideo().getVideoId();
                        hideDanMu = mCardDataItem.getRealPerfectVideo().getStat() != null
                            && mCardDataItem.getRealPerfectVideo().getStat().getCommentNum() <= 0;
                    }
                    mAutoScrollViewController.reset(videoId, hideDanMu);
                }
                if (cmd != 1) {
                    showPosterImage();
                    showOrHideCoverView(true);
                    showOrHideVolumeImg(false);
                }
                break;
        }
        // Separate switches let one command act in several blocks; for example, 2 resets the
        // controller above and also clears the playing flag below.
        switch (cmd) {
            case 1:
                if (PlayerExtrasBusiness.allowDanMu() && mAutoScrollViewController != null) {
                    mAutoScrollViewController.showScrollCommentView();
                }
                break;
        }

        switch (cmd) {
            case 10:
                if (mAutoScrollViewController != null) {
                    mAutoScrollViewController.pause();
                }
                break;
            case 9:
                if (mAutoScrollViewController != null) {
                    mAutoScrollViewController.resume();
                }
                break;
            case 6:
            case 2:
                isVideoStartPlaying = false;
                showOrHideLoading(false);
                dismissCommentOperateWindow();
                hideDoubleClickLikeGuide();

                break;
            // Prepared: the poster fades out over 300 ms instead of vanishing at once, revealing
            // the video.
            case 5:
                isVideoStartPlaying = true;
                animationHidePosterImage();
                showOrHideLoading(false);
                if (mAutoScrollViewController != null) {
                    mAutoScrollViewController.start();
                }
                // After start, comments are shown again only if the controller reports that its
                // data must be rechecked on prepare.
                if (PlayerExtrasBusiness.allowDanMu()
                    && (mAutoScrollViewController != null
                    && mAutoScrollViewController.shouldReCheckRequestCommentDataOnPlayPrepare())) {
                    mAutoScrollViewController.showScrollCommentView();
                }
                break;
        }
        return playerContainer;
    }

    /**
     * Empty in this class; a subclass can override it.
     */
    protected void showRedpack(OseaVideoItem cardDataItem) {

    }

    /**
     * Empty in this class, so binding card data to views is left to subclasses.
     */
    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {

    }

    /**
     * Sets panels, poster, cover and spinner for a numeric status; scrollState 1 becomes the
     * second flag of the two panel helpers, which do not read it. Status 1000 hides both panels
     * and shows poster and cover, 99 shows OseaOpTopViewArea, 101 shows oseaOpBottomViewArea, and
     * 100 clears the cover and, once playback has started, only hides the poster.
     */
    protected void playStatus(int playStatus, int scrollState, int cmd) {
        if (DebugLog.isDebug()) {
            DebugLog.d("playStatus",
                "hashCode = " + hashCode() + "; status = " + playStatus + ";from = " + scrollState
                    + ";where = " + cmd);
        }
        switch (playStatus) {
            case 1000:
                showOrHideVideoInfoArea(false, scrollState == 1);
                showOrHideBottomContent(false, scrollState == 1);
                showPosterImage();
                showOrHideCoverView(true);
                showOrHideVolumeImg(false);
                showOrHideLoading(false);
                break;
            case 99:
                showOrHideVideoInfoArea(false, scrollState == 1);
                showOrHideBottomContent(true, scrollState == 1);
                showOrHideCoverView(true);
                showPosterImage();
                showOrHideVolumeImg(false);
                showOrHideLoading(false);
                break;
            case 100:
                if (coverView != null) {
                    coverView.setAlpha(0f);
                }
                if (isVideoStartPlaying) {
                    if (posterImg != null) {
                        posterImg.setVisibility(View.GONE);
                    }
                } else {
                    showOrHideVideoInfoArea(false, scrollState == 1);
                    showOrHideBottomContent(false, scrollState == 1);
                    showPosterImage();
                    showOrHideVolumeImg(true);
                    // Within status 100 before playback starts, the spinner appears only when cmd
                    // is 2.
                    showOrHideLoading(cmd == 2);
                }
                break;
            case 101:
                showOrHideVideoInfoArea(true, scrollState == 1);
                showOrHideBottomContent(false, scrollState == 1);
                showOrHideCoverView(true);
                showPosterImage();
                showOrHideVolumeImg(false);
                showOrHideLoading(false); // 暂停时 载入图标应该隐藏
                break;
        }
    }

    /**
     * Opens the report page through the navigation proxy with route 6 and a bundle holding the
     * video and content ids and the report item array. The dislike dialog is closed in every case,
     * and a report statistic follows when there is a video.
     */
    @Override
    public void reportTheVideo(String item, String reason) {
        OseaVideoItem videoItem = getCardDataItem().getRealPerfectVideo();
        if (videoItem != null){
            Bundle bundle = new Bundle();
            // The receiving page reads these Bundle keys by name, so each must stay spelled
            // exactly as written here.
            bundle.putInt("report_page_type", 1);
            bundle.putString("report_id", videoItem.getVideoId());
            bundle.putString("content_id", videoItem.getContentId());
            bundle.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            UiNavDispatchProxy.shared().open(getContext(), 6, bundle);
        }
        dismissCommentOperateWindow();
        if (videoItem != null) {
            Statistics.sendVideoReportStatistic(videoItem.getVideoId());

        }
    }

    /**
     * Sends the chosen not-interested reason together with the video id, content id and the card's
     * extra control flag. It then closes the dialog and records a dislike statistic. The context
     * is cast to Activity, so the card must be hosted in an Activity.
     */
    @Override
    public void dislikeReasonId(String reasonId) { // 不感兴趣
        OseaVideoItem videoItem = getCardDataItem().getRealPerfectVideo();
        if (videoItem != null) {
            PlayerModuleCooperation.getInstance()
                .haveNoInterestInVideo((Activity)getContext(), videoItem.getVideoId(),
                    videoItem.getContentId(), getCardDataItem().getExtraCtrlFlag(), reasonId);
        }
        dismissCommentOperateWindow();
        if (videoItem != null) {
            Statistics.sendVideoDislikeStatistic(videoItem.getVideoId(), reasonId);
        }

    }

    /**
     * Applies a drag-driven alpha, clamped to the range 0 to 1. The cover follows it only for top
     * when not head-or-foot, bottom when head-or-foot, or none. Panels fade in at half the alpha,
     * so a full drag reaches 0.5, and the panel on the opposite side is set GONE.
     */
    @Override
    public void setCoverAlpha(float alpha, int show, boolean headOrFoot) {
        if (alpha < 0) {
            alpha = 0f;
        } else if (alpha > 1f) {
            alpha = 1f;
        }
        if ((show == show_cmd_top && !headOrFoot) ||
            (show == show_cmd_bottom && headOrFoot)
            || show == show_cmd_none) {
            if (coverView != null) {
                coverView.setAlpha(alpha);
            }
        }

        // In mode none, head-or-foot shows OseaOpTopViewArea and hides the other panel; otherwise
        // oseaOpBottomViewArea shows unless the card sits at adapter index 0.
        if (show == show_cmd_none) {//center
            //top
            if (headOrFoot) {
                if (OseaOpTopViewArea != null) {
                    // A hidden panel is set to alpha 0 before becoming VISIBLE, so it never shows
                    // one frame at its old alpha.
                    if (OseaOpTopViewArea.getVisibility() !=
                        View.VISIBLE) {
                        OseaOpTopViewArea.setAlpha(0f);
                        OseaOpTopViewArea.setVisibility(View.VISIBLE);
                    }
                    OseaOpTopViewArea.setAlpha(alpha / 2f);
                }
                if (oseaOpBottomViewArea != null) {
                    oseaOpBottomViewArea.setVisibility(View.GONE);
                    if (DebugLog.isDebug()) {
                        DebugLog
                            .d("FullSquarePlayCardViewItem",
                                "TopViewArea " + hashCode() + "; show = " +
                                    "setCoverAlpha center");
                    }
                }
            } else {
                // The first item, at index 0, never shows oseaOpBottomViewArea during a center
                // drag; a missing data item is treated as not first.
                if (mCardDataItem == null || mCardDataItem.getIndexAtAdapter() != 0) {
                    if (oseaOpBottomViewArea != null) {
                        if (oseaOpBottomViewArea.getVisibility() != View.VISIBLE) {
                            oseaOpBottomViewArea.setAlpha(0f);
                            oseaOpBottomViewArea.setVisibility(View.VISIBLE);
                        }
                        oseaOpBottomViewArea.setAlpha(alpha / 2f);
                    }
                }
                if (OseaOpTopViewArea != null) {
                    OseaOpTopViewArea.setVisibility(View.GONE);
                    if (DebugLog.isDebug()) {
                        DebugLog.d("FullSquarePlayCardViewItem",
                                        "BottomViewArea " + hashCode()
                                                        + "; show = " + "setCoverAlpha center");
                    }
                }
            }
            if (OseaOpTopViewArea != null && headOrFoot) {
                if (OseaOpTopViewArea.getVisibility() !=
                    View.VISIBLE) {
                    OseaOpTopViewArea.setAlpha(0f);
                    OseaOpTopViewArea.setVisibility(View.VISIBLE);
                }
                OseaOpTopViewArea.setAlpha(alpha / 2f);
            }
        } else if (show == show_cmd_top || show ==
            show_cmd_only_cover) {//top
            // Top and only_cover act alike and only when not head-or-foot: OseaOpTopViewArea fades
            // in at half alpha and the other panel is hidden.
            if (!headOrFoot) {
                if (OseaOpTopViewArea != null) {
                    if (OseaOpTopViewArea.getVisibility() != View.VISIBLE) {
                        OseaOpTopViewArea.setAlpha(0f);
                        OseaOpTopViewArea.setVisibility(View.VISIBLE);
                    }
                    OseaOpTopViewArea.setAlpha(alpha / 2f);
                }
                if (oseaOpBottomViewArea != null) {
                    oseaOpBottomViewArea.setVisibility(View.GONE);
                    if (DebugLog.isDebug()) {
                        DebugLog.d("FullSquarePlayCardViewItem",
                            "TopViewArea " + hashCode() + "; show = setCoverAlpha top");
                    }
                }
            }
        } else if (show == show_cmd_bottom || show == 5) {//bottom
            // Bottom, and the value 5, act only when head-or-foot: oseaOpBottomViewArea fades in
            // at half alpha and OseaOpTopViewArea is hidden.
            if (headOrFoot) {
                if (oseaOpBottomViewArea != null) {
                    if (oseaOpBottomViewArea.getVisibility() !=
                        View.VISIBLE) {
                        oseaOpBottomViewArea.setAlpha(0f);
                        oseaOpBottomViewArea.setVisibility(View.VISIBLE);
                    }
                    oseaOpBottomViewArea.setAlpha(alpha / 2f);
                }
                if (OseaOpTopViewArea != null) {
                    OseaOpTopViewArea.setVisibility(View.GONE);
                    if (DebugLog.isDebug()) {
                        DebugLog.d("FullSquarePlayCardViewItem",
                            "BottomViewArea " + hashCode() + "; show = " +
                                "setCoverAlpha P_bottom " + "P_bottom_bottom");
                    }
                }
            }
        }
    }

    /**
     * Empty here, as is stopGestureSlideUpGuideAnim; onDetachedFromWindow still calls the stop
     * hook, so an override can end its animation there.
     */
    public void showGestureSlideUpGuideAnim() {

    }

    /**
     * Counterpart of addSingleSelfDanmaku: removes the comment from the controller's queue only
     * when its video id matches the current video.
     */
    public void deleteSingleSelfDanmaku(CommentBean commentBean) {
        if (mAutoScrollViewController != null
            && commentBean != null
            && commentBean.getVideoId() != null
            && mCardDataItem != null
            && mCardDataItem.getRealPerfectVideo() != null
            && TextUtils.equals(commentBean.getVideoId(), mCardDataItem.getRealPerfectVideo().getVideoId())) {
            // 当前弹幕隐藏
            mAutoScrollViewController.deleteCommentFromQueue(commentBean);
        }
    }

    /**
     * Stops the guide animation after the base class has handled the detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopGestureSlideUpGuideAnim();
    }

    public void stopGestureSlideUpGuideAnim() {

    }



    /**
     * 增加或取消关注
     */
    private void follow(boolean isFollow) {
        // Toggles follow for the card's video. It returns at once when the network is down, and
        // asks the host to log in when no user is present. Otherwise it flips the local relation,
        // creating one if absent, and sends the follow event.
        if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
            return;
        }
        if (PlayerModuleCooperation.getInstance().getLoginUserInfo() == null) {
            sendCardEvent(CardEventParamsForPlayer.cardEvent_login);
            return;
        }
        OseaVideoItem item = mCardDataItem.getOseaMediaItem();
        OseaMediaRelation relation = item.getRelation();
        if (relation == null) {
            relation = new OseaMediaRelation();
            item.setRelation(relation);
        }
        boolean change = relation.isFollow() ? false : true;
        relation.setFollow(change);
        sendCardEvent(CardEventParamsForPlayer.cardEvent_toggle_follow);
    }

    /**
     * Refreshes the like state in the operation view when data and relation exist; otherwise
     * resets that view to its defaults.
     */
    protected void updateRelation() {
        if (mCardDataItem != null &&
            mOperationView != null && mCardDataItem.getOseaMediaItem() != null && mCardDataItem.getOseaMediaItem().getRelation() != null) {
            final OseaVideoItem oseaVideoItem = mCardDataItem.getOseaMediaItem();
            mOperationView.updateUpDown(oseaVideoItem);
        } else {
            if (mOperationView != null) {
                mOperationView.resetDefault();
            }
        }
    }

    /**
     * Returns true when logged in, or when not logged in but action is false. With action true and
     * no login, it stores a delayed action with command 4, the card's adapter index, the card
     * itself, the current nav id and the page. It then starts login with request 8 and the like
     * strategy and returns false.
     */
    protected boolean checkIfUserLogin(boolean action) {
        boolean isLogin = PvUserInfo.getInstance().isLogin();
        if (!isLogin && action) {
            UserImpl.getInstance().addDelayActionInfo(
                new UserImpl.DelayActionInfo().setArg(getCardDataItem().getIndexAtAdapter())
                    .setObject(getCardDataItem())
                    .setExtra(GlobalDeliverDataHolder.getInstance().navId)
                    .setCmd(4)
                    .setFromSource(getCardDataItem().getOseaMediaItem().getCurrentPage()));
            UserImpl.getInstance().loginForResult((Activity)getContext(), 8, "login_from_like",
                LoginStrategy.LIKE);
            return false;
        }
        return true;
    }

    /**
     * Toggles the like locally and reports it; nothing happens offline, and a deleted video can
     * only be unliked. The favorite count moves by one with the new state, so 10 becomes 11 on a
     * like and 9 on an unlike. The view redraws, the toggle event goes to the host, and a
     * statistic carries page, source, ids, op 1 or 2, and the item's expand params.
     */
    protected void like(boolean dispatch) { // 赞
        if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
            return;
        }
        OseaVideoItem item = mCardDataItem.getOseaMediaItem();
        OseaMediaRelation relation = item.getRelation();
        // A missing relation or stat is created on the item itself, so later reads of the item get
        // non-null values.
        if (relation == null) {
            relation = new OseaMediaRelation();
            item.setRelation(relation);
        }
        if (!relation.isFavorite() && isDeleted) {
            showLimitTip();
            return;
        }
        relation.setFavorite(relation.isFavorite() ? false : true);
        if (item.getStat() == null) {
            item.setStat(new OsaeMediaStat());
        }
        int likeNum = item.getStat().getFavoriteNum() + (relation.isFavorite() ? 1 : -1);
        item.getStat().setFavoriteNum(likeNum);

        if (mOperationView != null) {
            mOperationView.updateUpDown(item);
        }
        sendCardEvent(CardEventParamsForPlayer.cardEvent_toggle_like); //点赞事件
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page", String.valueOf(mCardDataItem.getExtraCtrlFlag()));
        paramsMap.put("source", String.valueOf(mCardDataItem.getOseaMediaItem().getStatisticFromSource()));
        paramsMap.put("video_id", mCardDataItem.getOseaMediaItem().getVideoId());
        paramsMap.put("content_id", mCardDataItem.getOseaMediaItem().getContentId());
        paramsMap.put("op", relation.isFavorite() ? "1" : "2");
        paramsMap.putAll(mCardDataItem.getOseaMediaItem().getExpandPublicParamsForMediaItem());
        Statistics.sendFavoriteClickInPlayer(paramsMap, relation.isFavorite(), dispatch);
    }

    /**
     * The context is cast to Activity for the tip, so this also needs an Activity host.
     */
    protected void showLimitTip() {
        Tip.makeText((Activity)getContext(),
                        getContext().getString(isRegionLimist ? R.string.friend_article_region_limit : R.string.friend_article_delete))
                        .show();
    }

    private void showOrHideVolumeImg(boolean show) {
    }

    /**
     * Cancels a running fade before making the poster visible. Cancelling also fires the fade's
     * end listener, which sets GONE, so this must run first for the poster to end up VISIBLE at
     * alpha 1.
     */
    private void showPosterImage() {
        if (animatorForPosterImage != null) {
            animatorForPosterImage.cancel();
        }
        if (posterImg != null) {
            posterImg.clearAnimation();
            posterImg.setVisibility(View.VISIBLE);
            posterImg.setAlpha(1f);
        }
    }

    /**
     * Instant hide used when a tip layer appears; alpha goes back to 1, so a later show needs no
     * reset.
     */
    private void hidePosterImage() {
        if (animatorForPosterImage != null) {
            animatorForPosterImage.cancel();
        }
        if (posterImg != null) {
            posterImg.setVisibility(View.GONE);
            posterImg.clearAnimation();
            posterImg.setAlpha(1f);
        }
    }

    /**
     * Shared by the show, hide and fade methods, so each can cancel a fade the others started.
     */
    private ObjectAnimator animatorForPosterImage;

    /**
     * Fades the poster to alpha 0 over 300 ms with acceleration and sets it GONE at the end.
     * Because cancel also triggers onAnimationEnd, a cancelled fade leaves it GONE as well.
     */
    private void animationHidePosterImage() {
        if (posterImg != null) {
            if (animatorForPosterImage != null) {
                animatorForPosterImage.cancel();
            }

            animatorForPosterImage = ObjectAnimator.ofFloat(posterImg, "alpha", 0f);
            animatorForPosterImage.setDuration(300);
            animatorForPosterImage.setInterpolator(new AccelerateInterpolator());
            animatorForPosterImage.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    posterImg.setVisibility(View.GONE);
                }
            });
            animatorForPosterImage.start();
        }
    }

    /**
     * Lets the controller decide whether comments paused by the user should resume; reached
     * through the CMD_REUME_DANMU command.
     */
    private void checkNeedResumeDanmu() {
        if (mAutoScrollViewController != null) {
            mAutoScrollViewController.checkNeedResumeByUser();
        }
    }

    private void hideUpMoveTipStatus() {

    }

    /**
     * Updates the user area from the item when data and user basics exist; otherwise resets that
     * area to its defaults.
     */
    protected void updateUser() {
        if (mCardDataItem != null &&
            mCombinationView != null && mCardDataItem.getOseaMediaItem() != null && mCardDataItem.getOseaMediaItem().getUserBasic() != null) {
            final OseaVideoItem oseaVideoItem = mCardDataItem.getOseaMediaItem();
            mCombinationView.updateUser(oseaVideoItem);
        } else {
            if (mCombinationView != null) {
                mCombinationView.resetDefault();
            }
        }
    }

    /**
     * Empty in this class; progress updates from the player end here.
     */
    @Override
    public void updatePlayProgress(int curPlayTimer, int videoDuration) {
    }



    /**
     * The spinner stays visible for as long as the player reports buffering.
     */
    protected void onBuffer(boolean isBuffer) {
        showOrHideLoading(isBuffer);
    }

    protected void showOrHideLoading(boolean show) {
        if (osea_player_tip_loading_pb != null) {
            osea_player_tip_loading_pb.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Scales the view from 0.8 to 1.0 over 350 ms. Both end and cancel put the scale back to 1, so
     * the icon never stays shrunk. Nothing happens below HONEYCOMB.
     */
    private void onClickTabAnim(final ImageView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.8f, 1.0f).setDuration(350);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float)animation.getAnimatedValue();
                    view.setScaleX(animatedValue);
                    view.setScaleY(animatedValue);
                }

            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
            });

            valueAnimator.start();
        }
    }

    /**
     * Handles card commands. A tip layer hides poster and spinner, debug shows info, the
     * double-click guide is shown or hidden, and the danmu resume check runs. Only the hide-guide
     * command returns a value, true when a guide was dismissed; every other command returns null.
     */
    @Override
    public Object command(int command, Object... params) {
        switch (command) {
            case CMD_PLAY_TIP_LAYER_SHOW:
                hidePosterImage();
                showOrHideLoading(false);
                break;
            case CMD_SHOW_PLAY_DEBUG:
                // The first parameter becomes text through String.valueOf, so a null entry shows
                // as the text null.
                if (params != null && params.length > 0) {
                    showDebugInfo(mCardDataItem.getOseaMediaItem(), String.valueOf(params[0]));
                }
                break;
            case CMD_SHOW_DOUBLE_CLICK_LIKE:
                showDoubleClickLikeGuide();
                break;
            case CMD_HIDE_DOUBLE_CLICK_LIKE:
                return hideDoubleClickLikeGuide();
            case CMD_REUME_DANMU:
                checkNeedResumeDanmu();
                break;
        }
        return null;
    }

    /**
     * Command 14 with a CommentBean as its first parameter raises the comment count by one when
     * the card has a stat. Every command returns null.
     */
    @Override
    public Object commandForCardItem(int command, Object... params) {
        switch (command) {
            case 14:
                if (params != null
                    && params.length > 0
                    && params[0] instanceof CommentBean) {
                    if (mCardDataItem != null
                        && mCardDataItem.getOseaMediaItem() != null
                        && mCardDataItem.getOseaMediaItem().getStat() != null) {
                        onAddComment();
                    }
                }

            default:
                break;

        }
        return null;
    }


    /**
     * Dismisses and forgets the guide view; returns whether one was showing.
     */
    private boolean hideDoubleClickLikeGuide() {
        if (mDoubleClickLikeView != null) {
            mDoubleClickLikeView.dismiss();
            mDoubleClickLikeView = null;
            return true;
        }
        return false;
    }

    private void showDoubleClickLikeGuide() {
        // inflate replaces the stub in the view tree, so a later call finds no stub under this id
        // and does nothing.
        ViewStub stub = (ViewStub)findViewById(R.id.player_module_double_click_like_stub);
        if (stub != null) {
            mDoubleClickLikeView = (DoubleClickLikeView)stub.inflate();
            mDoubleClickLikeView.playLikeAnimation();
        }
    }

    /**
     * 显示上部内容
     */
    private void showOrHideBottomContent(boolean showAnim, boolean show_panel_show) {
        // Despite its name, shows or hides OseaOpTopViewArea at alpha 1 or 0 without animation,
        // and runs the video title marquee only while the panel is shown.
        if (OseaOpTopViewArea == null) {
            return;
        }
        OseaOpTopViewArea.setVisibility(showAnim ? View.VISIBLE : View.GONE);
        OseaOpTopViewArea.setAlpha(showAnim ? 1f : 0f);
        videoNameTx.setMarquee(showAnim);
        if (DebugLog.isDebug()) {
            DebugLog.d("FullSquarePlayCardViewItem",
                "BottomViewArea " + hashCode() + "; show = " + showAnim);
        }
    }

    /**
     * 显示底部信息
     */
    private void showOrHideVideoInfoArea(boolean showAnim, boolean show_panel_show) {
        // Shows or hides oseaOpBottomViewArea at alpha 1 or 0 without animation; returns early
        // when the panel is absent.
        if (oseaOpBottomViewArea == null) {
            return;
        }
        oseaOpBottomViewArea.setVisibility(showAnim ? View.VISIBLE : View.GONE);
        oseaOpBottomViewArea.setAlpha(showAnim ? 1f : 0f);
        if (DebugLog.isDebug()) {
            DebugLog.d("FullSquarePlayCardViewItem",
                "TopViewArea " + hashCode() + "; show = " + showAnim);
        }
    }

    /**
     * Only the cover's alpha changes; its visibility is left as it is.
     */
    private void showOrHideCoverView(boolean showAnim) {
        if (coverView != null) {
            coverView.setAlpha(showAnim ? 1f : 0f);
        }

    }


    private void updateVolume() {
    }

    /**
     * Opens the not-interested dialog for the current video and records a long-press statistic.
     * The dialog is created once and reused until dismissCommentOperateWindow clears it.
     */
    private void onLongClick() {
        OseaVideoItem videoItem = getCardDataItem().getRealPerfectVideo();
        if (videoItem != null) {
            if (dislikeDialog == null) {
                dislikeDialog = new FullSquareVideoDislikeDialog((Activity)getContext(),
                    videoItem.getVideoId(), videoItem.getContentId(), this);
            }
            dislikeDialog.show();
            Statistics.sendVideoLongPressStatistic(videoItem.getVideoId());
        }
    }

    /**
     * Only a dialog that is currently showing is dismissed and dropped; a hidden one is kept for
     * reuse.
     */
    private void dismissCommentOperateWindow() {
        if (dislikeDialog != null && dislikeDialog.isShowing()) {
            dislikeDialog.dismiss();
            dislikeDialog = null;
        }
    }

    /**
     * Consumes the back key on release while the dialog shows and closes the dialog. Any other
     * key, and back while no dialog shows, returns false so the key is handled elsewhere.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (dislikeDialog != null && dislikeDialog.isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissCommentOperateWindow();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Logs the class name, hash code and height after each layout pass.
        DebugLog.e("<shadow>", getClass()
            .getSimpleName()
            + " ... " + hashCode() + "/ changed = " + changed
            + "  height = " + (bottom - top));
    }

    /**
     * Lowers the local comment count by one after a comment is deleted and redraws the counter. An
     * empty id, missing data or missing stat leaves the count as it is; the id is only checked for
     * emptiness.
     */
    public void syncCommentNumOnCommentDelete(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        if (mCardDataItem == null) {
            return;
        }
        OseaVideoItem video = mCardDataItem.getOseaMediaItem();
        if (video != null && video.getStat() != null) {
            video.getStat().setCommentNum(video.getStat().getCommentNum() - 1);
            if (mOperationView != null) {
                mOperationView.updateComment(video);
            }
        }
    }

    /**
     * Empty in this class.
     */
    @Override
    public void unFollowed(String userId) {

    }
}
