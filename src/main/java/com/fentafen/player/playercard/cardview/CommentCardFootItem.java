/*
 * Footer row under a comment that offers either to load more replies or to show all replies. The
 * extra control flag 2048 selects the first form for both the text and the tap event.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

public class CommentCardFootItem extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {
    private TextView tvPlayerCommentCardFooter;

    public CommentCardFootItem(Context context) {
        super(context);
    }

    public CommentCardFootItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentCardFootItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_comment_foot_item_ui;
    }

    @Override
    protected void initUi() {
        tvPlayerCommentCardFooter = (TextView) findViewById(R.id.tv_player_card_comment_footer);
        tvPlayerCommentCardFooter.setOnClickListener(this);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer itemData) {
        CommentBean commentBean = itemData.getComment();
        if (commentBean != null) {
            // Text is set only when a comment is present; flag 2048 uses the plain more-replies
            // string, otherwise the reply count fills the format string, so a count of 12 is
            // inserted into the all-replies text.
            if (mCardDataItem.getExtraCtrlFlag() == 2048) {
                tvPlayerCommentCardFooter.setText(getContext().getString(R.string.player_module_comment_more_footer));
            } else {
                tvPlayerCommentCardFooter.setText(getContext().getString(R.string.player_module_comment_all_footer, commentBean.getReplyNum()));
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        // Chooses the event by the same flag, even when no comment was present to set the text.
        if (mCardDataItem.getExtraCtrlFlag() == 2048) {
            sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_load_more_reply_comment));
        } else {
            sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_comment_footer_click));
        }

    }
}
