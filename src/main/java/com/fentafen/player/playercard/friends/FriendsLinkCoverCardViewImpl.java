/*
 * Shows a friends-feed card for a shared link: a summary text above a tappable block with the
 * link's title (or its display URL) and a preview image. initUi looks up the extra views after the
 * base class sets up its own. displayDataOnView fills them from the card's current video item and
 * then calls onBindExtras, which sets the VIP overlays and loads the preview from the item's cover
 * URL. Taps on the link block open the display URL, taps on the topic area raise a group-home
 * event, and any other tap goes to the base class.
 */
package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.ScreenUtils;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

public class FriendsLinkCoverCardViewImpl extends FriendsBaseCardViewImpl {
    /**
     * Container for the link title and preview; it is hidden when the current item has no basic
     * media data, and it is the click target that opens the link.
     */
    protected RelativeLayout linkInfoLayout;
    protected TextView titleText2;
    /**
     * Resized to the ScreenUtils default width and height on every bind, then filled from the
     * single media cover URL in onBindExtras.
     */
    protected ImageView previewImage;
    protected ImageView coverImage;

    public FriendsLinkCoverCardViewImpl(Context context) {
        super(context);
    }

    public FriendsLinkCoverCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsLinkCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        // The base class binds first, so the title visibility settings below are applied after its
        // binding.
        super.displayDataOnView(data);
        OseaVideoItem videoItem = data.getCurrentVideoItem();
        // With no current item the method returns before onBindExtras, so the VIP overlays and the
        // preview keep their earlier state.
        if (videoItem == null) return;
        OseaMediaBasic mediaBasic = videoItem.getBasic();
        // Without basic data, both the summary and the link block are hidden, and onBindExtras is
        // skipped.
        if (mediaBasic == null) {
            titleText.setVisibility(GONE);
            linkInfoLayout.setVisibility(GONE);
            return;
        }
        linkInfoLayout.setVisibility(VISIBLE);
        // getTitleText returns the summary in this class, so the upper text shows the summary and
        // is hidden when the summary is empty.
        if (!TextUtils.isEmpty(getTitleText(mediaBasic))) {
            titleText.setText(getTitleText(mediaBasic));
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }
        // The title is preferred, then the display URL; otherwise the text is set to empty so text
        // from an earlier bind does not stay.
        if (!TextUtils.isEmpty(mediaBasic.getTitle())) {
            titleText2.setText(mediaBasic.getTitle());
        } else if (!TextUtils.isEmpty(mediaBasic.getOriginDisplayUrl())) {
            titleText2.setText(mediaBasic.getOriginDisplayUrl());
        } else {
            titleText2.setText("");
        }
        // Relies on the preview already having layout params from the inflated layout.
        ViewGroup.LayoutParams previewImageLayoutParams = previewImage.getLayoutParams();
        previewImageLayoutParams.width = ScreenUtils.getDefaultWidth();
        previewImageLayoutParams.height = ScreenUtils.getDefaultHeight();
        previewImage.setLayoutParams(previewImageLayoutParams);
        onBindExtras();
    }

    @Override
    protected void onBindExtras() {
        // Value 8 wins over 9 when both are present. A Boolean.TRUE key hides the overlay: for
        // example, a state holding 9 under key false shows previewInvisible.
        boolean isVipMediaSome = mediaVipState != null && mediaVipState.containsValue(8);
        boolean isVipMediaAll = mediaVipState != null && mediaVipState.containsValue(9);
        if (isVipMediaSome) {
            if (vipIcon != null)
                vipIcon.setVisibility(mediaVipState.containsKey(Boolean.TRUE) ? GONE : VISIBLE);
        } else if (isVipMediaAll) {
            previewInvisible.setVisibility(mediaVipState.containsKey(Boolean.TRUE) ? GONE : VISIBLE);
        } else {
            previewInvisible.setVisibility(GONE);
        }
        OseaVideoItem videoItem = getCardDataItem().getCurrentVideoItem();
        if (videoItem == null) return;
        OseaMediaCover cover = videoItem.getSingleMediaCover2();
        String url = null;
        if (cover != null)
            url = cover.getUrl();
        // When there is no URL, the preview is not cleared and keeps any image loaded earlier.
        if (!TextUtils.isEmpty(url))
            ImageLoader.getInstance().load(getContext(), previewImage, url, ImageOptions.defaultOptions());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_friend_link_cover_card_view;
    }

    @Override
    protected void initUi() {
        // The base views must exist first; registering this class as the listener sends link-block
        // taps to onViewClick.
        super.initUi();
        linkInfoLayout = findViewById(R.id.friend_article_link_info_rl);
        titleText2 = findViewById(R.id.friend_link_title_tx);
        previewImage = findViewById(R.id.friend_ui_preview_img);
        coverImage = findViewById(R.id.friend_ui_preview_cover);
        linkInfoLayout.setOnClickListener(this);
    }

    @Override
    protected int getTitleMaxLines(OseaVideoItem videoItem) {
        // The summary may use up to six lines, whatever the item.
        return 6;
    }

    @Override
    protected String getTitleText(OseaMediaBasic mediaBasic) {
        return mediaBasic.getSummary();
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.friend_topic_info_area) {
            // CardEventParamsForPlayer(33) is raised only when the item has a topic id.
            if (!TextUtils.isEmpty(mCardDataItem.getCurrentVideoItem().getTopicId())) {
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_enter_group_home));
            }
        } else if (v.getId() == R.id.friend_article_link_info_rl) {
            // The link opens only when checkCardItemAccessPermission passes and the display URL is
            // non-empty. The "link_click" event is sent just before opening, so a blocked click
            // sends nothing.
            if (checkCardItemAccessPermission(v)) {
                OseaVideoItem videoItem = getCardDataItem().getCurrentVideoItem();
                if (videoItem == null) return;
                OseaMediaBasic mediaBasic = videoItem.getBasic();
                if (mediaBasic != null && !TextUtils.isEmpty(mediaBasic.getOriginDisplayUrl())) {
                    new StatisticsBuilder().setEvent("link_click").setMedia(videoItem).send();
                    PlayerActionDispatcher.getInstance().openLink(getContext(), mediaBasic.getOriginDisplayUrl(), mediaBasic.getTitle(), videoItem, false);
                }
            }
        } else {
            // Taps on any other id fall through to the base class handling.
            super.onViewClick(v);
        }
    }
}
