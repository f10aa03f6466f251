/*
 * Binds a friends-feed card for one video item. It sets the title, the bottom line and an optional
 * featured comment, plus either the user-info row or the operation, subscribe and topic views,
 * depending on CardStyleUtil.isNewStyle(). initUi builds a FriendsCardComponents helper and takes
 * several shared views from it; displayDataOnView then calls helper.bindData without a null check,
 * so initUi must run first. Clicks go first to the topic area, then to the helper, and finally
 * open news details or playback depending on media type. Card commands 16 and 17 refresh the VIP
 * flags, operation view and featured comment, and then every command goes to the helper when one
 * exists.
 */
package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;
import android.widget.TextView;

import com.pelteno.view.view.LabelsView;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.comment.FeaturedCommentContainerView;
import com.fentafen.player.friends.view.FriendCardListener;
import com.fentafen.player.friends.view.FriendCardOperationView;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.friends.view.TopicCombinationView;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.FriendsCardComponents;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.utils.NameFormatter;

import com.fentafen.player.playercard.CardBindListener;
import com.fentafen.player.playercard.CardStyleUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.player.utils.MediaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FriendsBasePlayCardViewImpl extends AbsPlayerCardItemView implements CardBindListener, FriendCardListener {
    private static final String TAG = "FriendsBasePlayCardViewImpl";

    /**
     * Created in initUi and rebound with the current data in displayDataOnView. It supplies shared
     * views and handles card events and clicks.
     */
    protected FriendsCardComponents friendsHelper;
    /**
     * When false, no featured comment view is inflated; a view that was already inflated is still
     * rebound.
     */
    protected boolean featuredCommentEnabled = true;
    /**
     * Refreshed from item.isMediaVip() on each bind with an item and on commands 16 and 17.
     */
    protected Map<Boolean,Integer> mediaVipFlags = new HashMap<>();

    /**
     * 卡片控件
     */
    protected TextView titleText;
    protected FriendCardOperationView operationView;
    protected SubscribeFriendCombinationView subscribeView;
    protected TopicCombinationView topicView;
    protected LabelsView topicLabelsView;
    protected View areaContainer;
    protected FeaturedCommentContainerView featuredCommentView;
    protected Space infoBottomSpace;
    protected View bottomLine;
    protected View topSpace;
    protected View bottomSpace;
    protected View actionArea;
    protected TextView timeText;
    protected TextView userNameText;
    protected View topDivider;

    protected int defaultState = 4;

    /**
     * Set on every bind, and set to null when the data has no current item; updateUserInfo and
     * updateOperationViews read it.
     */
    protected OseaVideoItem videoItem;

    public FriendsBasePlayCardViewImpl(Context context) {
        super(context);
    }

    public FriendsBasePlayCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsBasePlayCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onUpdateView () {}

    @Override
    public Object command(int eventType, Object... arg) {
        return null;
    }

    @Override
    public Object commandForCardItem(int eventType, Object... arg) {
        // Only commands 16 and 17, and only with a current item, refresh the card before
        // delegation.
        if ((eventType == 16 || eventType == 17)
                && getCardDataItem() != null && getCardDataItem().getCurrentVideoItem() != null) {
            OseaVideoItem item = getCardDataItem().getCurrentVideoItem();
            if (null != item) {
                mediaVipFlags = item.isMediaVip();
            }
            if (operationView != null) {
                operationView.refresh(item);
            }
            if (null != featuredCommentView) {
                featuredCommentView.bindDataAndCardListener(this, item);
            }
            // Hook that runs after the refresh; it is empty here.
            onUpdateView();
        }
        // Every command, refreshed or not, is passed on to the helper, or to the superclass when
        // initUi has not created the helper.
        return friendsHelper != null ? friendsHelper.handleCardEvent(eventType, arg) : super.commandForCardItem(eventType, arg);
    }

    @Override
    public boolean canShowPreview() {
        return true;
    }

    @Override
    public ViewGroup getSubContainer(int index) {
        return null;
    }

    @Override
    protected void initUi() {

        // The helper is built from the card data present at this point; displayDataOnView later
        // rebinds it with the current data.
        friendsHelper = new FriendsCardComponents(getCardDataItem(),this);
        actionArea = friendsHelper.actionArea;
        timeText = friendsHelper.timeText;
        topDivider = friendsHelper.topDivider;
        userNameText = friendsHelper.userNameText;
        operationView =  friendsHelper.operationView;
        subscribeView = friendsHelper.subscribeView;

        bottomLine = findViewById(R.id.news_bottom_line);
        titleText = (TextView) findViewById(R.id.news_title_tx);
        areaContainer = findViewById(R.id.news_area_container);
        topicView = findViewById(R.id.friend_topic_info_area);
        if (null != topicView) {
            topicView.setOnClickListener(this);
        }
        topicLabelsView = findViewById(R.id.friend_topic_labels_view);

        topSpace = findViewById(R.id.player_friend_top_space);
        bottomSpace = findViewById(R.id.player_friend_bottom_space);
        infoBottomSpace = findViewById(R.id.friend_base_info_layout_bottom_space);

        // titleText, actionArea and userNameText are used without null checks, so the layout and
        // the helper must provide them.
        titleText.setOnClickListener(this);
        actionArea.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        this.setOnClickListener(this);

        if (operationView != null) {
            operationView.setOnClickListener(this);
        }

        if (null != subscribeView) {
            subscribeView.setOnClickListener(this);
        }
        if (null != topicLabelsView) {
            // 点击回调
            topicLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // Only labels backed by a topic group with a non-empty media id open the group
                    // home, and the event carries the label's position.
                    if (null != data && (data instanceof OseaMediaBindGroup)
                            && !TextUtils.isEmpty(((OseaMediaBindGroup) data).getMediaId())) {
                        CardEventParamsForPlayer cardEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_enter_group_home);
                        cardEvent.setPosition(position);
                        sendCardEvent(cardEvent);
                    }
                }
            });
        }
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        OseaVideoItem item = data.getCurrentVideoItem();
        videoItem = item;
        // An empty card leaves the views as they were; only videoItem is cleared.
        if (null == item) {
            return;
        }
        mediaVipFlags = item.isMediaVip();
        friendsHelper.bindData(getCardDataItem(),this);

        // Runs before the style branch below, whose checks read getUiFromSource().
        initUiFromSource(videoItem.getCurrentPage());

        OseaMediaBasic basic = item.getBasic();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "title = " + (basic != null? basic.getTitle() : "") + "isDivisionLine() =" + data.isDivisionLine());
        }
        // The first card in the adapter keeps the line's space but hides it (INVISIBLE); later
        // cards show the line.
        bottomLine.setVisibility(data.getIndexAtAdapter() > 0 ? View.VISIBLE : View.INVISIBLE);

        if (basic != null) {
            titleText.setText(basic.getTitle());
            titleText.setVisibility(View.VISIBLE);
            // An empty title hides the view, just as a missing basic does.
            if (TextUtils.isEmpty(basic.getTitle())) {
                titleText.setVisibility(View.GONE);
            }
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (CardStyleUtil.isNewStyle()) {
            updateOperationViews(data);
        } else {
            updateUserInfo(data);
        }

        // Deleted or region-limited items never get a featured comment bound.
        final boolean featuredCommentCanBind = item.getBasic() != null
                && !item.getBasic().isDeleted()
                //地域锁不显示热评
                && !item.getBasic().isRegionLimit();

        if (item.containsFeaturedComment() && featuredCommentEnabled
                && featuredCommentCanBind) {
            // The comment view is created at most once. It is inflated from its ViewStub, or used
            // as is if the id already resolves to the comment view.
            if (featuredCommentView == null) {
                View commentStub = findViewById(R.id.player_featured_comment_layout);
                if (commentStub instanceof ViewStub) {
                    featuredCommentView = (FeaturedCommentContainerView) ((ViewStub) commentStub).inflate();
                } else if (commentStub instanceof FeaturedCommentContainerView) {
                    featuredCommentView = (FeaturedCommentContainerView) commentStub;
                }
            }
        }
        // This binding does not check containsFeaturedComment or featuredCommentEnabled, so an
        // already created view is rebound with each new item.
        if (featuredCommentView != null && featuredCommentCanBind) {
            featuredCommentView.bindDataAndCardListener(this, videoItem);
        }
        setUpReadHistory(data, titleText);
        showDebugInfo(videoItem, null);
    }

    /**
     * True for the operation style of the current source; updateUserInfo uses it to switch between
     * two layouts.
     */
    protected boolean isDivisionLine2() {
        return CardStyleUtil.isOperationStyle(getUiFromSource());
    }

    private void updateUserInfo(CardDataItemForPlayer data) {
        timeText.setVisibility(View.GONE);
        UserBasic userBasic = videoItem.getUserBasic();
        if (userBasic != null) {
            // In favorite mode the name goes through NameFormatter; otherwise it is shown as
            // stored.
            userNameText.setText(data.isFavorite() ?
                    NameFormatter.format(getContext(), userBasic.getUserName()) : userBasic.getUserName());
        }
        // The action area shows only when the source allows it and the card is not a favorite.
        if (MediaUtil.showsActionArea(getUiFromSource())
                && !data.isFavorite()) {
            actionArea.setVisibility(View.VISIBLE);
        } else {
            actionArea.setVisibility(View.GONE);
        }

        if (topDivider != null) {
            // The views below switch together. When isDivisionLine2 is true, the operation and
            // subscribe views show and the divider and spaces hide; when it is false, the reverse
            // happens.
            topDivider.setVisibility(isDivisionLine2() ? View.GONE : View.VISIBLE);
        }
        if (operationView != null) {
            operationView.setVisibility(isDivisionLine2() ? View.VISIBLE : View.GONE);
        }
        if (infoBottomSpace != null) {
            infoBottomSpace.setVisibility(isDivisionLine2() ? View.GONE : View.VISIBLE);
        }
        if (null != subscribeView) {
            subscribeView.bindFriendUserInfo(videoItem, this);
            // topSpace and bottomSpace are only touched when subscribeView exists, and in that
            // case they must be non-null.
            topSpace.setVisibility(isDivisionLine2() ? View.GONE : View.VISIBLE);
            bottomSpace.setVisibility(isDivisionLine2() ? View.GONE : View.VISIBLE);
            subscribeView.setVisibility(isDivisionLine2() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateOperationViews(CardDataItemForPlayer data) {
        boolean showSubscribeView = false;
        if (null != data.getCurrentVideoItem()) {
            showSubscribeView = shouldShowSubscribe(data.getCurrentVideoItem());
        }
        // subscribeView is used here without a null check, so the new style requires it in the
        // layout.
        subscribeView.showOrHide(showSubscribeView);

        // Topics are drawn only where the page supports them; otherwise both topic views are
        // hidden.
        if (CardStyleUtil.isNewStyle() && data.getCurrentVideoItem() != null && CardStyleUtil.supportsTopics(data.getCurrentVideoItem().getCurrentPage())) {
            updateTopics(data.getCurrentVideoItem());
        } else {
            if (topicView != null) {
                topicView.showOrHide(false);
            }
            if (topicLabelsView != null) {
                topicLabelsView.setVisibility(View.GONE);
            }
        }
        // The new style always hides the divider and the extra spaces, whatever the source.
        if (topDivider != null) {
            topDivider.setVisibility(View.GONE);
        }
        if (infoBottomSpace != null) {
            infoBottomSpace.setVisibility(View.GONE);
        }
        if (null != subscribeView) {
            subscribeView.bindFriendUserInfo(videoItem, this);
        }
        if (operationView != null) {
            operationView.bindFriendOperationInfo(videoItem, data.isDivisionLine(), this);
        }
        topSpace.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
    }


    /**
     * 话题显示
     * @param item
     */
    private void updateTopics(OseaVideoItem item) {
        // Both topic views are hidden first, so at most one of them is visible after this call.
        if (null != topicView) {
            topicView.showOrHide(false);
        }
        if (null != topicLabelsView) {
            topicLabelsView.setVisibility(View.GONE);
        }
        if (CardStyleUtil.isNewStyle()) {
            // The combination view shows only the first topic, while the labels view lists every
            // topic.
            boolean needShowTopic = CardStyleUtil.shouldShowTopicCombination(item.getCurrentPage(), item.getChannelId());
            List<OseaMediaBindGroup> topicList = item.getTopicWrapper();
            if (needShowTopic) {
                if (null != topicView && null != topicList && !topicList.isEmpty()) {
                    topicView.bindTopicInfo(topicList.get(0));
                    topicView.showOrHide(true);
                }
            } else {
                if (null != topicLabelsView && null != topicList && !topicList.isEmpty()) {
                    topicLabelsView.setVisibility(View.VISIBLE);
                    topicLabelsView.setLabels(topicList, new LabelsView.LabelTextProvider<OseaMediaBindGroup>() {

                        @Override
                        public CharSequence getLabelText(TextView label, int position, OseaMediaBindGroup data) {
                            // Each label reads data.getBasic() with no null check.
                            return data.getBasic().getTitle();
                        }
                    });
                }

            }
        }
    }

    // 有话题展示时不显示关注
    protected boolean shouldShowSubscribe(OseaVideoItem item) {
        // Without a topic view the subscribe row is always shown.
        if (null == topicView) {
            return true;
        }
        boolean needShowTopic = CardStyleUtil.shouldShowTopicCombination(item.getCurrentPage(), item.getChannelId());
        // Returns false only when the combination view is wanted and at least one topic exists.
        // These are the same topic conditions under which updateTopics binds topicView, so
        // subscribe and the topic combination are never shown together.
        if (needShowTopic) {
            List<OseaMediaBindGroup> topicList = item.getTopicWrapper();
            if (null == topicList || topicList.isEmpty()) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClickType(int type) {
        if (null != friendsHelper) {
            friendsHelper.onClickType(type);
        }
    }

    @Override
    public void onViewClick(View v) {
        // A click on the topic area is always consumed; it opens the group home only when the item
        // has a topic id.
        if (v.getId() == R.id.friend_topic_info_area) {
            if (!TextUtils.isEmpty(mCardDataItem.getCurrentVideoItem().getTopicId())) {
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_enter_group_home));
            }
            return;
        }

        // The helper gets the next chance; a true result means it handled the view and nothing
        // else runs.
        if (null != friendsHelper && friendsHelper.handleClick(v)) {
            return;
        }
        // 已删除视频、不可观看视频，不触发点击
        OseaVideoItem item = getCardDataItem().getCurrentVideoItem();
        if (null == item || (item.getBasic() != null
                && (item.getBasic().isDeleted() || item.getBasic().isRegionLimit()))) {
            return ;
        }

        // Media type 5 opens details, with open type 1 when the comment text was tapped and 0
        // otherwise. Type 1 starts playback, and any other type does nothing.
        if (item.getMediaType() == 5) {
            EventTracker.trackCardClick(item.getCardUiType(), item.getCurrentPage(), item.getChannelId(), item.getMediaId());
            CardEventParamsForPlayer cardEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_news_details);
            cardEvent.setCardView(this);
            boolean comment = v.getId() == R.id.friend_comment_tx;
            cardEvent.setOpenType(comment ? 1 : 0);
            cardEvent.setCardType(mCardDataItem.getCardType());
            sendCardEvent(cardEvent);
            setUpReadHistoryForce(titleText);

        } else if (item.getMediaType() == 1) {
            setUpReadHistoryForce(titleText);
            sendCardEvent(CardEventParamsForPlayer.cardEvent_play);
        }
    }

    @Override
    protected void displayForFromSourceConfirmed(int state) {
        super.displayForFromSourceConfirmed(state);

        // A state change re-runs the style-specific layout, the same branch displayDataOnView takes.
        if (CardStyleUtil.isNewStyle()) {
            updateOperationViews(getCardDataItem());
        } else {
            updateUserInfo(getCardDataItem());
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }

    public int getTitleHeight() {
        // Gives the bottom edge of subscribeView in its parent's coordinates; top 40 and height 60
        // give 100. Before layout both values are 0, and a missing subscribeView throws.
        return subscribeView.getHeight()+subscribeView.getTop();
    }

    @Override
    protected void sendCardEvent(int event) {
        // Calling super skips any sendCardEvent override in this class or its subclasses.
        super.sendCardEvent(new CardEventParamsForPlayer(event));
    }
}
