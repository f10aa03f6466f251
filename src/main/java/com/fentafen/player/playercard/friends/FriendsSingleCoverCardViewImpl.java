package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.extra.PlayerUtils;
import com.fentafen.player.gif.IGifCardView;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.player.view.TagView;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend card with a single cover image. It implements IGifCardView so the cover can be played as
 * a GIF when onBindExtras arms it.
 */
public class FriendsSingleCoverCardViewImpl extends FriendsBaseCardViewImpl implements IGifCardView {

    protected static final String TAG = "FriendsSingleCoverCardViewImpl";
    private ImageView coverImg;
    private ImageView coverImgGif;
    private TagView gifLabelTx;
    private String gifImgUrl;
    private boolean mIsGifView;

    private List<GifCardView> allGifView;
    private FrameLayout coverFrame;

    public FriendsSingleCoverCardViewImpl(Context context) {
        super(context);
    }

    public FriendsSingleCoverCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsSingleCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getTitleMaxLines(OseaVideoItem data) {
        // Main feed items are clipped to 3 lines; every other source gets 6.
        return OseaFriendsUtils.isMainFeed(data) ? 3 : 6;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_friend_single_cover_card_view;
    }

    @Override
    public List<GifCardView> getSubGifView() {
        // Returns null unless the last onBindExtras produced a GIF url and set mIsGifView.
        if (gifImgUrl == null || mIsGifView == false) {
            return null;
        }
        if (allGifView == null) {
            allGifView = new ArrayList<GifCardView>();
        }
        if (DebugLog.isDebug())
            DebugLog.d("gggg", "@@@@@2=" + gifImgUrl);
        GifCardView gifView = null;
        // The list holds at most one entry, which is reused. Its url and views are rebound on
        // every call so they match the current bind.
        if (!CollectionUtil.empty(allGifView)) {
            gifView = allGifView.get(0);
        }else{
            gifView=new GifCardView();
            allGifView.add(gifView);
        }
        gifView.url = gifImgUrl;
        gifView.imageView = coverImgGif;
        gifView.imageViewPre=coverImg;
        gifView.gifView = gifLabelTx;
        return allGifView;
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        super.displayDataOnView(cardDataItem);
        OseaVideoItem data = cardDataItem.getOseaMediaItem();
        // With no media item, the label, lock and cover frame are hidden and the cover update is
        // skipped.
        if (data == null) {
            gifLabelTx.setVisibility(View.GONE);
            previewInvisible.setVisibility(View.GONE);
            coverFrame.setVisibility(View.GONE);
            return;
        }
        OseaMediaBasic basic = data.getBasic();
        if (basic != null && (basic.isRegionLimit() || basic.isDeleted())) {
            coverFrame.setVisibility(View.GONE);
        }
        onBindExtras();
    }

    @Override
    protected void initUi() {
        super.initUi();
        coverFrame = (FrameLayout) findViewById(R.id.friend_ui_preview_frame);
        coverImg = (ImageView) findViewById(R.id.friend_ui_preview_img);
        coverImgGif = (ImageView) findViewById(R.id.friend_ui_preview_img_gif);
        gifLabelTx = (TagView) findViewById(R.id.friend_ui_preview_gif_label);
        coverImg.setOnClickListener(this);
        coverImgGif.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (allGifView != null) {
            allGifView.clear();
        }
    }

    @Override
    public void onViewClick(View v) {
        // In edit mode a click toggles the card's edit state instead of opening anything.
        if (mCardDataItem.isEditMode()) {
            updateSelectState();
            return;
        }
        if (getCardDataItem() != null) {
            OseaMediaBasic basic = getCardDataItem().getOseaMediaItem() == null ? null : getCardDataItem().getOseaMediaItem().getBasic();
            // Region-limited or deleted media swallow every click here, including comment clicks.
            if (basic != null && (basic.isRegionLimit() || basic.isDeleted())) {
                return;
            }
        }
        if (v.getId() == R.id.friend_ui_preview_img || v.getId() == R.id.friend_ui_preview_img_gif) {
            if (checkCardItemAccessPermission(v)) {
                if (isVideoType(mCardDataItem.getOseaMediaItem())) {
                    // Video media sends event 21. Other media send event 28 with sourceType 3.
                    sendCardEvent(CardEventParamsForPlayer.cardEvent_play);
                } else {
                    sourceType = 3;
                    sendCardEvent(CardEventParamsForPlayer.cardEvent_open_image_preview, 0, sourceType);
                }
            }
        } else if (v.getId() == R.id.friend_comment_tx) {
            // A missing item, missing stat or a comment count of 0 or less sends event 7. A
            // positive count sends event 8.
            if (getCardDataItem() == null || getCardDataItem().getOseaMediaItem() == null || getCardDataItem().getOseaMediaItem().getStat() == null || getCardDataItem().getOseaMediaItem().getStat().getCommentNum() <= 0) {
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_input_comment));
            } else {
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_show_comment));
            }
        } else {
            super.onViewClick(v);
        }
    }

    @Override
    protected void onBindExtras() {
        OseaVideoItem data = getCardDataItem().getOseaMediaItem();
        if (data == null) {
            return;
        }
        OseaMediaCover cover = data.getSingleMediaCover4();
        String url = cover == null ? null : cover.getUrl();
        // This matches any url ending in "gif" in any letter case, so both "a.GIF" and "a.gif"
        // count as GIF media.
        boolean gifMedia = TextUtils.isEmpty(url) ? false : url.toLowerCase().endsWith("gif");
        // The GIF state is reset on every bind, so a recycled view never keeps the previous card's
        // GIF url.
        mIsGifView = false;
        gifImgUrl = null;
        String displayUrl = url;
        coverImg.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            coverFrame.setVisibility(View.VISIBLE);
            // The frame and the GIF image view are both given this same size, as [width, height].
            int[] coverSize = PlayerUtils.getCoverWidth(cover.getWidth(), cover.getHeight());
            ViewGroup.LayoutParams layoutParams = coverFrame.getLayoutParams();
            layoutParams.width = coverSize[0];
            layoutParams.height = coverSize[1];
            coverFrame.setLayoutParams(layoutParams);
            // GIF playback is only armed when mediaVipState has the key true and the value 9.
            // Otherwise the lock icon replaces the tag label.
            if (mediaVipState != null && mediaVipState.containsKey(Boolean.valueOf(true)) && mediaVipState.containsValue(9)) {
                gifLabelTx.updateTagIcon(url, gifMedia);
                previewInvisible.setVisibility(View.GONE);
                gifLabelTx.setVisibility(data.getBasic() == null ? View.GONE : (data.getBasic().isDeleted() ? View.GONE : View.VISIBLE));
                // A GIF url is kept only when the label is visible (basic present and not deleted)
                // and the cover is a GIF.
                gifImgUrl = gifLabelTx.getVisibility() == View.GONE ? null : (gifMedia ? url : null);

                OseaMediaCover cover8 = data.getSingleMediaCover8();
                // When cover 8 has a url, it is used for playback in place of the cover url.
                if (gifImgUrl != null && gifMedia && cover8 != null && !TextUtils.isEmpty(cover8.getUrl())) {
                    gifImgUrl = cover8.getUrl();
                }
                mIsGifView = gifImgUrl != null;
            } else {
                gifImgUrl = null;
                previewInvisible.setVisibility(View.VISIBLE);
                gifLabelTx.setVisibility(View.GONE);
                previewInvisible.setImageResource(gifMedia ? R.mipmap.osp_friend_topic_gif_lock : R.mipmap.osp_friend_topic_cover_lock);
            }
            // gif covers are shown with cover 7 when it has a url
            displayUrl = gifMedia && data.getSingleMediaCover7() != null && !TextUtils.isEmpty(data.getSingleMediaCover7().getUrl()) ? data.getSingleMediaCover7().getUrl() : url;

            ViewGroup.LayoutParams gifLayoutParams = coverImgGif.getLayoutParams();
            gifLayoutParams.width = coverSize[0];
            gifLayoutParams.height = coverSize[1];
            coverImgGif.setLayoutParams(gifLayoutParams);

            ImageDisplayProxy.getInstance().loadImage(getContext(),
                    coverImg, displayUrl,
                    ImageDisplayOption.getRequestOptionsForSquarePlay()
                            .centerInside().override(coverSize[0], coverSize[1]));

        } else {
            coverFrame.setVisibility(View.GONE);
        }

        // The GIF view shows for any GIF cover, even a locked one. The tag records whether
        // playback was armed.
        coverImgGif.setVisibility(gifMedia ? View.VISIBLE : View.GONE);
        coverImgGif.setTag(R.id.id_gif_image_target, mIsGifView);
    }

}
