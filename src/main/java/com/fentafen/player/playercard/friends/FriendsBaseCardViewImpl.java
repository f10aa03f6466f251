/*
 * Base card view for one friends-feed item in the player's card list. It finds its child views,
 * then binds the card item's current video into the title or unavailable notice, play button,
 * topic area, author row, operation bar and an optional featured comment. It also turns clicks and
 * list commands into card events. initUi must run before displayDataOnView, because it creates the
 * component helper whose operation and subscribe views are bound later. Subclasses can override
 * the title text, title line limit, video check, topic-label rule and onBindExtras.
 */
package com.fentafen.player.playercard.friends;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelteno.view.view.LabelsView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.utils.ViewClickUtils;
import com.fentafen.player.R;
import com.fentafen.player.comment.FeaturedCommentContainerView;
import com.fentafen.player.friends.view.FriendCardListener;
import com.fentafen.player.friends.view.FriendCardOperationView;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.friends.view.TopicCombinationView;
import com.fentafen.player.pay.ui.BuyVipActivity;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.playercard.FriendsCardComponents;

import com.fentafen.player.playercard.CardStyleUtil;
import com.fentafen.player.playercard.CardBindListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CardBindListener and FriendCardListener so it can pass itself as the callback to the
 * component helper, the subscribe and operation views and the featured comment view.
 */
public abstract class FriendsBaseCardViewImpl extends ICardItemViewForPlayer implements CardBindListener, FriendCardListener {

    protected FriendCardOperationView operationView;
    protected SubscribeFriendCombinationView subscribeView;
    protected View cardRoot;
    protected FeaturedCommentContainerView featuredComment;
    /**
     * Cleared only by command 19. While false, taps routed to handleCardAction do nothing and the
     * featured comment stub is not inflated.
     */
    protected boolean featuredCommentEnabled = true;
    protected TextView titleText;
    protected TextView titleMoreText;
    protected TextView deleteText;
    protected LabelsView topicLabels;
    protected ImageView previewInvisible;
    protected ImageView playImage;
    protected LinearLayout areaContainer;
    protected CheckBox checkBox;
    /**
     * Starts true and is set false only by command 19.
     */
    protected boolean active = true;
    protected TopicCombinationView topicView;
    protected TextView vipIcon;
    protected View divisionLine;
    protected View bottomSpace;
    protected View bottomLine;
    protected FriendsCardComponents componentHelper;
    /**
     * Replaced with the video item's isMediaVip() map on each bind that has a video item and on
     * commands 16 and 17. Until then it is an empty map.
     */
    protected Map<Boolean, Integer> mediaVipState = new HashMap<>();

    protected int tinySpacing;// 小于smallSpacing的间隔
    protected int smallSpacing;

    /**
     * Sent as arg1 of the friend-details event in handleCardAction.
     */
    protected int sourceType = 4;

    public FriendsBaseCardViewImpl(Context context) {
        super(context);
    }

    public FriendsBaseCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsBaseCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }

    @Override
    protected void initUi() {
        int fiveSpacing = getResources().getDimensionPixelSize(R.dimen.dp_6);
        smallSpacing = fiveSpacing;
        tinySpacing = getResources().getDimensionPixelSize(R.dimen.dp_2);
        // The helper must be built before operationView and subscribeView are read from it. Both
        // are then used without null checks, here and in displayDataOnView.
        componentHelper = new FriendsCardComponents(getCardDataItem(), this);
        operationView = componentHelper.operationView;
        subscribeView = componentHelper.subscribeView;
        // titleText, titleMoreText, deleteText, divisionLine and bottomSpace are later
        // dereferenced without null checks, so the layout must provide them. The views checked for
        // null below may be absent.
        bottomLine = findViewById(R.id.friend_bottom_line);
        titleText = findViewById(R.id.friend_article_title_tx);
        titleMoreText = findViewById(R.id.friend_article_title_more_tx);
        deleteText = findViewById(R.id.friend_article_delete_tx);
        topicLabels = findViewById(R.id.friend_topic_labels_view);
        previewInvisible = findViewById(R.id.friend_ui_preview_invisible);
        vipIcon = findViewById(R.id.tv_vip_video_icon);
        areaContainer = findViewById(R.id.friend_area_container);
        divisionLine = findViewById(R.id.division_line);
        bottomSpace = findViewById(R.id.player_friend_bottom_space);
        topicView = findViewById(R.id.friend_topic_info_area);
        if (topicView != null) {
            topicView.setOnClickListener(this);
        }
        playImage = findViewById(R.id.friend_ui_preview_play_img);
        if (playImage != null) {
            // Starts hidden. displayDataOnView shows it only for items that isVideoType accepts.
            playImage.setVisibility(View.GONE);
            playImage.setOnClickListener(this);
        }
        operationView.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        cardRoot = this;
        titleText.setOnClickListener(this);
        if (titleMoreText != null) {
            titleMoreText.setOnClickListener(this);
        }

        if (topicLabels != null) {
            topicLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // Labels are set from the item's topic wrapper list in bindTopicArea, so
                    // position indexes that list. The event carries only the position, not the
                    // group itself.
                    if (data == null) {
                        return;
                    }
                    if (data instanceof OseaMediaBindGroup && !TextUtils.isEmpty(((OseaMediaBindGroup) data).getMediaId())) {
                        CardEventParamsForPlayer event = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_enter_group_home);
                        event.setArg1(position);
                        sendCardEvent(event);
                    }
                }
            });
        }
        if (vipIcon != null) {
            vipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the view's context to be an Activity.
                    BuyVipActivity.start((Activity) getContext());
                }
            });
        }

        // Registered after all child listeners. A tap on the card itself carries the card's id,
        // which matches neither special id in onViewClick, so it goes to handleCardAction.
        setOnClickListener(this);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        // The helper is bound before the early return below, so it is refreshed even when the item
        // has no current video.
        componentHelper.bindData(data, this);
        // The divider shows for every card except the one at adapter index 0. INVISIBLE rather
        // than GONE keeps that card's spacing the same.
        divisionLine.setVisibility(data.getIndexAtAdapter() > 0 ? View.VISIBLE : View.INVISIBLE);
        OseaVideoItem videoItem = data.getCurrentVideoItem();
        if (videoItem == null) {
            return;
        }
        mediaVipState = videoItem.isMediaVip();
        initUiFromSource(videoItem.getCurrentPage());
        OseaMediaBasic basic = videoItem.getBasic();
        // Hidden up front and turned back on only in the expand branches below, so a recycled view
        // never keeps a stale more/close link.
        titleMoreText.setVisibility(View.GONE);
        // Normal path: basic info is absent, or it is neither region-limited nor deleted.
        // Otherwise the notice branch below replaces the title.
        if (basic == null || (!basic.isRegionLimit() && !basic.isDeleted())) {
            deleteText.setVisibility(View.GONE);
            if (basic != null && !TextUtils.isEmpty(getTitleText(basic))) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(getTitleText(basic));
                // Source 40 skips expand/collapse handling, so the title keeps whatever max-lines
                // value the view already had and no link is shown.
                if (getUiFromSource() != 40) {
                    // 标题展开收起处理
                    if (videoItem.isTitleExpandAll()) {
                        titleText.setMaxLines(Integer.MAX_VALUE);
                        titleMoreText.setText(R.string.friend_article_title_close);
                        titleMoreText.setVisibility(View.VISIBLE);
                    } else {
                        titleText.setMaxLines(getTitleMaxLines(videoItem));
                        // The measured line count is compared with the limit. For example, with
                        // the default limit of 4, a title measuring 6 lines shows the "more" link,
                        // and one measuring 4 or fewer keeps it hidden.
                        int lineCount = CardStyleUtil.getLineCount(titleText, getTitleText(basic));
                        if (lineCount > getTitleMaxLines(videoItem)) {
                            titleMoreText.setText(R.string.friend_article_title_more);
                            titleMoreText.setVisibility(View.VISIBLE);
                        } else {
                            titleMoreText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                titleText.setVisibility(View.GONE);
            }
        } else {
            if (basic.isRegionLimit()) {
                deleteText.setText(R.string.friend_article_region_limit);
            }
            // Checked after the region limit, so when both flags are set the deleted text is the
            // one that stays.
            if (basic.isDeleted()) {
                deleteText.setText(R.string.friend_article_delete);
            }
            deleteText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            titleMoreText.setVisibility(View.GONE);
        }

        if (playImage != null) {
            playImage.setVisibility(isVideoType(videoItem) ? View.VISIBLE : View.GONE);
        }

        subscribeView.setTopicLabelsHidden(isTopicLabelsHidden(videoItem));
        // The topic widgets are used only in the new style on a topic page. In every other case
        // both are hidden.
        if (CardStyleUtil.isNewStyle() && CardStyleUtil.isTopicPage(videoItem.getCurrentPage())) {
            bindTopicArea(videoItem);
        } else {
            if (topicView != null) {
                topicView.showOrHide(false);
            }
            if (topicLabels != null) {
                topicLabels.setVisibility(View.GONE);
            }
        }
        subscribeView.bindFriendUserInfo(videoItem, this);
        operationView.bindFriendOperationInfo(videoItem, data.isDivisionLine(), this);

        // 1 only when basic info exists and is neither deleted nor region-limited. Both checks
        // below use it to keep the featured comment off unavailable items.
        int basicOk = basic != null && !basic.isDeleted() && !basic.isRegionLimit() ? 1 : 0;

        if (videoItem.containsFeaturedComment() && featuredCommentEnabled && basicOk == 1) {
            // Inflating a ViewStub removes it from the hierarchy, so the result is cached in
            // featuredComment and the lookup runs only while that field is null. If the id
            // resolves to neither a stub nor the container, the field stays null and the lookup
            // repeats on the next bind.
            if (featuredComment == null) {
                View commentContent = findViewById(R.id.player_featured_comment_layout);
                if (commentContent != null && commentContent instanceof ViewStub) {
                    ViewStub viewStub = (ViewStub) commentContent;
                    featuredComment = (FeaturedCommentContainerView) viewStub.inflate();
                } else if (commentContent != null && commentContent instanceof FeaturedCommentContainerView) {
                    featuredComment = (FeaturedCommentContainerView) commentContent;
                }
            }
        }
        // Once the view exists, it is rebound for every available item, whether or not that item
        // has a featured comment or the card is still enabled.
        if (featuredComment != null && basicOk == 1) {
            featuredComment.bindDataAndCardListener(this, videoItem);
        }

        setUpReadHistory(data, titleText);

        showDebugInfo(videoItem, null);
    }

    /**
     * Empty hook. Here it is called only after commands 16 and 17 refresh the current item.
     */
    protected void onBindExtras() {

    }

    @Override
    public void onViewClick(View v) {
        // Click statistics are recorded before dispatch, including for clicks that end up sending
        // no event.
        Statistics.onCardClick(getCardDataItem());
        int id = v.getId();
        if (v.getId() == R.id.friend_topic_info_area) {
            // Unlike a label tap, this event carries no position arg and is sent only when the
            // item has a topic id.
            if (!TextUtils.isEmpty(mCardDataItem.getCurrentVideoItem().getTopicId())) {
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_enter_group_home));
            }
        } else if (id == R.id.friend_ui_preview_play_img) {
            // Applied to the play button before the play event is sent.
            ViewClickUtils.preventDoubleClick(playImage);
            sendCardEvent(CardEventParamsForPlayer.cardEvent_play);
        } else {
            handleCardAction(v);
        }
    }

    @Override
    public void onClickType(int clickType) {
        Statistics.onCardClick(getCardDataItem());
        componentHelper.onClickType(clickType);
    }

    @Override
    public Object command(int actionId, Object... as) {
        switch (actionId) {
            // Action 500 (the feed's auto-play) is forwarded as event 1 with arg1 200, and the card
            // view attached; it is no tap, so the listener's click throttle does not drop it.
            case CMD_Perform_play:
                CardEventParamsForPlayer event = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_squarePlay);
                event.setCardView(this);
                event.setArg1(CardEventParamsForPlayer.arg1_pretend_play);
                event.setBoolArg(true);
                sendCardEvent(event);
                break;
        }
        return null;
    }

    /**
     * Returns false only when a topic view exists, topic info should show for this page and
     * channel, and the item has at least one topic group. Every other case hides the labels.
     */
    protected boolean isTopicLabelsHidden(OseaVideoItem videoItem) {
        if (this.topicView == null) {
            return true;
        }
        boolean displayTopicInfo = CardStyleUtil.shouldShowTopicInfo(videoItem.getCurrentPage(), videoItem.getChannelId());
        if (displayTopicInfo) {
            List<OseaMediaBindGroup> topicWrapper = videoItem.getTopicWrapper();
            if (topicWrapper != null && !topicWrapper.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Default limit, also used in displayDataOnView as the threshold for showing the "more" link.
     */
    protected int getTitleMaxLines(OseaVideoItem videoItem) {
        return 4;
    }

    /**
     * First hides both topic widgets so at most one is shown. When shouldShowTopicInfo is true, it
     * fills the single topic view with the first group. Otherwise it fills the label list with
     * every group. An absent widget or an empty or null list leaves both hidden. The new-style
     * check repeats the caller's and returns with both hidden.
     */
    private void bindTopicArea(OseaVideoItem videoItem) {
        if (topicView != null) {
            topicView.showOrHide(false);
        }
        if (topicLabels != null) {
            topicLabels.setVisibility(View.GONE);
        }
        if (!CardStyleUtil.isNewStyle()) {
            return;
        }
        boolean displayTopicInfo = CardStyleUtil.shouldShowTopicInfo(videoItem.getCurrentPage(), videoItem.getChannelId());
        List<OseaMediaBindGroup> topicWrapper = videoItem.getTopicWrapper();
        if (displayTopicInfo) {
            if (topicView == null || topicWrapper == null || topicWrapper.isEmpty()) {
                return;
            } else {
                topicView.bindTopicInfo(topicWrapper.get(0));
                topicView.showOrHide(true);
            }
        } else {
            if (topicLabels == null || topicWrapper == null || topicWrapper.isEmpty()) {
                return;
            }
            topicLabels.setVisibility(View.VISIBLE);
            topicLabels.setLabels(topicWrapper, new LabelsView.LabelTextProvider<OseaMediaBindGroup>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, OseaMediaBindGroup data) {
                    // Each group in the list must have non-null basic info, because its title is
                    // read directly.
                    return data.getBasic().getTitle();
                }
            });
        }
    }

    protected String getTitleText(OseaMediaBasic basic) {
        return basic.getTitle();
    }

    protected boolean isVideoType(OseaVideoItem videoItem) {
        // Media type 1 counts as video. handleCardAction treats the same value as a direct play.
        return videoItem.getMediaType() == 1;
    }

    /**
     * Flips the check flag and mirrors the new value on the check box.
     */
    protected void updateSelectState() {
        mCardDataItem.setCheck(!mCardDataItem.isCheck());
        checkBox.setChecked(mCardDataItem.isCheck());
    }

    /**
     * Does nothing when the card is disabled, has no current video, or the video is region-limited
     * or deleted. Media types 3, 4 and 6 open the details page, type 1 plays directly, and any
     * other type sends nothing. Both sending branches mark the title as read.
     */
    protected void handleCardAction(View v) {
        if (!featuredCommentEnabled) {
            return;
        }
        if (getCardDataItem().getCurrentVideoItem() == null) {
            return;
        }
        if (getCardDataItem() != null) {
            OseaMediaBasic basic = getCardDataItem().getCurrentVideoItem() == null ? null : getCardDataItem().getCurrentVideoItem().getBasic();
            if (basic != null) {
                if (basic.isRegionLimit() || basic.isDeleted()) {
                    return;
                }
            }
        }
        int mediaType = getCardDataItem().getCurrentVideoItem().getMediaType();
        switch (mediaType) {
            case 6:
            case 3:
            case 4: {
                CardEventParamsForPlayer event = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_friend_details);
                event.setCardView(this);
                event.setArg1(sourceType);
                // arg2 is 1 only when the tap came from the comment text view. A tap on the card
                // itself gives 0.
                event.setArg2((v != null && v.getId() == R.id.friend_comment_tx) ? 1 : 0);
                event.setCardType(mCardDataItem.getCardType());
                sendCardEvent(event);
                setUpReadHistoryForce(titleText);
            }
            break;
            case 1: {
                setUpReadHistoryForce(titleText);
                sendCardEvent(CardEventParamsForPlayer.cardEvent_play);
            }
            break;
        }
    }

    @Override
    public Object commandForCardItem(int action, Object... args) {
        switch (action) {
            // Refreshes the VIP state, operation bar, featured comment and subclass extras from
            // the current item. It is a no-op when there is no data or video, and in either case
            // it then falls through to the superclass.
            case 16:
            case 17:
                CardDataItemForPlayer dataItemForPlayer = getCardDataItem();
                if (dataItemForPlayer != null) {
                    OseaVideoItem videoItem = dataItemForPlayer.getCurrentVideoItem();
                    if (videoItem != null) {
                        mediaVipState = videoItem.isMediaVip();
                        if (operationView != null) {
                            operationView.refresh(videoItem);
                        }
                        if (featuredComment != null) {
                            featuredComment.bindDataAndCardListener(this, videoItem);
                        }
                        onBindExtras();
                    }
                }
                break;
            // Switches the card to its inactive look: the operation bar is hidden, the bottom line
            // shows, and the bottom space shows only in the old style. It then continues to the
            // superclass.
            case 19:
                active = false;
                if (operationView != null) {
                    operationView.hideOperation();
                }
                if (bottomLine != null) {
                    bottomLine.setVisibility(View.VISIBLE);
                }
                bottomSpace.setVisibility(CardStyleUtil.isNewStyle() ? View.GONE : View.VISIBLE);
                featuredCommentEnabled = false;
                break;
            case 20:
                // Returned directly, without reaching the superclass.
                return getTitleHeight();
            default:
                // Any other action goes to the helper, and its result is returned, so the
                // superclass is not called for these.
                return componentHelper.handleCardEvent(action, args);
        }
        return super.commandForCardItem(action, args);
    }

    public int getTitleHeight() {
        // The subscribe row's top offset within its parent plus its height, which is its bottom
        // edge. For example, top 12 px and height 48 px give 60. Both values are 0 before layout.
        return subscribeView.getHeight() + subscribeView.getTop();
    }

    @Override
    protected void sendCardEvent(int action) {
        // Goes through super.sendCardEvent, so any override of sendCardEvent in this class or
        // its subclasses is bypassed for these actions.
        super.sendCardEvent(new CardEventParamsForPlayer(action));
    }
}
