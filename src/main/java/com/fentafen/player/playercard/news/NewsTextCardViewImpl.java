/*
 * Shows a text-only news card. When the item is region-limited or deleted, the title is replaced
 * with a notice. After the base display, the basic info flags choose between the normal title and
 * the notice layout, whose tip text and icons depend on which flag is set. A click on the delete
 * icon reports statistics, posts a DislikeEvent on the default EventBus when NewsUtils says the
 * media should be removed, and toggles the like state of favourited items through a card event.
 * Title weight is reset for certain UI sources once the source is confirmed.
 */
package com.fentafen.player.playercard.news;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.player.R;
import com.fentafen.player.news.utils.NewsUtils;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

import org.greenrobot.eventbus.EventBus;

public class NewsTextCardViewImpl extends NewsBaseCardViewImpl {
    protected static final String TAG = "NewsRightCoverCardViewImpl";
    private RelativeLayout mDeleteLayout;
    private TextView mDeleteTipTx;
    private ImageView mDeleteImg;

    public NewsTextCardViewImpl(Context context) {
        super(context);
    }

    public NewsTextCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsTextCardViewImpl(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        super.displayDataOnView(data);
        // Both the item and its basic info are required, because every branch below reads flags
        // from getBasic().
        if (oseaMediaItem == null || oseaMediaItem.getBasic() == null) {
            return;
        }

        // If an item is both region-limited and deleted, the deleted text is set second and wins.
        // The operation view is hidden only in the deleted case.
        if (oseaMediaItem.getBasic().isRegionLimit() || oseaMediaItem.getBasic().isDeleted()) {
            mDeleteLayout.setVisibility(VISIBLE);
            mTitleTx.setVisibility(GONE);
            mDislikeImg.setVisibility(GONE);
            if (oseaMediaItem.getBasic().isRegionLimit()) {
                mDeleteTipTx.setText(R.string.friend_article_region_limit);
                mDeleteImg.setVisibility(GONE);
            }
            if (oseaMediaItem.getBasic().isDeleted()) {
                mDeleteTipTx.setText(R.string.friend_article_delete);
                mDeleteImg.setVisibility(GONE);
                mOperationView.setVisibility(GONE);
            }
        } else {
            mDeleteLayout.setVisibility(GONE);
            mTitleTx.setVisibility(VISIBLE);
            // Normal items show the title again; on the mine tab it is also centred vertically and
            // aligned left.
            if (fromMineTab(oseaMediaItem)) {
                mTitleTx.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
        }

    }

    @Override
    protected void initUi() {
        super.initUi();
        mDeleteLayout = (RelativeLayout) findViewById(R.id.news_title_delete_layout);
        mDeleteTipTx = (TextView) findViewById(R.id.news_title_delete_tx);
        mDeleteImg = (ImageView) findViewById(R.id.news_title_delete_img);
        // The card itself handles the delete icon's click, which is routed through onViewClick
        // below.
        mDeleteImg.setOnClickListener(this);
    }

    @Override
    protected void displayForFromSourceConfirmed(int source) {
        super.displayForFromSourceConfirmed(source);
        // Applied after the base handling, so the plain typeface replaces any title style set
        // there.
        if (whitchPageNoNeedTitleBoldTxt()) {
            mTitleTx.setTypeface(Typeface.DEFAULT);
        }
    }

    // UI sources whose titles are shown in the regular (non-bold) typeface
    private boolean whitchPageNoNeedTitleBoldTxt() {
        return getUiFromSource() == 29
                || getUiFromSource() == 41
                || getUiFromSource() == 40;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_news_text_card_view;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.news_title_delete_img) {
            if (oseaMediaItem != null) {
                // Statistics are sent only when an item is present; the later steps do their own
                // checks.
                Statistics.sendNewsDeleteClick(oseaMediaItem.getCurrentPage(), oseaMediaItem.getChannelId(), oseaMediaItem.getMediaId());
            }
            // The DislikeEvent carries the video id, content id and current page so that listeners
            // can find the item to remove.
            if (NewsUtils.isNeedDeleteMedia(oseaMediaItem)) {
                EventBus.getDefault().post(new DislikeEvent(oseaMediaItem.getVideoId(),
                        oseaMediaItem.getContentId(),
                        oseaMediaItem.getCurrentPage()));
            }
            // A favourited item also has its like state toggled, so removing it does not leave it
            // marked as favourite.
            if (oseaMediaItem != null && oseaMediaItem.getRelation() != null && oseaMediaItem.getRelation().isFavorite()) {
                sendCardEvent(CardEventParamsForPlayer.cardEvent_toggle_like);
            }

        } else {
            // Clicks on any other view go to the base class handler.
            super.onViewClick(v);
        }
    }
}
