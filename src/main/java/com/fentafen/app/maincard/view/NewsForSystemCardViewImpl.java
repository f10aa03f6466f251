/*
 * Shows one system message card and turns taps into card events. initUi finds the views and routes
 * both the card and its delete text to onViewClick. displayDataOnView fills the views from the
 * message, taking name, title, description and logo from the message's admin block when there is
 * one. onViewClick sends a delete event for the delete text and a link event for any other click.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.MessageAdminBean;
import com.fentafen.commonbusiness.model.MessageContent;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.img.ImageDisplayProxy;

/**
 * Card for a system message: the sender's logo and name, the message and its time. A tap on the
 * card opens the message's link, a tap on the delete text removes the message.
 */
public class NewsForSystemCardViewImpl extends ICardItemViewForMain {
    private ImageView mLogoImg;
    private TextView mNickTx;
    private TextView mTitleTx;
    private TextView mDescTx;
    private TextView mTimeTx;
    private TextView mDeleteTx;

    public NewsForSystemCardViewImpl(Context context) {
        super(context);
    }

    public NewsForSystemCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsForSystemCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.news_for_system_card_item;
    }

    @Override
    protected void initUi() {
        mLogoImg = findViewById(R.id.system_card_logo);
        mNickTx = findViewById(R.id.system_card_nick);
        mTitleTx = findViewById(R.id.system_card_title);
        mDescTx = findViewById(R.id.system_card_desc);
        mTimeTx = findViewById(R.id.system_card_time);
        mDeleteTx = findViewById(R.id.system_card_delete);
        // Both listeners are this view, so onViewClick tells them apart by view id.
        setOnClickListener(this);
        mDeleteTx.setOnClickListener(this);
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain item) {
        MessageDetailBean msg = item.getMessage();
        // With no message, the views are left as they were.
        if (msg == null) {
            return;
        }
        // A null or empty time shows as empty text.
        mTimeTx.setText(TextUtils.isEmpty(msg.getMsgTime()) ? "" : msg.getMsgTime());
        MessageContent content = msg.getMsgContent();
        MessageAdminBean admin = content != null ? content.getAdmin() : null;
        // Without an admin block, the name and description are blanked and the logo falls back to
        // the placeholder drawable. The title comes from the message's own subtitle. Every field
        // is written, so a rebound card keeps nothing from an earlier message.
        if (admin == null) {
            mNickTx.setText("");
            ImageDisplayProxy.getInstance().loadImage(getContext(), mLogoImg, null, R.drawable.placeholder);
            mTitleTx.setText(TextUtils.isEmpty(msg.getSubTitle()) ? "" : msg.getSubTitle());
            mDescTx.setText("");
            return;
        }
        mNickTx.setText(TextUtils.isEmpty(admin.getNick()) ? "" : admin.getNick());
        mTitleTx.setText(TextUtils.isEmpty(admin.getSubTitle()) ? "" : admin.getSubTitle());
        mDescTx.setText(TextUtils.isEmpty(admin.getDescription()) ? "" : admin.getDescription());
        // The logo loads with the user portrait display options.
        ImageDisplayProxy.getInstance().loadImage(getContext(), mLogoImg, admin.getLogo(), ImageDisplayOption.getDefaultOptionForUserPortrait());
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.system_card_delete) {
            sendCardEvent(new CardEventParamsForMain(CardEventParamsForMain.cardEvent_Delete_system));
        } else {
            // Any click that isn't on the delete text, that is a click on the card itself, sends
            // the jump event.
            sendCardEvent(new CardEventParamsForMain(CardEventParamsForMain.cardEvent_reward_jump));
        }
    }
}
