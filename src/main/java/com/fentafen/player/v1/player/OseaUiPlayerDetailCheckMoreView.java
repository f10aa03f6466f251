/*
 * Clickable card in the player details list that shows a fixed layout and sends a look-more card
 * event when tapped.
 */
package com.fentafen.player.v1.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

/**
 * 播放详情页内容视图 --查看全文
 */

public class OseaUiPlayerDetailCheckMoreView extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {

    private PlayerDetailsHeaderViewCallback mCallback;

    public OseaUiPlayerDetailCheckMoreView(Context context) {
        this(context, null);
    }

    public OseaUiPlayerDetailCheckMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout resource handed to the base card class; this view adds no content of its own.
        return R.layout.player_details_check_more_view;
    }

    @Override
        protected void initUi() {
        // Registers the card itself as its click listener, so a tap anywhere on it counts.
        setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_look_more));
    }


    /**
     * Left empty because the card shows no item data.
     */
    @Override
    protected void displayDataOnView(CardDataItemForPlayer itemData) {

    }
}
