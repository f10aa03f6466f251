/*
 * Shows a news card with a large cover image. The base class fills the shared card fields, then
 * this subclass loads the item's big list logo into the cover view. initUi binds the cover,
 * container and frame views from the layout, and displayDataOnView later draws into the cover
 * view. onDestroyView hands that view back to the image proxy to clear it.
 */
package com.fentafen.player.playercard.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;

public class NewsBigCoverCardViewImpl extends NewsBaseCardViewImpl {

    protected static final String TAG = "NewsRightCoverCardViewImpl";
    protected ImageView mCoverImg;
    protected LinearLayout container;
    protected FrameLayout newsImgFrame;

    public NewsBigCoverCardViewImpl(Context context) {
        super(context);
    }

    public NewsBigCoverCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsBigCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        super.displayDataOnView(cardDataItem);

        // With no inherited media item, image loading is skipped and the cover keeps whatever it
        // showed before.
        if (oseaMediaItem == null) {
            return;
        }

        // Loads the big list logo using the square-play request options.
        ImageDisplayProxy.getInstance().loadImage(getContext(), mCoverImg, oseaMediaItem.getListLogoBig(), ImageDisplayOption.getRequestOptionsForSquarePlay());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_news_big_cover_card_view;
    }

    @Override
    protected void initUi() {
        // The base class binds its views first, then the cover-specific ones are looked up in the
        // same inflated layout.
        super.initUi();

        container = (LinearLayout) findViewById(R.id.news_area_container);
        mCoverImg = (ImageView) findViewById(R.id.news_ui_preview_img);
        newsImgFrame = (FrameLayout) findViewById(R.id.news_ui_img_frame);
    }

    @Override
    public void onDestroyView() {
        // Clears whatever the proxy loaded into the cover view.
        ImageDisplayProxy.getInstance().clearView(mCoverImg);
    }
}
