/*
 * Card that shows a title line whose text comes from the item's extra value.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

public class PlayerCardNavTextView extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {
    public PlayerCardNavTextView(Context context) {
        super(context);
    }

    public PlayerCardNavTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardNavTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bound in initUi and written in displayDataOnView, so initUi must run first.
     */
    private TextView title;

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItemForPlayer) {
        // Only a String extra is shown; any other extra, or a null one, leaves the current text
        // unchanged.
        if (cardDataItemForPlayer.extra != null && cardDataItemForPlayer.extra instanceof String) {
            title.setText(String.valueOf(cardDataItemForPlayer.extra));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_nav_title;
    }

    @Override
    protected void initUi() {
        title = (TextView) findViewById(R.id.player_module_card_index);
    }

    @Override
    public void onViewClick(View v) {

    }
}
