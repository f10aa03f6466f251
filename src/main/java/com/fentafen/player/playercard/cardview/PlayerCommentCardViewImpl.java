/*
 * Renders one comment row in the player's comment list and turns taps and long presses on it into
 * card events for the presenter. displayDataOnView fills the views from the bound CommentBean on
 * every bind, and buildContent picks the content text and its colours. Touches on the card and on
 * its content view both pass through handleTouch, which records the press point and keeps the
 * longPressCancelled flag that onLongClick checks before opening the delete/report popup. A local
 * broadcast can also cancel a press in progress. Like state is changed locally by toggleLike and
 * brought back in line through commandForCardItem.
 */
package com.fentafen.player.playercard.cardview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentafen.commonbusiness.adapter.BadgeAdapter;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.global.GlobalConfig;
import com.fentafen.commonbusiness.global.CountFormatter;
import com.fentafen.commonbusiness.global.ColorUtils;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ReplyUserInfo;
import com.fentafen.commonbusiness.ui.BadgeDialog;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleManager;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.utils.system.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Comment card that binds the avatar, name, badges, like count, reply count and content. A long
 * press opens a small popup offering delete or report. Every user action is sent to the presenter
 * as a CardEventParamsForPlayer.
 */
public class PlayerCommentCardViewImpl extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> implements View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_ACTIVE = 1;
    /**
     * Action string that touchReceiver listens for; the receiver is registered only while the card
     * is attached to a window.
     */
    public static final String DISPATCH_TOUCH_ACTION = "action_comment_card_dispatch_touch";

    protected static final int MAX_LINES = 8;
    protected static final String deleteTag = "action_comment_delete";
    protected static final String reportTag = "action_comment_report";
    /**
     * A reply that opens with "@name:" addresses someone; copying it drops that address.
     */
    protected static final String PREFIX_REPLY_COMMENT = "@";
    /**
     * Read once when the class loads, so every card shares this value.
     */
    protected static final String defaultText = String.valueOf(ColorUtils.getString(R.string.player_str_0033));

    protected ImageView userImage;
    private ImageView vipIcon;
    protected TextView userNameView, timeView, supportView, contentView;
    private TextView       replyView, deleteView;
    protected View commentLayout;
    private PopupWindow popupWindow;
    /**
     * Popup size in pixels, filled in initUi from dimension resources and truncated to int;
     * onLongClick uses it both to size the popup and to position it.
     */
    int popupWidth, popupHeight;
    /**
     * Created in initUi and reused on every bind; buildContent resets its target before each
     * reply-style content is formatted.
     */
    protected ShareCallback shareHandler;

    private BadgeAdapter badgeAdapter;
    private RecyclerView badgeList;

    /**
     * Made lazily from a ViewStub the first time a bound comment needs the featured tag; it stays
     * null until then.
     */
    private ImageView godTagView;
    /**
     * Read once in initUi with an empty default, then loaded into godTagView on each bind that
     * shows the tag.
     */
    private String    watermarkUrl;

    public PlayerCommentCardViewImpl(Context context) {
        super(context);
    }

    public PlayerCommentCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCommentCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_comment;
    }

    public boolean getNeedHighLightSelf() {
        return false;
    }

    @Override
    protected void initUi() {
        userImage = (ImageView) findViewById(R.id.comment_user_img);
        vipIcon = (ImageView) findViewById(R.id.iv_comment_is_vip);
        userNameView = (TextView) findViewById(R.id.comment_user_name_tx);
        // The badge list is optional in the layout, so badgeList and badgeAdapter stay null when
        // it is absent; displayDataOnView checks for that before touching them.
        badgeList = findViewById(R.id.rv_badge_comment);
        if (badgeList != null) {
            RecyclerUtils.setLinearLayoutManager(badgeList, RecyclerView.HORIZONTAL, false);
            badgeAdapter = new BadgeAdapter(new ArrayList<>(), 3);
            badgeList.setAdapter(badgeAdapter);
            badgeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The dialog is shown first and then given the adapter's whole badge list plus
                    // the tapped position, so it can open on the badge that was tapped.
                    BadgeDialog dialog = new BadgeDialog(PlayerCommentCardViewImpl.this.getContext());
                    dialog.show();
                    dialog.setData(badgeAdapter.getData(), position);
                }
            });
        }

        timeView = (TextView) findViewById(R.id.comment_time_tx);
        replyView = (TextView) findViewById(R.id.comment_reply_tx);
        deleteView = (TextView) findViewById(R.id.comment_delete_tx);
        supportView = (TextView) findViewById(R.id.comment_support_tx);
        contentView = (TextView) findViewById(R.id.comment_content_tx);
        commentLayout = findViewById(R.id.player_module_video_comment_layout);

        // The card registers itself as the click listener for each sub-view; onViewClick then
        // branches on the view id.
        userImage.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        supportView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        // LinkMovementMethod lets clickable spans in the content, such as the "@name" span built
        // in buildContent, receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // The content view gets its own long-click and touch listeners because it handles touches
        // itself, so without these a long press on the text would not reach onLongClick or
        // handleTouch.
        contentView.setOnLongClickListener(this);
        contentView.setOnTouchListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);

        // Both values are in pixels.
        popupWidth = (int) this.getContext().getResources().getDimension(R.dimen.dp_139);
        popupHeight = (int) this.getContext().getResources().getDimension(R.dimen.dp_46);

        shareHandler = new ShareCallback();

        watermarkUrl = GlobalConfig.getInstance().getString("godcomment.image.watermark.url", "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so a recycled or
        // removed card stops reacting to the broadcast.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(touchReceiver, new IntentFilter(DISPATCH_TOUCH_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(touchReceiver);
    }

    // deal with on-key event to build the key-back key handler in popup-window
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only a back key released while the popup is showing is consumed; every other key goes on
        // to normal handling.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismissPopup();
                return true;
            }
        }
        return false;
    }

    /**
     * On the broadcast, a card that is being pressed drops its pressed state and its pending long
     * press. longPressCancelled is set even when the card is not pressed. It stays true until
     * handleTouch sees the next ACTION_UP, ACTION_CANCEL or ACTION_DOWN, and until then
     * onLongClick does nothing.
     */
    private BroadcastReceiver touchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals(DISPATCH_TOUCH_ACTION)) {
                if (PlayerCommentCardViewImpl.this.isPressed()) {
                    PlayerCommentCardViewImpl.this.setPressed(false);
                    cancelLongPress();
                    PlayerCommentCardViewImpl.this.setOnLongClickListener(PlayerCommentCardViewImpl.this);
                }
                longPressCancelled = true;
            }
        }
    };

    @Override
    public boolean onLongClick(View v) {
        // Returning true still consumes the long press, so no click follows a cancelled one.
        if (longPressCancelled) {
            return true;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.player_module_comment_extra_operate_window, null);
        TextView left = (TextView) contentView.findViewById(R.id.action_comment_left);
        TextView right = (TextView) contentView.findViewById(R.id.action_comment_right);

        left.setOnClickListener(this);
        right.setOnClickListener(this);

        // Button labels here must match the branches in onViewClick. With the user's own comment:
        // left sends 13, right only closes. On their own video: left sends 13, right sends 14.
        // Otherwise: left sends 14, right only closes.
        if (isMyComment(this.mCardDataItem.getComment())) {//是我的评论
            left.setText(getContext().getString(R.string.osml_share_delete_video));
            right.setText(getContext().getString(R.string.osml_down_cancel));
        } else {
            if (isVideoOwner(this.getCardDataItem().getComment())) {//是我的视频
                left.setText(getContext().getString(R.string.osml_share_delete_video));
                right.setText(getContext().getString(R.string.osml_share_report));
            } else {
                left.setText(getContext().getString(R.string.osml_share_report));
                right.setText(getContext().getString(R.string.osml_down_cancel));
            }
        }

        // A new PopupWindow is built on every long press; dismissPopup clears the field
        // afterwards.
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);

        // Focusable plus outside-touchable lets a tap outside close the popup, and that goes
        // through the OnDismissListener below.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Each dismissal, however it happens, sends a window event with intArg 0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CardEventParamsForPlayer cardEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_show_operation_window);
                cardEvent.setIntArg(0);
                PlayerCommentCardViewImpl.this.sendCardEvent(cardEvent);
            }
        });
        // A background drawable is set, here fully transparent, which lets outside touches close
        // the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        EventTracker.sendEvent("plxq_changan");

        // Sets the card as its own key listener so that onKey can close the popup on back.
        this.setOnKeyListener(this);

        // The popup is centred on the press point horizontally and its top is put one and a half
        // popup heights above it. For example, with popupWidth 300, popupHeight 100 and a press at
        // (500, 800), it is shown at (350, 650).
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, (int) downPoint.rawX - popupWidth / 2, (int) downPoint.rawY - popupHeight * 3 / 2);
        // Sent after showAtLocation, with intArg 1, as the opening pair to the intArg 0 sent on
        // dismissal.
        CardEventParamsForPlayer cardEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_show_operation_window);
        cardEvent.setIntArg(1);
        this.sendCardEvent(cardEvent);

        return true;
    }

    private static class TouchPoint{
        public float rawX;
        public float rawY;
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN; onLongClick uses them to place the popup.
     */
    private TouchPoint downPoint = new TouchPoint();
    private TouchPoint upPoint = new TouchPoint();
    /**
     * Set by a drag in handleTouch or by touchReceiver. Cleared on the next touch-down, and also
     * on up or cancel.
     */
    private boolean longPressCancelled = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The card's own touches are recorded before the default handling, which starts long-press
        // detection.
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the content view's link movement, click and long-click handling
        // running as normal.
        handleTouch(event);
        return false;
    }

    // a vertical drag of more than 8px cancels the long press
    private void handleTouch(MotionEvent event) {
        int action = event.getAction();
        // Each new gesture starts with the long press allowed again.
        if (action == MotionEvent.ACTION_DOWN) {
            downPoint.rawX = event.getRawX();
            downPoint.rawY = event.getRawY();
            longPressCancelled = false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (!longPressCancelled) {
                upPoint.rawX = event.getRawX();
                upPoint.rawY = event.getRawY();
                // The offset is signed, so only a downward move counts. With downPoint.rawY 400, a
                // move to 409 gives 9 and cancels the press, while a move to 380 gives -20 and
                // does not.
                float offset = upPoint.rawY - downPoint.rawY;
                if (offset > 8) {
                    cancelLongPress();
                    longPressCancelled = true;
                }
            }
        }
        // At the end of a cancelled gesture the long-click listener is set again and the flag is
        // cleared for the next press.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (longPressCancelled) {
                this.setOnLongClickListener(this);
                longPressCancelled = false;
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.comment_user_img || v.getId() == R.id.comment_user_name_tx) {
            if (v.getId() == R.id.comment_user_img) {
                EventTracker.sendEvent("comment_avatar");
            } else {
                EventTracker.sendEvent("comment_name");
            }

            // Avatar and name taps both send event 6, after a tracking event that differs for
            // each.
            dispatchAction(6);
        } else if (v.getId() == R.id.comment_support_tx) {//点赞
            // When CommentSwitch does not allow the operation, the tap does nothing at all, and
            // the local count stays as it was.
            if (!CommentSwitch.canOperate()) {
                return;
            }
            // The like is changed locally first, so the event carries the new state: 1 if the
            // comment is now liked, 2 if not. commandForCardItem method 7 later handles the result
            // that comes back.
            toggleLike();

            CommentBean commentBean = this.mCardDataItem.getComment();

            CardEventParamsForPlayer cardEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_opt_comment);
            cardEvent.setIntArg(commentBean.getIsUp() ? 1 : 2);
            this.sendCardEvent(cardEvent);
        } else if (v.getId() == R.id.action_comment_left) {
            if (isMyComment(this.mCardDataItem.getComment())) {//是我的评论
                dispatchAction(13);
            } else {//是别人的评论
                if (isVideoOwner(this.getCardDataItem().getComment())) {//是我的视频
                    dispatchAction(13);
                } else {
                    dispatchAction(14);
                }
            }
            // The popup is closed after the event is sent, whichever branch was taken.
            dismissPopup();
        } else if (v.getId() == R.id.action_comment_right) {
            // Only the video-owner case sends an event from the right button; the other cases only
            // close the popup.
            if (isMyComment(this.mCardDataItem.getComment())) {//是我的评论
                dismissPopup();
            } else {//是别人的评论
                if (isVideoOwner(this.getCardDataItem().getComment())) {//是我的视频
                    dispatchAction(14);
                    dismissPopup();
                } else {
                    dismissPopup();
                }
            }
        } else if (v.getId() == R.id.comment_time_tx) {
            this.onTimeClick();
        } else if (v.getId() == R.id.comment_content_tx) {

            EventTracker.sendEvent("comment_text_click");
            onCommentClick();
        } else if (v.getId() == R.id.comment_reply_tx) {
            onCommentClick();
        } else if (v.getId() == R.id.comment_delete_tx) {
            onStatusClick();
        } else {
            onCommentClick();
        }
    }

    /**
     * Tags the view with deleteTag and a delete label when the bound comment was sent by this
     * user, and otherwise with reportTag and a report label. A matching tracking event is sent
     * each time.
     */
    protected void setCommentOperateDislikeTag(TextView view) {
        if (this.mCardDataItem.getComment() != null && this.mCardDataItem.getComment().isMySelfSend()) {
            view.setTag(deleteTag);
            view.setText(R.string.osml_share_delete_video);
            EventTracker.sendEvent("plxq_shanchu");
        } else {
            view.setTag(reportTag);
            view.setText(R.string.osml_share_report);
            EventTracker.sendEvent("plxq_tousu");
        }
    }

    /**
     * Nothing happens unless a popup is showing, so calling this twice is harmless.
     */
    protected void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            CardEventParamsForPlayer cardEvent = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_show_operation_window);
            cardEvent.setIntArg(0);
            // dismiss() below also fires the OnDismissListener. So this path sends two close
            // events, and only this first one carries boolArg true.
            cardEvent.setBoolArg(true);
            this.sendCardEvent(cardEvent);
            popupWindow.dismiss();
            // Clearing the field makes onKey and later dismissPopup calls see that no popup is
            // open.
            popupWindow = null;
        }
    }

    /**
     * A null reply list and an empty one both count as having no replies.
     */
    private boolean hasReplies() {
        List<ReplyBean> replyBeanList = this.getCardDataItem().getComment().getReplyBeanList();
        return replyBeanList != null && replyBeanList.size() > 0;
    }

    /**
     * Extra flag 2048 always opens the detail. Elsewhere, a comment with replies requests its reply
     * list (event 20) instead.
     */
    protected void onCommentClick() {

        // comment has replies
        if (mCardDataItem.getExtraCtrlFlag() != 2048 && hasReplies()) {
            requestReplyList();

        } else {
            notifyDetail();
        }
    }

    /**
     * The delete text under a comment asks to delete it (event 13).
     */
    protected void onStatusClick() {
        dispatchAction(13);
    }

    /**
     * A tap on the time follows the same path as a tap on the comment text.
     */
    protected void onTimeClick() {
        this.onCommentClick();
    }

    private boolean isVideoOwner(CommentBean commentBean) {
        return this.getCardDataItem().getComment().isMineVideo();
    }

    /**
     * Compares the logged-in user id with the comment's user id. Returns false when the comment or
     * the current user id is null.
     */
    private boolean isMyComment(CommentBean commentBean) {
        boolean isMy = false;
        if (commentBean != null) {
            String userid = UserManager.getInstance().getUserId();
            String commentId = commentBean.getUserId();
            if (userid != null && userid.equals(commentId))
                isMy = true;
        }
        return isMy;
    }

    /**
     * Flips the like flag and moves the count by one. With upNum 5 and isUp true it becomes 4 and
     * false; with 0 and false it becomes 1 and true. A count of zero shows no text.
     */
    private void toggleLike() {
        CommentBean commentBean = this.mCardDataItem.getComment();

        int upNum = commentBean.getUpNum();

        if (commentBean.getIsUp()) {
            upNum--;
        } else {
            upNum++;
        }

        commentBean.setUpNum(upNum);
        commentBean.setIsUp(!commentBean.getIsUp());

        if (upNum == 0) {
            supportView.setText("");
        } else {
            supportView.setText(CountFormatter.formatCount(upNum));
        }

        // The selected state drives the icon, so it must follow isUp after each flip.
        supportView.setSelected(commentBean.getIsUp());
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        CommentBean comment = data.getComment();
        CharSequence content = this.buildContent(data, comment, this.getNeedHighLightSelf());
        // The featured tag appears only when getGodCommentTag() is above 0 and the card is a
        // comment or a child-comment head; every other case hides it.
        if (comment.getGodCommentTag() > 0 && (data.getCardType() == CardItemViewFactoryForPlayer.CardTypePlayer_Comment || data.getCardType() == CardItemViewFactoryForPlayer.CardTypePlayer_ChildCommentHead)) {
            // inflate() replaces the ViewStub in the hierarchy, so later binds must use the cached
            // godTagView rather than the stub.
            if (godTagView == null) {
                ViewStub viewStub = findViewById(R.id.featured_comment_tag_view);
                godTagView = (ImageView) viewStub.inflate();
                godTagView.setAdjustViewBounds(true);
                godTagView.setMaxHeight(DensityUtils.dip2px(getContext(), 50));
            } else {
                godTagView.setVisibility(VISIBLE);
            }
            // The image is reloaded on every bind that shows the tag, from the URL read once in
            // initUi.
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), godTagView, watermarkUrl, 0);

        } else {
            if (godTagView != null) {
                godTagView.setVisibility(GONE);
            }
        }
        this.updateContent(content);

        ImageLoader.getInstance().loadImage(getContext(), this.userImage, comment.getUserIcon(), ImageOptions.getDefaultAvatar());
        this.vipIcon.setVisibility(comment.getIsVip().equals("1") ? VISIBLE : INVISIBLE);
        // An empty or null nickname falls back to a string resource before the name is formatted
        // with the source tag and user id.
        String userStr = TextUtils.isEmpty(comment.getNickName()) ? getContext().getString(R.string.player_str_0034) : comment.getNickName();
        SpannableString spannableUserName = com.fentafen.player.utils.NameFormatter.formatName(getContext(), data.getSourceTag(), comment.getUserId(), userStr);
        this.userNameView.setText(spannableUserName);

        // The list is set to INVISIBLE rather than GONE when a user has no medals, so it keeps its
        // space in the layout.
        if (badgeList != null) {
            if (comment.getUserInfo() != null && comment.getUserInfo().getBasic() != null && comment.getUserInfo().getBasic().getMedalInfos() != null && !comment.getUserInfo().getBasic().getMedalInfos().isEmpty()) {
                badgeList.setVisibility(VISIBLE);
                badgeAdapter.setList(comment.getUserInfo().getBasic().getMedalInfos());
                badgeAdapter.notifyDataSetChanged();
            } else {
                badgeList.setVisibility(INVISIBLE);
            }
        }

        // A count of zero shows no text, matching toggleLike, and the selected state is reset on
        // every bind because cards are reused.
        if (comment.getUpNum() == 0) {
            supportView.setText("");
        } else {
            supportView.setText(CountFormatter.formatCount(comment.getUpNum()));
        }

        supportView.setSelected(comment.getIsUp());

        // Shows the reply count through a format string when there are replies, and a fixed label
        // when there are none.
        if (comment.getReplyNum() > 0) {
            replyView.setText(getContext().getString(R.string.osml_comment_how_many_reply, String.valueOf(comment.getReplyNum())));
        } else {

            replyView.setText(R.string.player_module_comment_reply_txt);
        }

        timeView.setText(comment.getAddTime());

    }

    private void updateContent(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * Picks the text for the content view and, as a side effect, sets its colour and the target of
     * shareHandler. Because both happen on every bind, a reused card does not keep the previous
     * comment's colour.
     */
    private CharSequence buildContent(CardDataItemForPlayer data, CommentBean commentBean, boolean needHighlight) {
        CharSequence contentTxt;

        ReplyUserInfo replyUserInfo = commentBean.getReplyUserInfo();
        // The two-part reply format is used only for a child-comment card whose reply user has an
        // id and whose level is 0 or 3.
        if (replyUserInfo != null && replyUserInfo.getUserId() != null && data.getCardType() == CardItemViewFactoryForPlayer.CardTypePlayer_ChildComment && (commentBean.getCommentLevel() == 0 || commentBean.getCommentLevel() == 3)) {
            CharSequence text;
            // Data that already carries content text takes priority over building
            // "comment//@name：reply" from the bean.
            if (TextUtils.isEmpty(data.getCommentContentString())) {
                StringBuilder builder = new StringBuilder();
                builder.append(commentBean.getComment());
                builder.append("//");
                // The separator after the name is the full-width colon, the same one passed to
                // highlightFormat below, so that the segment can be found in the text.
                builder.append("@").append(replyUserInfo.getUserName()).append("：").append(replyUserInfo.getComment());
                text = builder;
            } else {
                text = data.getCommentContentString().toString();
            }

            this.contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.player_first_line_white_color));
            // Tapping the "@name" span calls ShareCallback, which opens the page for this reply
            // user's id with the comment's video id.
            this.shareHandler.setShareInfo(replyUserInfo.getUserId(), commentBean.getVideoId());

            // The user's own text gets the highlight colour only when the comment is theirs and
            // this card asks for highlighting; getNeedHighLightSelf returns false here.
            int content1HighLightColor = (commentBean.isMySelfSend() && needHighlight) ? ContextCompat.getColor(getContext(), R.color.player_my_comment_color) : ContextCompat.getColor(getContext(), R.color.player_first_line_white_color);
            // The colour of the "@name：" segment depends only on the highlight flag, not on who
            // wrote the comment.
            int content2Color = ContextCompat.getColor(getContext(), needHighlight ? R.color.player_comment_hightlight_color : R.color.player_first_line_white_color);
            contentTxt = OseaDataUtils.highlightFormat(text.toString(), commentBean.getComment(), content1HighLightColor, "@" + replyUserInfo.getUserName() + "：", content2Color, this.shareHandler);
        } else {
            // For every other card the precomputed content wins when it is not empty; otherwise
            // the raw comment text is used.
            contentTxt = TextUtils.isEmpty(data.getCommentContentString()) ? commentBean.getComment() : data.getCommentContentString();
            if (commentBean.isMySelfSend() && needHighlight) {
                this.contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.player_my_comment_color));
            } else {
                this.contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.player_first_line_white_color));
            }
        }

        return contentTxt;
    }

    @Override
    public Object commandForCardItem(int methodId, Object... params) {
        // Method 7 needs an Integer as its first parameter; without one the call returns null and
        // does nothing.
        if (methodId == 7 && (params == null || params.length <= 0 || !(params[0] instanceof Integer))) {
            return null;
        }
        int like = 0;
        if (methodId == 7) {
            //点赞结果
            like = (int) params[0];
            CommentBean commentBean = this.mCardDataItem.getComment();
            // Flips the local state only when the result matches the current state. For example,
            // result 1 while liked flips it to not liked, and result 2 while not liked flips it to
            // liked; the other two combinations change nothing.
            if ((like == 1 && commentBean.getIsUp()) || (like == 2 && !commentBean.getIsUp())) {
                toggleLike();
            }
            return null;
        }

        if (methodId == 14 && params != null) {
            CommentBean commentBean = this.mCardDataItem.getComment();
            like = (int) params[0];
            // == binds tighter than ^, so this is isUp XOR (like == 1). It is true only when the
            // requested state differs from the current one, so repeating the same request does
            // nothing.
            if (commentBean.getIsUp() ^ like == 1) {
                // Moves the count by one in the direction of the request. For example, count 7,
                // not liked, like 1 gives count 8, liked.
                commentBean.setUpNum(like == 1 ? commentBean.getUpNum() + 1 : commentBean.getUpNum() - 1);
                commentBean.setIsUp(like == 1);

                if (commentBean.getUpNum() == 0) {
                    supportView.setText("");
                } else {
                    supportView.setText(CountFormatter.formatCount(commentBean.getUpNum()));
                }

                supportView.setSelected(like == 1);
            }
            //更新点赞数
        }

        // Every method id returns null; the results show up only as view and bean changes.
        return null;
    }

    /**
     * Sent when a comment with replies is tapped, except on cards with the 2048 extra flag; see
     * onCommentClick.
     */
    protected void requestReplyList() {
        this.sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_comment_footer_click));
    }

    /**
     * Event 10 is sent from onCommentClick when the reply list is not requested.
     */
    protected void notifyDetail() {

        dispatchAction(10);
    }

    /**
     * All card events go to the presenter through sendCardEvent.
     */
    protected void dispatchAction(int event) {
        super.sendCardEvent(new CardEventParamsForPlayer(event));
    }

    /**
     * Span click target used by buildContent. It holds the values passed last to setShareInfo, so
     * each card's spans act on that card's last reply-style bind.
     */
    public class ShareCallback implements OseaDataUtils.OnSpanTextClickListener {

        String shareUrl;

        String shareTitle;

        /**
         * buildContent passes the reply user's id as shareUrl and the comment's video id as title.
         */
        public void setShareInfo(String shareUrl, String title) {
            this.shareUrl = shareUrl;
            shareTitle = title;
        }

        @Override
        public void onSpanTextClick() {
            // Does nothing unless an id was set and the view's context is an Activity, which
            // startUserPage needs.
            if (!TextUtils.isEmpty(shareUrl) && getContext() instanceof Activity) {
                PlayerModuleManager.getInstance().startUserPage((Activity) getContext(), shareUrl, shareTitle, null);
            }
        }
    }
}
