/*
 * Renders a message card about one user, taken from the message content's getUser, with avatar,
 * name, subtitle and time. initChildViews makes this view the click listener for the avatar, both
 * text lines and the card. onItemClick acts only on avatar and first-line taps: it tracks an
 * event, stores that user on the card data and sends CardAction 2. bindData fills the views from
 * the card data's message.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.MessageContent;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.img.ImageLoader;

import java.util.HashMap;

public class FollowMsgCardViewImpl extends ICardItemViewForMain {
    private CircleImageView userIcon;
    private TextView line1Text;
    private TextView tipText;
    private TextView line2Text;

    public FollowMsgCardViewImpl(Context context) {
        super(context);
    }

    public FollowMsgCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowMsgCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_follow_card_item_view;
    }

    @Override
    protected void initChildViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        line1Text = (TextView) findViewById(R.id.fav_msg_line1_txt);
        tipText = (TextView) findViewById(R.id.fav_msg_tip_txt);
        line2Text = (TextView) findViewById(R.id.fav_msg_line2_txt);
        userIcon.setOnClickListener(this);
        line1Text.setOnClickListener(this);
        line2Text.setOnClickListener(this);
        // Taps on line2Text reach onItemClick but match no branch there.
        setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        if (view.getId() == R.id.user_icon_img
                || view.getId() == R.id.fav_msg_line1_txt) {
            // A missing message, content or user ends the tap silently, before any tracking.
            MessageDetailBean message = cardData.getMessage();
            if (message == null) {
                return;
            }
            MessageContent content = message.getMsgContent();
            if (content == null) {
                return;
            }
            UserBasic user = content.getUser();
            if (user == null) {
                return;
            }

            // Pairs the current user's id (userb_id) with the message user's id (usera_id) and the
            // message type. The avatar and the first line each send their own event name.
            HashMap<String, String> params = new HashMap<>(3);
            params.put("userb_id", UserManager.getInstance().getUserId());
            params.put("usera_id", user.getUserId());
            params.put("msgType", String.valueOf(message.getMsgType()));
            if (view.getId() == R.id.user_icon_img) {
                EventTracker.trackEvent("message_comment_avatar", params);
            } else if (view.getId() == R.id.fav_msg_line1_txt) {
                EventTracker.trackEvent("message_comment_name", params);
            }

            // setUser runs before attachPresenter, so the card data already holds this user when
            // action 2 is handed over. Any exception from either call is swallowed.
            try {
                cardData.setUser(user);
                attachPresenter(new CardAction(2));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void bindData(CardDataItemForMain layoutData) {
        // Requires a non-null message on the card data. Missing content or user returns early,
        // leaving the previous texts and avatar in place.
        MessageDetailBean message = layoutData.getMessage();
        MessageContent content = message.getMsgContent();
        if (content == null || content.getUser() == null) {
            return;
        }
        UserBasic user = content.getUser();
        // 头像
        String iconUrl = user.getUserIcon();
        // A null or empty icon URL sets the default portrait resource instead of loading an image.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(getContext(), userIcon, iconUrl, ImageOptions.getUserIconPlaceholder());
        } else {
            userIcon.setImageResource(ImageDisplayOption.getDefaultOptionForUserPortrait());
        }

        String userName = user.getUserName();
        // A null or empty name, subtitle or time each becomes empty text.
        line1Text.setText(TextUtils.isEmpty(userName) ? "" : userName);

        tipText.setText(TextUtils.isEmpty(message.getSubTitle()) ? "" : message.getSubTitle());

        line2Text.setText(!TextUtils.isEmpty(message.getMsgTime()) ? message.getMsgTime() : "");
    }
}
