package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

/**
 * Friends card for a shared link. The summary text sits above a tappable block that shows the link
 * title and a cover image.
 */
public class FriendsLinkTextCardViewImpl extends FriendsBaseCardViewImpl {

    protected RelativeLayout mLinkInfoLayout;
    protected TextView       mLinkTitle;
    protected ImageView      mLinkCover;

    public FriendsLinkTextCardViewImpl(Context context) {
        super(context);
    }

    public FriendsLinkTextCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsLinkTextCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_friend_link_text_card_view;
    }

    @Override
    protected void initUi() {
        super.initUi();
        mLinkInfoLayout = (RelativeLayout) findViewById(R.id.friend_article_link_info_rl);
        mLinkTitle = (TextView) findViewById(R.id.friend_link_title_tx);
        mLinkCover = (ImageView) findViewById(R.id.friend_link_image);

        mLinkInfoLayout.setOnClickListener(this);
    }

    @Override
    protected void onBindExtras() {
        // If both value 8 and value 9 are present, the value-8 branch runs and previewInvisible keeps its
        // previous visibility.
        Boolean canPlay = mediaVipState != null && mediaVipState.containsKey(true);
        boolean hasLock = mediaVipState != null && mediaVipState.containsValue(9);
        boolean hasVip = mediaVipState != null && mediaVipState.containsValue(8);
        if (hasVip) {
            if(vipIcon != null){
                vipIcon.setVisibility(canPlay ? View.GONE : View.VISIBLE);
            }
        } else if (hasLock) {
            previewInvisible.setVisibility(canPlay ? View.GONE : View.VISIBLE);
        } else {
            previewInvisible.setVisibility(View.GONE);
        }

        // The badge visibility above is updated even when the media item is null and the method
        // returns early.
        OseaVideoItem oseaMediaItem = getCardDataItem().getOseaMediaItem();
        if (oseaMediaItem == null) {
            return;
        }
        OseaMediaCover mediaCover = oseaMediaItem.getSingleMediaCover3();
        // With no cover, coverUrl stays empty and loadImage still runs, with the link icon as its
        // placeholder argument.
        String coverUrl = "";
        if (mediaCover != null) {
            coverUrl = mediaCover.getUrl();
        }
        ImageDisplayProxy.getInstance().loadImage(getContext(),mLinkCover, coverUrl, R.mipmap.osp_friend_link_icon);
    }

    @Override
    protected int getTitleMaxLines(OseaVideoItem oseaMediaItem) {
        // The summary is capped at six lines for every item.
        return 6;
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        super.displayDataOnView(cardDataItem);
        OseaVideoItem oseaMediaItem = cardDataItem.getOseaMediaItem();
        if (oseaMediaItem == null) {
            return;
        }
        OseaMediaBasic basic = oseaMediaItem.getBasic();
        if (basic == null) {
            // Without basic data, both the summary and the link block are hidden and the label is
            // left as it was.
            titleText.setVisibility(GONE);
            mLinkInfoLayout.setVisibility(View.GONE);
            return;
        }
        mLinkInfoLayout.setVisibility(View.VISIBLE);

        // getTitleText is overridden below to return the summary, so the upper text shows the summary
        // while the link block shows the title.
        if (!TextUtils.isEmpty(getTitleText(basic))) {
            titleText.setText(getTitleText(basic));
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

        // The link label falls back from the title to the origin display URL, then to empty text,
        // so a reused view never keeps an older label.
        if (!TextUtils.isEmpty(basic.getTitle())) {
            mLinkTitle.setText(basic.getTitle());
        } else {
            if (!TextUtils.isEmpty(basic.getOriginDisplayUrl())) {
                mLinkTitle.setText(basic.getOriginDisplayUrl());
            } else {
                mLinkTitle.setText("");
            }
        }
        onBindExtras();
    }

    @Override
    protected String getTitleText(OseaMediaBasic basic) {
        return basic.getSummary();
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.friend_topic_info_area) {
            // Sends event 33 only when the item has a topic id.
            if(!TextUtils.isEmpty(mCardDataItem.getOseaMediaItem().getTopicId())){
                sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_enter_group_home));
            }
        } else if (v.getId() == R.id.friend_article_link_info_rl) {
            if(checkCardItemAccessPermission(v)){
                OseaVideoItem oseaMediaItem = getCardDataItem().getOseaMediaItem();
                if (oseaMediaItem == null) {
                    return;
                }
                OseaMediaBasic basic = oseaMediaItem.getBasic();
                // A tap opens nothing unless the access check passes, a media item exists and the
                // origin display URL is non-empty. The click is recorded before the web view
                // opens.
                if (basic == null || TextUtils.isEmpty(basic.getOriginDisplayUrl())) {
                    return;
                }
                new StatisticsRecoder().onEvent("link_click")
                        .p("media_id", oseaMediaItem.getMediaId())
                        .p(oseaMediaItem).record();
                UiNavDispatchProxy.shared().openWebView(getContext(), basic.getOriginDisplayUrl(), basic.getTitle(), oseaMediaItem,false);
            }
        } else {
            super.onViewClick(v);
        }
    }
}
