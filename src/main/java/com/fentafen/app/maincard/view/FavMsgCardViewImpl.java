/*
 * Renders a favorited-message card and turns taps on it into tracked events and card actions.
 * initChildViews binds the child views of msg_fav_card_item_view and makes this view their click
 * listener; onItemClick then acts on the bound message's first sender. bindData fills the texts
 * from the message and its sender list, and measures the tip with textPaint to cap the name width.
 * It also writes the message's video back into the card data, plus a user built from the video's
 * user id when none is set.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.ui.MessageMediaImageView;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.ColorUtils;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.MessageContent;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.img.ImageLoader;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.utils.utils.ListUtils;

import java.util.HashMap;
import java.util.List;

public class FavMsgCardViewImpl extends ICardItemViewForMain {
    private CircleImageView userIcon;
    private MessageMediaImageView videoCoverImage;
    private TextView nameText;
    private TextView name2Text;
    private TextView tipText;
    private TextView line2Text;
    private LinearLayout centerLayout;
    /**
     * Reused on every bind only to measure the tip string's pixel width in bindData.
     */
    TextPaint textPaint = new TextPaint();

    public FavMsgCardViewImpl(Context context) {
        super(context);
    }

    public FavMsgCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavMsgCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_fav_card_item_view;
    }

    @Override
    protected void initChildViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        videoCoverImage = (MessageMediaImageView) findViewById(R.id.video_caver_img);
        nameText = (TextView) findViewById(R.id.fav_msg_name_txt);
        name2Text = (TextView) findViewById(R.id.fav_msg_name2_txt);
        tipText = (TextView) findViewById(R.id.fav_msg_tip_txt);
        line2Text = (TextView) findViewById(R.id.fav_msg_line2_txt);
        centerLayout = (LinearLayout)findViewById(R.id.msg_center_ly);
        // All these views share one listener, and onItemClick tells them apart by view id; taps on
        // line2Text match neither branch there.
        userIcon.setOnClickListener(this);
        videoCoverImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        name2Text.setOnClickListener(this);
        line2Text.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        if (view.getId() == R.id.user_icon_img
                || view.getId() == R.id.fav_msg_name_txt || view.getId() == R.id.fav_msg_name2_txt) {
            // Each guard returns silently, so a card with no message, no content or an empty
            // sender list ignores avatar and name taps, tracking included.
            MessageDetailBean message = cardData.getMessage();
            if (message == null) {
                return;
            }
            MessageContent content = message.getMsgContent();
            if (content == null) {
                return;
            }
            List<UserBasic> users = content.getFromUserList();
            if (users == null || users.isEmpty()) {
                return;
            }
            UserBasic userBasic = users.get(0);
            if (userBasic == null) {
                return;
            }
            // Pairs the current user's id from UserManager (userb_id) with the first sender's id
            // (usera_id) and the message type.
            HashMap<String, String> params = new HashMap<>(3);
            params.put("userb_id", UserManager.getInstance().getUserId());
            params.put("usera_id", userBasic.getUserId());
            params.put("msgType", String.valueOf(message.getMsgType()));
            if (view.getId() == R.id.user_icon_img) {
                EventTracker.trackEvent("message_comment_avatar", params);
            } else if (view.getId() == R.id.fav_msg_name_txt || view.getId() == R.id.fav_msg_name2_txt) {
                EventTracker.trackEvent("message_comment_name", params);
            }

            // An avatar tap always targets the first sender with action 2. A name tap does the
            // same only when the content counts at most one user; with more users it sends action
            // 7 without setting a user.
            if (view.getId() == R.id.user_icon_img) {
                cardData.setUser(userBasic);
                attachPresenter(new CardAction(2));
            } else {
                if (message.getMsgContent().getUserCount() <= 1) {
                    if (!ListUtils.isEmpty(users)) {
                        cardData.setUser(userBasic);
                        attachPresenter(new CardAction(2));
                    }
                } else {
                    if (!ListUtils.isEmpty(users)) {
                        attachPresenter(new CardAction(7));
                    }
                }
            }
        } else if (view.getId() == R.id.video_caver_img) {
            // The user is cleared before action 1, so a user stored by an earlier avatar or name
            // tap is not on the card data when the cover action is handed over.
            cardData.setUser(null);
            attachPresenter(new CardAction(1));
        }
    }

    /**
     * Expects a message with non-null content and a video in it. The text block runs only when the
     * first sender has both an icon and a name; otherwise the texts keep what an earlier bind
     * left.
     */
    @Override
    protected void bindData(CardDataItemForMain layoutData) {
        // 收藏消息
        MessageDetailBean message = layoutData.getMessage();
        MessageContent messageContent = message.getMsgContent();
        List<UserBasic> users = messageContent.getFromUserList();
        // 头像
        UserBasic user = ListUtils.isEmpty(users) ? null : users.get(0);
        if (user != null && user.getUserIcon() != null && user.getUserName() != null) {
            String iconUrl = user.getUserIcon();
            ImageLoader.getInstance().displayImage(getContext(), userIcon, iconUrl, ImageOptions.getUserIconPlaceholder());
            textPaint.setUnderlineText(false);
            textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            float textSize = getResources().getDimensionPixelSize(R.dimen.pv_sp_14);
            textPaint.setTextSize(textSize);
            textPaint.setColor(ColorUtils.getColor(R.color.pv_main_tab_text_selector));
            textPaint.setTextAlign(Paint.Align.LEFT);
            String userName = user.getUserName();
            String userText;
            String tip;
            // With one user or fewer, name2Text is cleared and the tip is just the subtitle. With
            // more, msg_fav_tip is formatted twice: with an empty subtitle for name2Text, and with
            // the subtitle for the measured tip. For 3 users these are ("", "3") and (subTitle,
            // "3").
            if (messageContent.getUserCount() <= 1) {
                name2Text.setText("");
                tip = TextUtils.isEmpty(message.getSubTitle()) ? "" : message.getSubTitle();
            } else {
                userText = getContext().getResources().getString(R.string.msg_fav_tip, "", String.valueOf(messageContent.getUserCount()));
                name2Text.setText(userText);
                userText = getContext().getResources().getString(R.string.msg_fav_tip, message.getSubTitle(), String.valueOf(messageContent.getUserCount()));
                tip = userText;
            }
            // The tip is laid out in a 1280dp-wide StaticLayout, and the width of its first layout
            // line is taken as the tip's pixel width.
            StaticLayout layout = new StaticLayout(tip, 0, tip.length()
                    , textPaint, DensityUtils.dip2px(AppContext.getContext(), 1280), Layout.Alignment.ALIGN_CENTER, 1.0f
                    , 0.0f, false);
            float textWidth = layout.getLineWidth(0);
            // Example: a 1080px screen with a 300px tip, and 145dp at density 3 (435px), leaves
            // 345px for the name.
            int mWidth = (int) (DensityUtils.getScreenWidth(AppContext.getContext()) - textWidth
                    - DensityUtils.dip2px(AppContext.getContext(), 145));
            nameText.setMaxWidth(mWidth);
            nameText.setText(userName);
            // Shows the bare subtitle, not the formatted tip measured above.
            tipText.setText(!TextUtils.isEmpty(message.getSubTitle()) ? message.getSubTitle() : "");
            line2Text.setText(message.getMsgTime());
        }
        // 封面
        OseaVideoItem videoItem = messageContent.getVideo();
        String coverUrl = null;
        // Overwrites the card's video on every bind, so a later getVideo returns this video.
        layoutData.setVideo(videoItem);
        if (layoutData.getUser() == null) {
            UserBasic from = new UserBasic();
            from.setUserId(videoItem.getUserId());
            layoutData.setUser(from);
        }
        // A null logo leaves coverUrl null, and showImage is still called with it.
        if (videoItem.getLogo() != null) {
            coverUrl = videoItem.getLogo();

        }
        videoCoverImage.showImage(coverUrl);
    }
}
