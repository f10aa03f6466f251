/*
 * Shows a news card with up to three cover images in a row under the title. After the base
 * display, the row is hidden when there is no media item. Otherwise it is made visible and filled
 * from the item's cover list. Cover URLs come from each cover's getOseaMediaCover3() entry, and
 * missing slots reuse the first cover. onDestroyView clears all three image views through
 * ImageDisplayProxy.
 */
package com.fentafen.player.playercard.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverWraper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.utils.utils.StringUtils;

import java.util.List;

public class NewsThreeCoversCardViewImpl extends NewsBaseCardViewImpl {
    protected static final String TAG = "NewsRightCoverCardViewImpl";
    protected LinearLayout container;
    protected ImageView mCoverImg_1;
    protected ImageView mCoverImg_2;
    protected ImageView mCoverImg_3;
    protected FrameLayout newsImgFrame;
    protected LinearLayout newsThreeCovers;

    public NewsThreeCoversCardViewImpl(Context context) {
        super(context);
    }

    public NewsThreeCoversCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsThreeCoversCardViewImpl(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadThreeCover(OseaVideoItem data) {
        List<OseaMediaCoverWraper> covers = data.getCovers();
        // An empty or null cover list returns before any loading, so the three image views keep
        // their earlier content.
        if (covers == null || covers.size() <= 0) {
            return;
        }
        // The count is capped at three, so extra covers are ignored; with five covers, for
        // example, only indexes 0 to 2 are read.
        int coverSize = covers.size() > 3 ? 3 : covers.size();
        String coverUrlFirst = "";
        String coverUrlSecond = "";
        String coverUrlThird = "";
        // Each index fills one URL slot. Slots beyond the list size stay as empty strings and are
        // handled by the fallback below.
        for (int i = 0; i < coverSize; i++) {
            switch (i) {
                case 0:
                    coverUrlFirst = covers.get(i).getOseaMediaCover3().getUrl();
                    break;
                case 1:
                    coverUrlSecond = covers.get(i).getOseaMediaCover3().getUrl();
                    break;
                case 2:
                    coverUrlThird = covers.get(i).getOseaMediaCover3().getUrl();
                    break;
            }
        }
        // missing second or third cover falls back to the first one
        ImageDisplayProxy.getInstance().loadImage(getContext(), mCoverImg_1, coverUrlFirst,
                ImageDisplayOption.getDefaultOptionForDefault());
        // With two covers, for example, image 2 shows the second URL and image 3 shows the first,
        // because the third slot was left empty.
        ImageDisplayProxy.getInstance().loadImage(getContext(), mCoverImg_2, StringUtils.isEmpty(coverUrlSecond) ? coverUrlFirst : coverUrlSecond,
                ImageDisplayOption.getDefaultOptionForDefault());
        ImageDisplayProxy.getInstance().loadImage(getContext(), mCoverImg_3, StringUtils.isEmpty(coverUrlThird) ? coverUrlFirst : coverUrlThird,
                ImageDisplayOption.getDefaultOptionForDefault());
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        super.displayDataOnView(data);
        if (oseaMediaItem == null) {
            // The row is hidden when there is no item and made visible again below for the next
            // item, so its visibility always follows the current data.
            newsThreeCovers.setVisibility(GONE);
            return;
        }
        newsThreeCovers.setVisibility(VISIBLE);
        loadThreeCover(oseaMediaItem);
    }

    @Override
    protected void initUi() {
        super.initUi();
        container = (LinearLayout) findViewById(R.id.news_area_container);
        mCoverImg_1 = (ImageView) findViewById(R.id.news_ui_preview_img_1);
        mCoverImg_2 = (ImageView) findViewById(R.id.news_ui_preview_img_2);
        mCoverImg_3 = (ImageView) findViewById(R.id.news_ui_preview_img_3);
        newsThreeCovers = (LinearLayout) findViewById(R.id.news_ui_three_cover_ll);
        newsImgFrame = (FrameLayout) findViewById(R.id.news_ui_img_frame);
    }

    @Override
    public void onDestroyView() {
        // Each of the three image views is released separately, since each was loaded separately.
        ImageDisplayProxy.getInstance().clearView(mCoverImg_1);
        ImageDisplayProxy.getInstance().clearView(mCoverImg_2);
        ImageDisplayProxy.getInstance().clearView(mCoverImg_3);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_news_three_covers_card_view;
    }
}
