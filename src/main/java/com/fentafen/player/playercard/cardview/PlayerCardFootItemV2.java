/*
 * Deprecated second footer that uses its own layout, keeps its inner container invisible and sends
 * a footer-click event for some item sources. Binding only stretches the view to full width and
 * sets the source-based message, skipping the parent's binding and its initUiFromSource call. It
 * keeps its own footer text field because the parent's field is private; both are looked up by the
 * same id during initUi.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

/**
 * 底部的footer显示
 */
@Deprecated
public class PlayerCardFootItemV2 extends PlayerCardFootItem {

    /**
     * Container hidden in initUi; INVISIBLE keeps its space in the layout.
     */
    private View footViewContainer;

    /**
     * Separate from the parent's private field of the same name; every text method of this class
     * uses this one.
     */
    private TextView tvPlayerCardFooter;

    public PlayerCardFootItemV2(Context context) {
        super(context);
    }

    public PlayerCardFootItemV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardFootItemV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        // The view must already carry layout params, as it does after being added to a parent, or
        // this dereference fails.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
        showNoMoreTip();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_foot_item_ui_v2;
    }

    @Override
    protected void initUi() {
        // super.initUi binds the parent's footer field and listener first; the lookups below then
        // bind this class's own fields.
        super.initUi();
        footViewContainer = findViewById(R.id.player_module_player_top_area);
        tvPlayerCardFooter = (TextView) findViewById(R.id.tv_player_card_footer);
        tvPlayerCardFooter.setOnClickListener(this);
        footViewContainer.setVisibility(INVISIBLE);
    }

    @Override
    protected boolean isFootView() {
        return true;
    }

    @Override
    public void onViewClick(View v) {
        // super is not called, so only this check runs. Sources 17, 100 and 101 send
        // cardEvent_footer_click; any other source, such as 18, sends nothing.
        if (v.getId() == R.id.tv_player_card_footer) {
            if (mCardDataItem != null
                    && mCardDataItem.getOseaMediaItem() != null) {
                int fromSource = mCardDataItem.getOseaMediaItem().getStatisticFromSource();
                switch (fromSource) {
                    case 17:
                    case 100:
                    case 101:
                        sendCardEvent(CardEventParamsForPlayer.cardEvent_footer_click);
                        break;
                }
            }
        }
    }

    @Override
    public void setCoverAlpha(float alpha, int flag, boolean withAnimation) {
        // Clears the inherited bottom-area reference, then forwards alpha 0 with flag 3 whatever
        // the caller asked for; only withAnimation is passed through.
        oseaOpBottomViewArea = null;
        super.setCoverAlpha(0.0f, 3, withAnimation);
    }

    @Override
    protected void playStatus(int playStatus, int playCompletePercent, int playPassSeconds) {

    }

    /**
     * Private, so it does not override the parent's method of the same name. It repeats the same
     * source-to-message mapping for this class's text field.
     */
    private void showNoMoreTip() {
        if (tvPlayerCardFooter == null) {
            return;
        }
        if (mCardDataItem == null
                || mCardDataItem.getOseaMediaItem() == null
                ) {
            return;
        }
        int fromSource = mCardDataItem.getOseaMediaItem().getStatisticFromSource();

        switch (fromSource) {
            case 17:
            case 100:
            case 101:
                tvPlayerCardFooter.setText(R.string.l_list_footer_no_more_h5_or_push);
                break;
            case 18:
                tvPlayerCardFooter.setText(R.string.l_list_footer_no_more_data_hint);
                break;
            case 9:
            case 10:
            case 1000:
                tvPlayerCardFooter.setText(R.string.l_list_footer_no_more_data_hint_for_recommend_page);
                break;
            case 11:
                tvPlayerCardFooter.setText(R.string.l_list_footer_no_more_data_hint_for_my_upload_video);
                break;
            default:
                tvPlayerCardFooter.setText(R.string.list_footer_end);
                break;

        }
    }


    /**
     * Redefined so that the message lands in this class's text field rather than the parent's.
     */
    public void showNoMoreDataTip() {
        showNoMoreTip();
    }

    public void showLoading() {
        if (tvPlayerCardFooter != null) {
            tvPlayerCardFooter.setText(R.string.listview_loading);
        }
    }

    public void showLoadFail() {
        if (tvPlayerCardFooter != null) {
            tvPlayerCardFooter.setText(R.string.l_list_footer_loading_fail);
        }
    }
}
