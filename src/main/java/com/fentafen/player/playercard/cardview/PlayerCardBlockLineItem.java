/*
 * Divider card with no data and no click handling. Its only setting is whether the line's top and
 * bottom margins are zeroed when the UI is set up.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

public class PlayerCardBlockLineItem extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {

    public PlayerCardBlockLineItem(Context context) {
        super(context);
    }

    public PlayerCardBlockLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardBlockLineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read only in initUi, so changing it after the UI is set up leaves the margins as they were.
     */
    private boolean noPadding = false;

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_block_line;
    }

    @Override
    protected void initUi() {
        // Edits the line's existing layout params in place; they must be MarginLayoutParams or the
        // cast fails.
        if (noPadding) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.player_module_card_block_line).getLayoutParams();
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.bottomMargin = 0;
        }
    }

    @Override
    public void onViewClick(View v) {
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PlayerCardBlockLineItem setNoPadding(boolean noPadding) {
        this.noPadding = noPadding;
        return this;
    }
}
