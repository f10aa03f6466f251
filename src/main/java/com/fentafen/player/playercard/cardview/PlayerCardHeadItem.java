/*
 * Header card over the player that sets the title's margins from the item's extra control flag,
 * then clears the title and collapses the area below it. initUi must run first, since both binding
 * and showOrHideTitle use the views it finds.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.view.view.MarqueeTextView;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.utils.system.SystemProperty;

/**
 * 顶部的header显示
 */
public class PlayerCardHeadItem extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {

    private View oseaBottomViewArea;
    private MarqueeTextView videoNameTx;

    public PlayerCardHeadItem(Context context) {
        super(context);
    }

    public PlayerCardHeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardHeadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        // Flag 6 sets a left margin of dp_40, with the float dimension truncated to whole pixels.
        if (cardDataItem.getExtraCtrlFlag() == 6) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoNameTx.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_40);
            videoNameTx.setLayoutParams(layoutParams);
        } else {
            // From KitKat on, flag 19 moves the title down by the status bar height; other flags
            // reapply the params unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoNameTx.getLayoutParams();
                if (cardDataItem.getExtraCtrlFlag() == 19) {
                    int statusBarHeight = SystemProperty.getStatusBarHeight(getContext());
                    layoutParams.topMargin = statusBarHeight;
                }
                videoNameTx.setLayoutParams(layoutParams);

            }
        }
        // The title is emptied on each bind; no item text is put into it here.
        videoNameTx.setText("");
        hide(true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_full_screen_square_bottom;
    }

    @Override
    protected void initUi() {

        oseaBottomViewArea = findViewById(R.id.player_module_player_bottom_area);
        videoNameTx = (MarqueeTextView) findViewById(R.id.player_module_player_video_name_tx);
        hide(true);
    }

    @Override
    public void onViewClick(View v) {
    }


    public void showOrHideTitle(boolean show) {
        // INVISIBLE keeps the title's space, so hiding it does not shift the layout.
        videoNameTx.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Collapses the area to 2 pixels when the argument is true and lets it wrap its content when
     * false; both calls in this class pass true. Nothing changes if the area has no layout params.
     */
    private void hide(boolean instantiately) {
        ViewGroup.LayoutParams layoutParams = oseaBottomViewArea.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = instantiately ? 2 : ViewGroup.LayoutParams.WRAP_CONTENT;
        oseaBottomViewArea.setLayoutParams(layoutParams);
    }
}
