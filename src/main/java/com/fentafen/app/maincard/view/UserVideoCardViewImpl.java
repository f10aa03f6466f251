/*
 * Shows a video card with its title, readable like count and first cover, and sends a play event
 * on any tap. displayDataOnView reads all three from the card's video item and falls back to blank
 * values for the parts that are missing.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageDisplayProxy;

/**
 * Card for one video of a user's list (own videos, favourites): cover, title and like count; a
 * tap plays it.
 */
public class UserVideoCardViewImpl extends ICardItemViewForMain {
    private ImageView mCoverImg;
    private TextView mTitleTx;
    private TextView mFavoriteTx;

    public UserVideoCardViewImpl(Context context) {
        super(context);
    }

    public UserVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserVideoCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_video_card_item;
    }

    @Override
    protected void initUi() {
        mCoverImg = findViewById(R.id.user_video_cover);
        mTitleTx = findViewById(R.id.user_video_title);
        mFavoriteTx = findViewById(R.id.user_video_favorite);
        // Only the card itself listens, so a tap anywhere on it plays the video.
        setOnClickListener(this);
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain item) {
        OseaVideoItem video = item.getOseaMediaItem();
        // With no video, the views keep what they showed before.
        if (video == null) {
            return;
        }
        mTitleTx.setText(video.getBasic() != null ? video.getBasic().getTitle() : "");
        // Without stats the count reads "0"; otherwise the number goes through convert2Readable.
        mFavoriteTx.setText(video.getStat() != null ? OseaDataUtils.convert2Readable(video.getStat().getFavoriteNum()) : "0");
        if (video.getOseaMediaCover() != null && !video.getOseaMediaCover().isEmpty()) {
            // Only the first cover entry is used, through its getOseaMediaCover2 object.
            OseaMediaCover cover = video.getOseaMediaCover().get(0).getOseaMediaCover2();
            if (cover != null) {
                ImageDisplayProxy.getInstance().loadImage(getContext(), mCoverImg, cover.getUrl(), ImageDisplayOption.getRequestOptionsForSquarePlay());
                return;
            }
        }
        // Reached when the cover list is missing or empty, or its first entry has no cover. The
        // image is cleared so the view shows no earlier cover.
        mCoverImg.setImageDrawable(null);
    }

    @Override
    public void onViewClick(View view) {
        sendCardEvent(new CardEventParamsForMain(CardEventParamsForMain.cardEvent_Play));
    }
}
