/*
 * Shows the static player_module_reply_comment_split layout as a card; it binds no data and sends
 * no events.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

public class ReplyCommentSplitCardViewImpl extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {
    public ReplyCommentSplitCardViewImpl(Context context) {
        super(context);
    }

    public ReplyCommentSplitCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyCommentSplitCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_reply_comment_split;
    }

    /**
     * No view lookups or listeners are set up, so the inflated layout stays exactly as declared.
     */
    @Override
    protected void initUi() {

    }

    /**
     * Binding does nothing, so every data item shows the same content.
     */
    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {

    }

    /**
     * Clicks on this card produce no card event.
     */
    @Override
    public void onViewClick(View v) {

    }
}
