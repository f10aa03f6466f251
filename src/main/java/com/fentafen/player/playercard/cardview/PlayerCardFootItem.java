/*
 * Deprecated list footer that shows a closing message chosen by the bound item's statistic source,
 * or a loading or failure text on request. On each bind it offers that source to initUiFromSource
 * and then sets the message. The footer text view is bound in initUi, and every text method does
 * nothing until then.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;

/**
 * 底部的footer显示
 */
@Deprecated
public class PlayerCardFootItem extends AbsFullSquarePlayCardViewItem {

    /**
     * Bound in initUi and null before that, which the text methods check for.
     */
    private TextView tvPlayerCardFooter;

    public PlayerCardFootItem(Context context) {
        super(context);
    }

    public PlayerCardFootItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardFootItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Object commandForCardItem(int cmd, Object... args) {
        return null;
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        // Base binding runs first; the source is then offered to initUiFromSource only when a
        // media item exists.
        super.displayDataOnView(cardDataItem);
        if(cardDataItem.getOseaMediaItem() != null){
            initUiFromSource(cardDataItem.getOseaMediaItem().getStatisticFromSource());
        }
        showNoMoreTip();
    }



    @Override
    protected void displayForFromSourceConfirmed(int fromSource) {
        super.displayForFromSourceConfirmed(fromSource);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_foot_item_ui;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.tv_player_card_footer) {
            if (mCardDataItem != null) {
                mCardDataItem.getOseaMediaItem();
            }
        }
    }

    @Override
    protected void initUi() {
        // This view is registered as the footer's click listener, so taps reach onViewClick.
        tvPlayerCardFooter = (TextView) findViewById(R.id.tv_player_card_footer);
        tvPlayerCardFooter.setOnClickListener(this);
    }

    @Override
    protected boolean isFootView() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * No-op: cover alpha requests leave the footer unchanged.
     */
    @Override
    public void setCoverAlpha(float alpha, int flag, boolean withAnimation) {

    }


    /**
     * Play progress is ignored by the footer.
     */
    @Override
    protected void playStatus(int playStatus, int playCompletePercent, int playPassSeconds) {

    }

    /**
     * Reads the source from the item directly rather than from uiFromSource, so the text follows
     * the current item even when the stored source stays fixed. Example: source 10 gives
     * l_list_footer_no_more_data_hint_for_recommend_page, and an unlisted source such as 5 gives
     * list_footer_end.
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
     * Public entry for reapplying the source-based message, for instance after showLoading has
     * changed the text.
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
