/*
 * Divider variant that always zeroes the line's top and bottom margins, by turning the flag on
 * inside initUi itself.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;

public class PlayerCardBlockLineItemNoPadding extends PlayerCardBlockLineItem {

    public PlayerCardBlockLineItemNoPadding(Context context) {
        super(context);
    }

    public PlayerCardBlockLineItemNoPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardBlockLineItemNoPadding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_block_line;
    }

    @Override
    protected void initUi() {
        // The flag is set before super.initUi reads it, so the margins are zeroed in the same pass
        // without any outside call to setNoPadding.
        setNoPadding(true);
        super.initUi();
    }

    @Override
    public void onViewClick(View v) {
    }
}
