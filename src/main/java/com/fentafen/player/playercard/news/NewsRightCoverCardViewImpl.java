/*
 * Renders a news card with the title beside a single cover image. The image frame and title area
 * are sized from NewsUtils' single-cover dimensions before the base class fills in the shared
 * fields. Afterwards the card adjusts the title for the mine tab, shows a formatted duration for
 * video items and loads the first cover through ImageDisplayProxy. Edge padding and title weight
 * depend on the UI source and are applied once that source is confirmed, and onDestroyView clears
 * the loaded cover.
 */
package com.fentafen.player.playercard.news;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverWraper;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.news.utils.NewsUtils;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.v1.utils.OseaFriendsUtils;

import java.util.List;

public class NewsRightCoverCardViewImpl extends NewsBaseCardViewImpl {
    protected static final String TAG = "NewsRightCoverCardViewImpl";
    protected RelativeLayout container;
    protected ImageView mCoverImg;
    protected TextView videoDurationTx;
    protected FrameLayout newsImgFrame;
    protected RelativeLayout newsTitleLayout;
    public NewsRightCoverCardViewImpl(Context context) {
        super(context);
    }

    public NewsRightCoverCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsRightCoverCardViewImpl(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        // The returned pair holds the cover width at index 0 and its height at index 1; the title
        // area takes the same height so it lines up with the image.
        int[] newsCoverWidth = NewsUtils.getNewsSingleCoverWidth();

        ViewGroup.LayoutParams lpImgFrame = newsImgFrame.getLayoutParams();
        lpImgFrame.width = newsCoverWidth[0];
        lpImgFrame.height = newsCoverWidth[1];
        if (lpImgFrame.width != newsCoverWidth[0] ||
                lpImgFrame.height != newsCoverWidth[1]) {
            newsImgFrame.setLayoutParams(lpImgFrame);
        }

        ViewGroup.LayoutParams lp4Title = newsTitleLayout.getLayoutParams();
        lp4Title.height = newsCoverWidth[1];
        if (lp4Title.height != newsCoverWidth[1]) {
            newsTitleLayout.setLayoutParams(lp4Title);
        }

        // oseaMediaItem is read only after the base call, so the sizing above happens even when
        // there is no item to show.
        super.displayDataOnView(data);
        if (oseaMediaItem == null) {
            return;
        }
        List<OseaMediaCoverWraper> covers = oseaMediaItem.getCovers();

        // On the mine tab the title fills the whole row height and is centred vertically, capped
        // at two lines.
        if (fromMineTab(oseaMediaItem)) {
            mTitleTx.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTitleTx.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mTitleTx.setMaxLines(2);
        }

        // The duration label is shown only for video media with a non-empty duration string. In
        // every other case it is set to GONE, so a duration from an earlier item does not stay
        // visible.
        if (isVideoMedia(oseaMediaItem)
                && !TextUtils.isEmpty(oseaMediaItem.getBasic().getDuration())) {
            videoDurationTx.setText(OseaDataUtils.videoDurationFormat(getContext(),
                    oseaMediaItem.getBasic().getDuration()));
            videoDurationTx.setVisibility(VISIBLE);
        } else {
            videoDurationTx.setVisibility(GONE);
        }

        // If there is no usable first cover, the method returns before loading, and mCoverImg
        // keeps whatever it showed before.
        if (covers == null || covers.isEmpty() || covers.get(0) == null) {
            return;
        }

        // The background is cleared so the loaded cover is not drawn over a background drawable.
        mCoverImg.setBackground(null);
        ImageDisplayProxy.getInstance().loadImage(getContext(), mCoverImg,
                covers.get(0).getOseaMediaCover3().getUrl(),
                ImageDisplayOption.getDefaultOptionForDefault());
    }

    @Override
    protected void initUi() {
        super.initUi();
        container = (RelativeLayout) findViewById(R.id.news_area_container);
        mCoverImg = (ImageView) findViewById(R.id.news_ui_preview_img);
        newsTitleLayout = (RelativeLayout) findViewById(R.id.news_ui_title_rl);
        newsImgFrame = (FrameLayout) findViewById(R.id.news_ui_img_frame);
        videoDurationTx = (TextView) findViewById(R.id.video_duration_text);
    }

    @Override
    protected int setTopEdgePadding() {
        // The mine tab keeps the base class's top padding; every other source uses the dp_15
        // dimension.
        return OseaFriendsUtils.fromMineTab(getUiFromSource())? super.setTopEdgePadding() : (int) getResources().getDimension(R.dimen.dp_15);
    }

    @Override
    protected int setBottomEdgePadding() {
        // Mirrors the top padding rule: base padding on the mine tab, dp_15 elsewhere.
        return OseaFriendsUtils.fromMineTab(getUiFromSource())? super.setBottomEdgePadding() : (int) getResources().getDimension(R.dimen.dp_15);
    }

    @Override
    protected void displayForFromSourceConfirmed(int source) {
        super.displayForFromSourceConfirmed(source);
        final int top = setTopEdgePadding();
        final int bottom = setBottomEdgePadding();
        // A top value of zero or less leaves the existing top spacer height untouched, while the
        // bottom spacer also accepts zero. For example, a top of 0 changes nothing, but a bottom
        // of 0 collapses the bottom spacer.
        if (top > 0) {
            topSpace.getLayoutParams().height = top;
        }
        if (bottom >= 0) {
            bottomSpace.getLayoutParams().height = bottom;
        }
        // For the listed sources the title falls back from the layout's typeface to
        // Typeface.DEFAULT.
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
    public void onDestroyView() {
        // Asks the image proxy to release the cover image view when this card is torn down.
        ImageDisplayProxy.getInstance().clearView(mCoverImg);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_news_right_cover_card_view;
    }
}
