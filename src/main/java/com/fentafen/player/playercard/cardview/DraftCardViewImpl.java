/*
 * Fixed card that opens the draft box: it shows no item data, and a tap sends
 * cardEvent_open_draft_box and records a drafts_enter_click statistics event.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

/**
 * 进入草稿箱
 */
public class DraftCardViewImpl extends ICardItemViewForPlayer {

    private ImageView mVideoImg;

    /**
     * Only the Context constructor exists, so this card is created in code; layout inflation needs
     * a constructor that takes an AttributeSet.
     */
    public DraftCardViewImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.draft_card_item_view;
    }

    @Override
    protected void initUi() {
        setBackgroundResource(R.drawable.draft_item_bg);
        setOnClickListener(this);
    }

    /**
     * Nothing to bind; the card looks the same for every item.
     */
    @Override
    protected void displayDataOnView(CardDataItemForPlayer itemData) {

    }

    @Override
    public Object command(int command, Object... param) {
        return null;
    }

    @Override
    public void onViewClick(View v) {
        sendCardEvent(CardEventParamsForPlayer.cardEvent_open_draft_box);
        Statistics.onEventDeliverForAll("drafts_enter_click");
    }
}
