/*
 * Shows one short video as a full-screen feed card, with its author, counts, medals, music row,
 * auto-scrolling comments and a progress bar, and turns taps into card events sent to the host.
 * displayDataOnView reads the current video item from the card data and fills every view.
 * commandForCardItem and command let the host push changes such as relation updates, new comments
 * and play requests. The host drives playback through play(state) and onPlayerEventSimpleChannel,
 * which switch the loading bar, cover image, share animation and comment scroller, and feed
 * positions into one of two seek bars chosen by video length. The flags cardPlaying, tracking and
 * shareAnimating, and the max values of the two bars, are state shared by these paths.
 */
package com.fentafen.player.playercard.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.fentafen.commonbusiness.adapter.BadgeAdapter;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.env.AppEnv;
import com.fentafen.commonbusiness.flavors.FlavorConfig;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.CountFormatter;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.ModelBusinessUtils;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.BadgeDialog;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.commonbusiness.utils.ViewClickUtils;
import com.fentafen.download.utils.StringUtils;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.lab.facade.CommentCache;
import com.fentafen.player.lab.view.CompatibleProgressBar;
import com.fentafen.player.module.PlayerModuleManager;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardStyleUtil;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.ui.AbsUiPlayerTipLayer;
import com.fentafen.player.v1.deliver.PageViewTracker;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.player.view.AutoScrollViewController;
import com.fentafen.player.view.MusicPlayView;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.utils.system.FullScreenHelper;
import com.fentafen.utils.system.ScreenUtils;

import com.fentafen.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the callback for its own comment scroller and as the listener for both seek bars, so
 * drags on either bar arrive in the same three methods.
 */
public class FriendsPlayCardViewImpl extends AbsPlayerCardItemView implements AutoScrollViewController.AutoScrollViewControllerCallback, SeekBar.OnSeekBarChangeListener {

    /**
     * Used as the log tag when a loading request is skipped in showLoading.
     */
    protected static final String TAG = "FriendsPlayCardViewImpl";

    protected LinearLayout rightContentArea;
    protected LinearLayout bottomContentArea;
    private TextView hpShowView;
    /**
     * Made visible only in debug builds by initUi; it stays gone in every other build.
     */
    private ViewGroup hpShowContainer;

    /**
     * Built once in initUi with a default placeholder and the default image options, and used only
     * when the cover image is loaded.
     */
    private RequestOptions requestOptions;

    protected ImageView previewImage;
    protected FrameLayout playerContainer;

    protected FrameLayout videoAreaContainer;
    protected TextView userNameView;
    protected TextView coinView;
    private RecyclerView medalList;
    private BadgeAdapter medalAdapter;
    protected TextView movieNameView;
    protected TextView viewDetailView;
    protected TextView musicNameView;
    protected TextView supportView;
    private TextView shareText;
    /**
     * The cover fade-out that is currently running, if any. showPreview, resetPreview and
     * fadePreviewOut cancel it first, so two fades never drive the same alpha.
     */
    private ObjectAnimator previewFadeAnimator;
    private LinearLayout videoShareLayout;
    protected TextView commentView;
    private ImageView videoShareIcon;
    /**
     * Frame animation taken from the share icon's background. It starts near the end of playback
     * and stops on onStart and in play states 2 and 8.
     */
    private AnimationDrawable shareAnimation;
    protected TextView shotView;

    /**
     * Created on the first animateProgress call, then reused by resetting its start and end
     * values.
     */
    private ValueAnimator progressAnimator = null;
    private MusicPlayView musicPlayView;
    protected ImageView subscribeImage;
    protected ImageView portraitImage;
    private ImageView vipIcon;
    protected ImageView avatarImage;
    protected ImageView moreImage;
    protected ImageView closeImage;

    private ImageView previewPlayIcon;

    private CompatibleProgressBar loadingBar;

    /**
     * Keeps the share animation from restarting on every progress event in the last seconds of a
     * video. It is cleared on onStart and in play states 2 and 8.
     */
    private boolean shareAnimating = false;

    private AutoScrollViewController autoScrollController;

    /**
     * True from play(5) until play(2) or play(8); isVideoStartPlaying returns it.
     */
    private boolean cardPlaying;
    private SeekBar miniSeekBar;
    private View seekControlArea;
    private SeekBar playSeekBar;
    private TextView currentTimeView;
    private TextView durationView;
    private View bottomControlLayer;
    /**
     * True while the user drags either seek bar, which stops the mini bar from being animated
     * under the finger. It is cleared when the drag ends and in play states 1, 7, 2 and 8.
     */
    private boolean tracking;
    /**
     * Progress at the start of the last drag, used to report the seek direction; it stays -1 until
     * the first drag.
     */
    private int seekStartProgress = -1;

    public FriendsPlayCardViewImpl(Context context) {
        this(context, null);
    }

    public FriendsPlayCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPlayCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.oseaplay_friends_player_card_view_ui;
    }

    /**
     * Looks up every child view, points click and seek listeners at this card, and sets the
     * starting visibility. autoScrollController may be missing from the layout, so it gets a
     * callback only when found, and every later use checks it for null.
     */
    @Override
    protected void initUi() {
        rightContentArea = findViewById(R.id.ospl_friends_right_content_area);
        bottomContentArea = findViewById(R.id.ospl_friends_bottom_content_area);
        hpShowView = findViewById(R.id.hp_show);
        hpShowContainer = findViewById(R.id.hp_show_container);
        // The container shows only when AppEnv reports a debug build; otherwise it takes no space.
        hpShowContainer.setVisibility(AppEnv.isDebug() ? View.VISIBLE : View.GONE);

        previewImage = findViewById(R.id.player_ui_preview_img);
        playerContainer = findViewById(R.id.player_container);

        videoAreaContainer = findViewById(R.id.video_area_container);

        userNameView = findViewById(R.id.ospl_friends_bottom_content_user_name_tx);
        // 金币数量
        coinView = findViewById(R.id.friend_coin_tx);
        // 勋章
        medalList = findViewById(R.id.rv_badge_main);
        // Medals scroll horizontally. The adapter starts with an empty list, and displayDataOnView
        // replaces the list for each video.
        RecyclerUtils.setLinearLayoutManager(medalList, RecyclerView.HORIZONTAL, false);
        medalAdapter = new BadgeAdapter(new ArrayList<>(), 3);

        medalList.setAdapter(medalAdapter);
        // Tapping a medal opens the dialog with the full medal list and the tapped position. The
        // data is passed after show(), on the dialog that is already visible.
        medalAdapter.setOnItemClickListener((baseAdapter, view1, position) -> {
            BadgeDialog medalDialog = new BadgeDialog(getContext());
            medalDialog.show();
            medalDialog.setData(medalAdapter.getData(), position);
        });
        movieNameView = findViewById(R.id.ospl_friends_bottom_content_movie_name_tx);
        viewDetailView = findViewById(R.id.ospl_friends_bottom_content_view_detail_tx);
        musicNameView = findViewById(R.id.ospl_friends_bottom_content_music_name_tx);

        supportView = findViewById(R.id.ospl_friends_right_support_tx);
        commentView = findViewById(R.id.ospl_friends_right_comment_tx);
        shareText = findViewById(R.id.tv_video_share_txt);
        videoShareLayout = findViewById(R.id.ll_video_share);
        videoShareIcon = findViewById(R.id.iv_video_share);
        // The share icon's background in the layout must be an AnimationDrawable; any other
        // drawable makes this cast throw.
        shareAnimation = (AnimationDrawable) videoShareIcon.getBackground();
        shotView = findViewById(R.id.ospl_friends_right_shot_tx);
        musicPlayView = findViewById(R.id.ospl_friends_right_music_ly);
        subscribeImage = findViewById(R.id.ospl_friends_bottom_content_subscribe_img);
        portraitImage = findViewById(R.id.ospl_friends_bottom_content_portrait_img);
        vipIcon = findViewById(R.id.iv_friends_is_vip);
        avatarImage = findViewById(R.id.ospl_friends_right_user_avatar_img);
        moreImage = findViewById(R.id.id_friends_more_img);
        closeImage = findViewById(R.id.id_friends_close_img);
        previewPlayIcon = findViewById(R.id.friend_ui_preview_play_img);

        loadingBar = findViewById(R.id.player_ui_loading_pb);

        // Every view registered for clicks here has a matching id branch in onViewClick.
        commentView.setOnClickListener(this);
        supportView.setOnClickListener(this);
        shotView.setOnClickListener(this);
        videoShareLayout.setOnClickListener(this);
        portraitImage.setOnClickListener(this);
        musicNameView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        movieNameView.setOnClickListener(this);
        viewDetailView.setOnClickListener(this);
        subscribeImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        previewPlayIcon.setOnClickListener(this);
        musicPlayView.setOnClickListener(this);
        ImageView vTitleArea = findViewById(R.id.id_friends_title_area);
        ImageView vBottomArea = findViewById(R.id.id_friends_bottom_area);
        vTitleArea.setImageResource(R.drawable.osp_friends_shape_top_bg);
        vBottomArea.setImageResource(R.drawable.osp_friends_shape_bottom_bg);
        autoScrollController = findViewById(R.id.friends_auto_scroll_comment_ctr);
        if (autoScrollController != null) {
            autoScrollController.setAutoScrollViewControllerCallback(this);
        }
        // Both bars report to this class. updatePlayProgressMode decides which one is visible, and
        // only the visible one receives playback progress.
        miniSeekBar = findViewById(R.id.play_progress_mini);
        miniSeekBar.setOnSeekBarChangeListener(this);
        seekControlArea = findViewById(R.id.play_control_seek_area);
        playSeekBar = findViewById(R.id.play_progress);
        playSeekBar.setOnSeekBarChangeListener(this);
        currentTimeView = findViewById(R.id.currentTime);
        durationView = findViewById(R.id.durationTime);
        bottomControlLayer = findViewById(R.id.play_control_bottom_layer);
        // Each builder call's return value is stored back, so the final options carry both the
        // placeholder and the defaults, whether or not the builder returns a new instance.
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(ImageDisplayOption.getDefaultOptionForDefault());
        requestOptions = requestOptions.apply(ImageOptions.getDefault());

        // 默认隐藏
        closeImage.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);
        // The preview play icon stays visible until play(1), play(7) or play(5) hides it; play(2)
        // and play(8) show it again.
        previewPlayIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Forces the card to the full screen width and to MATCH_PARENT height whenever it is attached.
     * This relies on the parent having already assigned layout params.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = screenWidth;
        lp.height = -1;
        setLayoutParams(lp);
    }

    /**
     * Forwards a favor or unfavor of a scrolled comment as an event: arg1 is 1 for favor and 2
     * otherwise, and the comment bean is carried as the event data.
     */
    @Override
    public void onOptComment(CommentBean cb, boolean isFavor) {
        CardEventParamsForPlayer cardEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_opt_comment);
        cardEvent.setArg1(isFavor ? 1 : 2);
        cardEvent.setData(cb);
        sendCardEvent(cardEvent);
    }

    /**
     * Sizes the video area from the play URL's dimensions, falling back to the detail cover's, and
     * to 0 x 0 when neither exists. The calculated size is kept only when both sides exceed 10 px
     * and fit within the screen width and the screen height minus the status bar. Example: {1080,
     * 2400} on a 1080 x 2340 screen with an 80 px status bar fails because 2400 > 2260, so the
     * area falls back to MATCH_PARENT in both directions.
     */
    private void updateVideoSize(OseaVideoItem video) {
        int width = 0;
        int height = 0;
        OseaVideoPlayUrl playUrl = video == null ? null : video.getPlayurl();
        if (playUrl != null) {
            width = playUrl.getWidth();
            height = playUrl.getHeight();
        } else {
            OseaMediaCover detailCover = video == null ? null : video.getDetailCover();
            if (detailCover != null) {
                width = detailCover.getWidth();
                height = detailCover.getHeight();
            }
        }
        int[] size = com.fentafen.player.utils.ImageSizeCalculator.calculate(width, height);
        ViewGroup.LayoutParams lp = videoAreaContainer.getLayoutParams();
        if (size[0] > 10 && size[1] > 10 && size[0] <= ScreenUtils.getScreenWidth()
                && size[1] <= ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight(AppContext.getContext())) {
            lp.width = size[0];
            lp.height = size[1];
        } else {
            lp.width = -1;
            lp.height = -1;
        }
        videoAreaContainer.setLayoutParams(lp);
    }

    private boolean setCardData(Object... params) {
        // Returns false, leaving mCardDataItem unchanged, for null, empty or wrongly typed params.
        if (params == null || params.length <= 0 || !(params[0] instanceof CardDataItemForPlayer)) {
            return false;
        }
        mCardDataItem = (CardDataItemForPlayer) params[0];
        return true;
    }

    /**
     * Applies commands pushed by the host, and returns null for every command.
     */
    @Override
    public Object commandForCardItem(int cmd, Object... params) {
        switch (cmd) {
            case CardCommandDef.CMD_UPDATE_RELATION: {
                updateActionButtons();
                break;
            }
            // Null params mean the count is re-read from the model. Any non-null params mean one
            // comment was added: the model's count goes up by one, so later reads agree, and the
            // view shows the new value clamped at 0.
            case CMD_Comment_Action: {
                if (params == null) {
                    updateCommentCount();
                } else {
                    OseaVideoItem videoItem = mCardDataItem.getCurrentVideoItem();
                    if (videoItem == null || videoItem.getStat() == null) {
                        return null;
                    }
                    videoItem.getStat().setCommentNum(videoItem.getStat().getCommentNum() + 1);
                    String currentNumStr = CountFormatter.format(Math.max(0, videoItem.getStat().getCommentNum()));
                    commentView.setText(currentNumStr);
                }
                break;
            }
            case CMD_Comment_Add_Action: {
                // Only the first param is used, and only when it is a CommentBean; anything else
                // is ignored.
                if (params != null && params[0] != null && params[0] instanceof CommentBean) {
                    CommentBean comment = (CommentBean) params[0];
                    addComment(comment);
                }
                break;
            }
            case CardCommandDef.CMD_AUTO_FOLLOW: {
                toggleFollow();
                break;
            }
            // Acts only when a current video exists and CardStyleUtil.shouldSyncShare accepts it.
            // It then reports a play with code 3 and sends card event 35.
            case 17:
                if (getCardDataItem() == null || getCardDataItem().getCurrentVideoItem() == null) {
                    break;
                }
                if (CardStyleUtil.shouldSyncShare(getCardDataItem().getCurrentVideoItem())) {
                    PageViewTracker.getInstance().reportPlay(3);
                    sendCardEvent(35);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Queues the comment on the scroller and starts scrolling, but only when the comment's video
     * id equals the video currently shown. Comments for any other video are dropped.
     */
    public void addComment(CommentBean comment) {
        if (autoScrollController == null || comment == null || comment.getVideoId() == null) {
            return;
        }
        if (mCardDataItem == null || mCardDataItem.getCurrentVideoItem() == null) {
            return;
        }
        if (!TextUtils.equals(comment.getVideoId(), mCardDataItem.getCurrentVideoItem().getVideoId())) {
            return;
        }
        autoScrollController.addCommentAndAutoStart(comment);
    }

    /**
     * Mirrors addComment: the comment is removed from the scroller's queue only when it belongs to
     * the video currently shown.
     */
    public void removeComment(CommentBean comment) {
        if (autoScrollController == null || comment == null || comment.getVideoId() == null) {
            return;
        }
        if (mCardDataItem == null || mCardDataItem.getCurrentVideoItem() == null) {
            return;
        }
        if (!TextUtils.equals(comment.getVideoId(), mCardDataItem.getCurrentVideoItem().getVideoId())) {
            return;
        }
        autoScrollController.deleteCommentFromQueue(comment);
    }

    /**
     * Every model part (basic, stat, user, relation) may be null, so each section below has its
     * own fallback: a hidden view, a text label, or the default user icon.
     */
    @Override
    protected void displayDataOnView(CardDataItemForPlayer mCardDataItem) {
        OseaVideoItem video = mCardDataItem.getCurrentVideoItem();
        OseaMediaBasic basic = video == null ? null : video.getBasic();
        OsaeMediaStat stat = video == null ? null : video.getStat();
        UserBasic user = video == null ? null : video.getUserBasic();
        OseaMediaRelation relation = video == null ? null : video.getRelation();

        updateVideoSize(video);

        // 封面
        if (video != null && video.getDetailCover() != null) {
            ImageLoader.getInstance().loadImage(getContext(),
                previewImage,
                video.getDetailCover().getUrl(), requestOptions);
        }
        // 影片名称
        String movieName = basic != null ? basic.getTitle() : "";
        if (TextUtils.isEmpty(movieName)) {
            movieNameView.setVisibility(View.GONE);
        } else {
            movieNameView.setVisibility(View.VISIBLE);
            movieNameView.setText(movieName);
        }
        String webUrl = basic != null ? basic.getDisplayUrl() : null;
        // The detail link is shown only when the video has a display URL; its click sends the
        // jump-scheme event.
        viewDetailView.setVisibility(TextUtils.isEmpty(webUrl) ? View.GONE : View.VISIBLE);
        // 评论
        if (stat == null || stat.getCommentNum() == 0) {
            commentView.setText(R.string.comment);
        } else {
            String commentCount = CountFormatter.format(stat.getCommentNum());
            commentView.setText(commentCount);
        }
        // 分享
        if (stat == null || stat.getShare() <= 0) {
            shareText.setText(R.string.share);
        } else {
            String shareCount = CountFormatter.format(stat.getShare());
            shareText.setText(shareCount);
        }

        if (user != null) {
            String userIconUrl = user.getUserIcon();
            // The bottom portrait and the right avatar load the same URL, with the default user
            // icon as placeholder. When the URL is empty, neither image is loaded.
            if (!TextUtils.isEmpty(userIconUrl)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), portraitImage, userIconUrl, R.mipmap.user_icon_default);
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), avatarImage, userIconUrl, R.mipmap.user_icon_default);
            }

            // The VIP badge needs the user flag to be the string "1" and device-level VIP display
            // to be enabled. Otherwise it becomes INVISIBLE, which keeps its space in the layout.
            boolean isVip = user.getIsVip().equals("1");
            vipIcon.setVisibility(isVip && DeviceIdUtils.isVipEnabled() ? View.VISIBLE : View.INVISIBLE);
            // 启动旋转动画
            startRotateAnimation(avatarImage);
        }

        String userName = user != null ? user.getUserName() : "";
        if (userName == null) {
            userName = "";
        }
        // A missing user or a null name still renders as "@" alone.
        userNameView.setText("@" + userName);

        // The medal row is hidden when the user has no medals, so an empty list never takes space.
        if (user != null && user.getMedalInfos() != null && !user.getMedalInfos().isEmpty()) {
            medalList.setVisibility(View.VISIBLE);
            medalAdapter.setList(user.getMedalInfos());
            medalAdapter.notifyDataSetChanged();
        } else {
            medalList.setVisibility(View.GONE);
        }

        updateActionButtons();

        updateMusicLayout(video);
        // The duration string is read as whole seconds, with 0 when basic is missing or the string
        // does not parse. Example: "75" gives 75, which is at least 60, so the full seek area
        // shows; 0 selects the mini bar until the first progress event gives the real length.
        int duration = StringUtils.getInt(basic != null ? basic.getDuration() : "0", 0);
        updatePlayProgressMode(duration);
        // A card on the douyin page paints the same background color on both the video area and this view.
        if (mCardDataItem.isAtDouyinPage()) {
            getPlayerContainerView().setBackgroundColor(-16777216);
            setBackgroundColor(-16777216);
        }
        // 重置进度条
        miniSeekBar.setMax(0);
        miniSeekBar.setProgress(0);
        playSeekBar.setMax(0);
        playSeekBar.setProgress(0);
    }

    /**
     * Refreshes the like button and follow button from the current video. Without a user or stat,
     * it shows the plain like label, unselected, and a visible follow button.
     */
    private void updateActionButtons() {
        OseaVideoItem video = mCardDataItem.getCurrentVideoItem();
        UserBasic user = video == null ? null : video.getUserBasic();
        OsaeMediaStat stat = video == null ? null : video.getStat();
        if (user == null || stat == null) {
            supportView.setText(R.string.msg_fav);
            supportView.setSelected(false);
            subscribeImage.setSelected(false);
            subscribeImage.setVisibility(View.VISIBLE);
        } else {
            OseaMediaRelation relation = video.getRelation();

            boolean isFollow = relation != null && relation.isFollow();

            subscribeImage.setSelected(isFollow);
            subscribeImage.setVisibility(isFollow ? View.GONE : View.VISIBLE);
            int favoriteNum = video.getStat().getFavoriteNum();
            boolean isActiveLike = relation != null && relation.isFavorite();
            supportView.setSelected(isActiveLike);
            supportView.setText(CountFormatter.format(Math.max(0, favoriteNum)));

            // 喜欢
            if (stat.getFavoriteNum() == 0) {
                supportView.setText(R.string.msg_fav);
            } else {
                supportView.setText(CountFormatter.format(stat.getFavoriteNum()));
            }
            supportView.setSelected(isActiveLike);

            // 自己发布的视频不显示关注按钮
            if (CardStyleUtil.isOwnVideo(video)) {
                subscribeImage.setVisibility(View.GONE);
            } else {
                subscribeImage.setVisibility((!isFollow) ? View.VISIBLE : View.GONE);
                subscribeImage.setSelected(relation != null && relation.isFollow());
            }
        }
    }

    /**
     * Returns true when no login is needed or a user exists. Otherwise it clears the like
     * selection, starts the login flow and returns false. The card's context must be an Activity,
     * because it is cast for the login call.
     */
    private boolean checkLogin(boolean needLogin) {
        if (PlayerModuleManager.getInstance().getUser() == null && needLogin) {
            supportView.setSelected(false);
            UserManager2.getInstance().login((Activity) getContext(), 8, "login_from_like", LoginStrategy.LIKE);
            return false;
        }
        return true;
    }

    /**
     * The music name and music animation show only when the video's music is not offline, and the
     * shot button is always hidden. The right column's bottom margin becomes 72dp when the music
     * row shows and 7dp otherwise.
     */
    private void updateMusicLayout(OseaVideoItem video) {
        boolean isShow = ModelBusinessUtils.isFriendsVideoMusicNotOffLine(video);
        musicNameView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        musicPlayView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        shotView.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rightContentArea.getLayoutParams();
        if (isShow) {
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 72);
        } else {
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 7);
        }
        rightContentArea.setLayoutParams(marginLayoutParams);
    }

    private void resetAutoScroll() {
        if (autoScrollController != null) {
            autoScrollController.stop();
        }
    }

    /**
     * Cancels the music animation only while that view is visible; a hidden music view is left as
     * it is.
     */
    public void stopMusicPlay() {
        if (musicPlayView.getVisibility() == View.VISIBLE) {
            musicPlayView.cancel();
        }
    }

    /** The counterpart of stopMusicPlay: starts the music animation while the view is visible. */
    public void checkMusicViewStart() {
        if (musicPlayView.getVisibility() == View.VISIBLE) {
            musicPlayView.start();
        }
    }

    /**
     * Hides every overlay, including the music view, leaving only the video and its cover.
     */
    public void hideControls() {
        rightContentArea.setVisibility(View.GONE);
        bottomContentArea.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);
        musicPlayView.setVisibility(View.GONE);
        bottomControlLayer.setVisibility(View.GONE);
    }

    public void showControls() {
        rightContentArea.setVisibility(View.VISIBLE);
        bottomContentArea.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        moreImage.setVisibility(View.VISIBLE);
        bottomControlLayer.setVisibility(View.VISIBLE);
        // The overlays come back even without card data. The music view is only restored when data
        // exists and the current video's music is not offline.
        if (mCardDataItem == null) {
            return;
        }
        if (ModelBusinessUtils.isFriendsVideoMusicNotOffLine(mCardDataItem.getCurrentVideoItem())) {
            musicPlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops both avatar drawables, stops the avatar rotation and cancels pending image loads for
     * the avatars and the cover, so a reused card cannot show the previous video's images.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        avatarImage.setImageDrawable(null);
        portraitImage.setImageDrawable(null);
        // Stops the avatar rotation started in displayDataOnView before the view is reused.
        avatarImage.clearAnimation();
        ImageLoader.getInstance().clear(portraitImage);
        ImageLoader.getInstance().clear(avatarImage);
        ImageLoader.getInstance().clear(previewImage);
    }

    @Override
    public boolean isSupportPlay() {
        return true;
    }

    /**
     * True only between play(5) and the next play(2) or play(8).
     */
    @Override
    public boolean isVideoStartPlaying() {
        return cardPlaying;
    }

    /**
     * Records where the drag began, so onStopTrackingTouch can report whether the seek went
     * forward.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        seekStartProgress = seekBar.getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeView.setText(FullScreenHelper.formatTime(progress));
        }
    }

    /**
     * Sends a seek event carrying the bar's final progress, then reports the direction: 1 when the
     * bar moved forward, 0 when it moved back or did not move. Example: a drag from 30000 to 45000
     * reports 1.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        CardEventParamsForPlayer event = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_seekVideo);
        event.setArg1(seekBar.getProgress());
        sendCardEvent(event);
        tracking = false;
        if (seekStartProgress >= 0) {
            PageViewTracker.getInstance().reportSeek(seekBar.getProgress() - seekStartProgress > 0 ? 1 : 0);
        }
    }

    /**
     * The close button is handled before any card data is read, so it works even when
     * mCardDataItem is null. Every other branch matches the clicked view's id.
     */
    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.id_friends_close_img) {
            sendCardEvent(CardEventParamsForPlayer.cardEvent_back);
        } else {
            OseaVideoItem videoItem = mCardDataItem == null ? null : mCardDataItem.getCurrentVideoItem();
            if (view.getId() == R.id.ospl_friends_right_shot_tx) {
                // 拍同款
                ViewClickUtils.playClickFeedback(view);
                sendCardEvent(CardEventParamsForPlayer.cardEvent_enter_plugin_shot);
            } else if (view.getId() == R.id.video_area_container || view.getId() == R.id.friend_ui_preview_play_img) {
                if (Logger.isEnabled()) {
                    Logger.logWithModule("playerControlLogic", "watchPreCache", "user Click Play");
                }
                if (view.getId() == R.id.friend_ui_preview_play_img) {
                    ViewClickUtils.playClickFeedback(view);
                    PageViewTracker.getInstance().reportPlay(3);
                }
                CardEventParamsForPlayer action = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_squarePlay);
                action.setCardView(this);
                sendCardEvent(action);
            } else if (view.getId() == R.id.ospl_friends_bottom_content_portrait_img
                || view.getId() == R.id.ospl_friends_bottom_content_user_name_tx) {
                // The show-user event is sent only when a current video exists.
                if (videoItem != null) {
                    CardEventParamsForPlayer clickMediaSpaceCall = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_show_user);
                    sendCardEvent(clickMediaSpaceCall);
                }
            } else if (view.getId() == R.id.ll_video_share) {
                ViewClickUtils.playClickFeedback(view);
                sendCardEvent(CardEventParamsForPlayer.cardEvent_share);
            } else if (view.getId() == R.id.ospl_friends_right_comment_tx ||
                view.getId() == R.id.ospl_friends_bottom_content_movie_name_tx) {
                ViewClickUtils.playClickFeedback(view);
                sendCardEvent(CardEventParamsForPlayer.cardEvent_show_comment);
            } else if (view.getId() == R.id.ospl_friends_right_support_tx) {
                ViewClickUtils.playClickFeedback(view);
                toggleFavorite(false);
            } else if (view.getId() == R.id.ospl_friends_bottom_content_subscribe_img) {
                toggleFollow();
            } else if (view.getId() == R.id.id_friends_more_img) {
                sendCardEvent(CardEventParamsForPlayer.cardEvent_more);
            } else if (view.getId() == R.id.ospl_friends_bottom_content_music_name_tx ||
                view.getId() == R.id.ospl_friends_right_music_ly) {
                // 音乐区域点击不做处理
            } else if (view.getId() == R.id.ospl_friends_bottom_content_view_detail_tx) {
                // 查看详情
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_jump_scheme));
            }
        }
    }

    /**
     * Does nothing when interaction is switched off or when the current video or its relation is
     * missing. It flips the relation in the model first, so the follow event and the button both
     * read the new value. The selected state changes at once, and visibility follows the relation
     * 600 ms later.
     */
    private void toggleFollow() {
        if (!CommentSwitch.isInteractionEnabled()) {
            return;
        }
        if (mCardDataItem == null || mCardDataItem.getCurrentVideoItem() == null) {
            return;
        }
        CardDataItemForPlayer mCardDataItem = getCardDataItem();
        if (mCardDataItem.getCurrentVideoItem() == null || mCardDataItem.getCurrentVideoItem().getRelation() == null) {
            return;
        }
        mCardDataItem.getCurrentVideoItem().getRelation().toggleFollow();

        CardEventParamsForPlayer followEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_toggle_follow);
        followEvent.setCardView(this);
        sendCardEvent(followEvent);

        subscribeImage.setSelected(mCardDataItem.getCurrentVideoItem().getRelation().isFollow());
        subscribeImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribeImage.setVisibility(mCardDataItem.getCurrentVideoItem().getRelation().isFollow() ? View.GONE : View.VISIBLE);
            }
        }, 600);
    }

    /**
     * Maps player channel names to card changes and returns null for every channel.
     */
    @Override
    public Message onPlayerEventSimpleChannel(@NonNull final String channel, final int curPos, final int duration, @Nullable final Message extraInfo) {
        Message result = null;
        switch (channel) {
            // A prepared player moves the card to state 5, and an error moves it to state 6.
            case "onPrepare": {
                play(5);
            }
            break;
            case "onError": {
                play(6);
            }
            break;
            case "onPause": {
                if (autoScrollController != null) {
                    autoScrollController.pause();
                }
            }
            break;
            // A new start clears the share drawable's state, stops its animation, re-arms the
            // near-end trigger and shows the comment scroller again.
            case "onStart": {
                shareAnimating = false;
                shareAnimation.setState(new int[]{});
                shareAnimation.stop();
                if (autoScrollController != null) {
                    autoScrollController.showScrollCommentView();
                }
            }
            break;
            case "onPlayProgressChange": {
                // A max of 0 marks a bar that has not been sized yet, because displayDataOnView
                // resets both bars to 0. The first progress event then sizes them from the
                // player's duration, in milliseconds. The mode check takes seconds, so 75000 ms
                // becomes 75 and selects the full seek area.
                if (miniSeekBar.getMax() == 0) {
                    miniSeekBar.setMax(duration);
                    updatePlayProgressMode(duration / 1000);
                }
                if (playSeekBar.getMax() == 0) {
                    playSeekBar.setMax(duration);
                    durationView.setText(FullScreenHelper.formatTime(duration));
                }
                int progress = curPos;
                // The share animation starts once, near the end of videos longer than 10 s.
                // Example: with duration 30000 and curPos 25500, 4500 ms remain, which is within
                // 5000, so it starts, and shareAnimating blocks later starts until the next
                // onStart or play(2) or play(8).
                if (duration > 10 * 1000 && duration - curPos <= 5000 && !shareAnimating) {
                    shareAnimation.start();
                    shareAnimating = true;
                }
                // The full seek area is set directly. The mini bar is animated, but only when it
                // is visible and no drag is in progress.
                if (seekControlArea.getVisibility() == View.VISIBLE) {
                    updateProgress(progress);
                } else if (!tracking && miniSeekBar.getVisibility() == View.VISIBLE) {
                    animateProgress(progress);
                }
            }
            break;
            // A double tap only likes. It never removes an existing like, and it does nothing
            // without a current video and relation.
            case "doubleClick": {
                if (mCardDataItem != null) {
                    OseaVideoItem videoItem = mCardDataItem.getCurrentVideoItem();
                    OseaMediaRelation relation = videoItem == null ? null : videoItem.getRelation();
                    if (videoItem != null && relation != null && !relation.isFavorite()) {
                        toggleFavorite(true);
                    }
                }
            }
            break;
            // Any tip layer other than Loading or WaitingPlay moves the card to state 6, which
            // hides the loading bar and the cover.
            case "onPlayerTipLayerShow": {
                Object obj = extraInfo != null ? extraInfo.obj : null;
                if (obj instanceof AbsUiPlayerTipLayer.TipLayerType) {
                    AbsUiPlayerTipLayer.TipLayerType tipType = (AbsUiPlayerTipLayer.TipLayerType) obj;
                    if (tipType != AbsUiPlayerTipLayer.TipLayerType.Loading && tipType != AbsUiPlayerTipLayer.TipLayerType.WaitingPlay) {
                        // 非加载类提示时，隐藏加载框和预览图
                        play(6);
                    }
                }
            }
            break;
            default:
                break;
        }
        return result;
    }

    /**
     * States 1 and 7 clear the player container, show loading and hide the cover and play icon.
     * State 5 hides loading, fades the cover out, marks the card playing and starts the scroller.
     * State 6 only hides loading and the cover. States 2 and 8 clear the container, show the cover
     * again, stop the share animation and mark the card not playing. Every state returns the same
     * container.
     */
    @Override
    public ViewGroup play(int state) {
        switch (state) {
            case 1:
            case 7:
                playerContainer.removeAllViews();
                showLoading(true);
                resetPreview();
                previewPlayIcon.setVisibility(View.GONE);
                break;
            case 5:
                showLoading(false);
                fadePreviewOut();
                cardPlaying = true;
                if (autoScrollController != null) {
                    autoScrollController.start();
                }
                // 加载最新的评论数据
                if (CommentSwitch.isCommentRefreshEnabled()) {
                    if (autoScrollController != null && autoScrollController.shouldReCheckRequestCommentDataOnPlayPrepare()) {
                        autoScrollController.showScrollCommentView();
                    }
                }
                previewPlayIcon.setVisibility(View.GONE);
                break;
            case 6:
                showLoading(false);
                resetPreview();
                break;
            case 2:
            case 8:
                playerContainer.removeAllViews();
                showLoading(false);
                showPreview();
                shareAnimation.stop();
                shareAnimating = false;
                cardPlaying = false;
                previewPlayIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Starting and stopping states also end any drag and reset the scroller to the current
        // video. The video id stays null when the video has no stat, and isNew is true when its
        // comment count is zero or below.
        if (state == 1
            || state == 7
            || state == 2
            || state == 8) {
            tracking = false;
            // 切换播放状态时，重置滚动视图
            if (autoScrollController != null) {
                String videoId = null;
                boolean isNew = false;
                if (mCardDataItem != null && mCardDataItem.getCurrentVideoItem() != null && mCardDataItem.getCurrentVideoItem().getStat() != null) {
                    videoId = mCardDataItem.getCurrentVideoItem().getVideoId();
                    if (mCardDataItem.getCurrentVideoItem().getStat() != null
                        && mCardDataItem.getCurrentVideoItem().getStat().getCommentNum() <= 0) {
                        isNew = true;
                    }
                }
                autoScrollController.reset(videoId, isNew);
            }
            // 加载最新的评论数据
            if ((state == 1 || state == 7)
                && CommentSwitch.isCommentRefreshEnabled()) {
                if (autoScrollController != null) {
                    autoScrollController.showScrollCommentView();
                }
            }
        }
        return playerContainer;
    }

    /**
     * Returns the video area, which is sized by updateVideoSize and holds the player container; it
     * is not the container that play() returns.
     */
    public ViewGroup getPlayerContainerView() {
        return videoAreaContainer;
    }

    /**
     * A positive count is formatted; zero or a negative count shows the comment label.
     */
    private void updateCommentCount() {
        OseaVideoItem video = mCardDataItem.getCurrentVideoItem();
        if (video == null || video.getStat() == null) {
            return;
        }
        if (video.getStat().getCommentNum() == 0) {
            commentView.setText(R.string.comment);
        } else if (video.getStat().getCommentNum() > 0) {
            String currentNumStr = CountFormatter.format(video.getStat().getCommentNum());
            commentView.setText(currentNumStr);
        } else {
            commentView.setText(R.string.comment);
        }
    }

    /**
     * Flips the like locally and updates the button, then sends the toggle event and reports it.
     * It creates a relation or stat when one is missing, so the first like on a bare item works.
     * Example: a count of 5 that was liked becomes 4 when unliked; a missing stat starts at 0 and
     * becomes 1 when liked.
     */
    private void toggleFavorite(boolean doubleClickToFav) {
        if (!CommentSwitch.isInteractionEnabled()) {
            return;
        }
        if (!checkLogin(true)) {
            return;
        }
        int favNum = 0;
        OseaVideoItem videoItem = mCardDataItem.getCurrentVideoItem();
        OseaMediaRelation relation = videoItem.getRelation();
        if (relation == null) {
            relation = new OseaMediaRelation();
            videoItem.setRelation(relation);
        }
        relation.setFavorite(!relation.isFavorite());
        if (relation.isFavorite()) {
            favNum = 1;
        } else {
            favNum = -1;
        }

        if (videoItem.getStat() == null) {
            videoItem.setStat(new OsaeMediaStat());
        }
        favNum = videoItem.getStat().getFavoriteNum() + favNum;
        videoItem.getStat().setFavoriteNum(favNum);
        supportView.setSelected(relation.isFavorite());
        // A count of exactly 0 shows the like label. A negative count is clamped to 0 before
        // formatting, so it never shows below zero.
        if (favNum == 0) {
            supportView.setText(R.string.msg_fav);
        } else {
            supportView.setText(CountFormatter.format(Math.max(0, favNum)));
        }
        sendCardEvent(CardEventParamsForPlayer.cardEvent_toggle_like);

        // 上报埋点
        HashMap<String, String> req = new HashMap<>();
        req.put("page", String.valueOf(mCardDataItem.getExtraCtrlFlag()));
        req.put("source", String.valueOf(mCardDataItem.getCurrentVideoItem().getStatisticFromSource()));
        req.put("video_id", mCardDataItem.getCurrentVideoItem().getVideoId());
        req.put("content_id", mCardDataItem.getCurrentVideoItem().getContentId());
        req.put("op", relation.isFavorite() ? "1" : "2");
        req.putAll(getCardDataItem().getCurrentVideoItem().getExpandPublicParamsForMediaItem());
        EventTracker.reportFavorite(req, relation.isFavorite(), doubleClickToFav);
    }

    /**
     * The duration is in seconds: 60 or more shows the full seek area with times, and anything
     * shorter shows only the mini bar. Example: 59 selects the mini bar.
     */
    private void updatePlayProgressMode(int duration) {
        if (duration >= 60) {
            seekControlArea.setVisibility(View.VISIBLE);
            miniSeekBar.setVisibility(View.GONE);
        } else {
            seekControlArea.setVisibility(View.GONE);
            miniSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the full bar and its time text straight to the position, with no animation.
     */
    private void updateProgress(int progress) {
        if (playSeekBar == null) {
            return;
        }
        playSeekBar.setProgress(progress);
        currentTimeView.setText(FullScreenHelper.formatTime(progress));
    }

    /**
     * Animates the mini bar linearly over 1000 ms to one second past the reported position.
     * Example: at curPos 4000 the target is 5000, and a bar already at 5000 is left alone. A bar
     * sitting at its max is first reset to 0. When the bar is ahead of the new target, as after a
     * loop restart, the animation starts from 0 instead of running backwards.
     */
    private void animateProgress(int progress) {
        if (miniSeekBar == null) {
            return;
        }
        progress = progress + 1000;
        if (miniSeekBar.getProgress() == progress) {
            return;
        }
        if (miniSeekBar.getProgress() == miniSeekBar.getMax()) {
            miniSeekBar.setProgress(0);
        }
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(miniSeekBar.getProgress(), progress);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Updates that arrive while the animator is not running are ignored, so they
                    // never overwrite the bar.
                    if (!animation.isRunning()) {
                        return;
                    }
                    int progress = (int) animation.getAnimatedValue();
                    miniSeekBar.setProgress(progress);
                }
            });
        } else {
            int start = miniSeekBar.getProgress();
            if (start > progress) {
                // 重复播放
                start = 0;
            }
            progressAnimator.setIntValues(start, progress);
        }
        progressAnimator.start();
    }

    /**
     * The loading bar may be missing from the layout; both branches check it first. Hiding happens
     * only when the bar reports that it is running.
     */
    private void showLoading(boolean show) {
        if (loadingBar != null) {
            if (show) {
                // Loading is shown only when it is not already visible and not suppressed by the
                // cache flag. stopAndShow is skipped if the bar is already in its showing phase.
                if (!loadingBar.isRunning()) {
                    if (CommentCache.getInstance().isLoadingIgnored()) {
                        Logger.log(TAG, "ignore show loading");
                    } else {
                        if (!loadingBar.isShowing()) {
                            loadingBar.stopAndShow();
                        }
                    }
                }
            } else {
                if (loadingBar.isRunning()) {
                    loadingBar.hide();
                }
            }
        }
    }

    /**
     * Cancelling a running ObjectAnimator also fires onAnimationEnd, and the fade's end listener
     * hides the cover. So the cancel must come before the cover is made visible and opaque again.
     */
    private void showPreview() {
        if (previewFadeAnimator != null) {
            previewFadeAnimator.cancel();
        }
        if (previewImage != null) {
            previewImage.clearAnimation();
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setAlpha(1f);
        }
    }

    /**
     * Fades the cover to alpha 0 over 450 ms with an accelerating curve and then marks it GONE.
     * Any earlier fade is cancelled first, and a new animator is built each time.
     */
    private void fadePreviewOut() {
        if (previewImage != null) {
            if (previewFadeAnimator != null) {
                previewFadeAnimator.cancel();
            }
            /** 淡出动画 **/
            previewFadeAnimator = ObjectAnimator.ofFloat(previewImage, "alpha", 0);
            previewFadeAnimator.setDuration(450);
            previewFadeAnimator.setInterpolator(new AccelerateInterpolator());
            previewFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    previewImage.setVisibility(View.GONE);
                }
            });
            previewFadeAnimator.start();
        }
    }

    /**
     * Hides the cover at once and restores its alpha to 1, so a later showPreview or fade starts
     * from an opaque image.
     */
    private void resetPreview() {
        if (previewFadeAnimator != null) {
            previewFadeAnimator.cancel();
        }
        if (previewImage != null) {
            previewImage.setVisibility(View.GONE);
            previewImage.clearAnimation();
            previewImage.setAlpha(1f);
        }
    }

    /**
     * Handles host commands and returns null for every command. A perform-play request sends the
     * same square-play event as a tap, marked with the pretend-play arg. A tip-layer show hides
     * the cover and loading, and a remote video-view transfer is passed on to the scroller.
     */
    @Override
    public Object command(int cmd, Object... extra) {
        if (cmd == CMD_Perform_play) {
            CardEventParamsForPlayer action = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_squarePlay);
            action.setCardView(this);
            action.setArg1(CardEventParamsForPlayer.arg1_pretend_play);
            sendCardEvent(action);
        } else if (cmd == CMD_PLAY_TIP_LAYER_SHOW) {
            resetPreview();
            showLoading(false);
        } else if (cmd == CMD_remoteTransferVideoView) {
            if (autoScrollController != null) {
                autoScrollController.onRemoteTransferVideoView();
            }
        }
        return null;
    }

    /**
     * Runs only when the flavor enables avatar rotation and the view is an ImageView. It adds a
     * hardware layer when the view is not accelerated, and replaces the rotation resource's
     * interpolator with a linear one. displayDataOnView calls it on every bind that has a user,
     * and onDestroyView clears the animation.
     */
    private void startRotateAnimation(View v) {
        if (!FlavorConfig.getInstance().isAvatarRotateEnabled()) {
            return;
        }
        if (!(v instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) v;
        if (!imageView.isHardwareAccelerated()) {
            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        imageView.setAnimation(animation);
        imageView.startAnimation(animation);
    }

}
