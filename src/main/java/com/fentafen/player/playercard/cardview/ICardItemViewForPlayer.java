/*
 * Base view for player cards. It adds a numbered command channel, a source value that settles once
 * it is set, read-history title colouring and an engineer-mode debug overlay, on top of the
 * permission-checking card view. Subclasses answer command with one of the CMD_ codes, and may
 * override isSupportPlay, onDestroyView and displayForFromSourceConfirmed. initUiFromSource stores
 * the source and then calls displayForFromSourceConfirmed, so that hook sees a value only when it
 * was accepted. The read-history methods share the bound item's PageViewInfo:
 * setUpReadHistoryForce marks it viewed and then reuses setUpReadHistory to recolour the titles.
 */
package com.fentafen.player.playercard.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.card.ICardReleaseResource;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.model.RecommendVideoReasonBean;
import com.fentafen.commonbusiness.model.db.PageViewInfo;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.news.utils.NewsUtils;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ICardItemViewForPlayer extends PermissionCardItemViewForPlayer implements ICardReleaseResource {

    /**
     * Command codes for command(). The values are not in declaration order (5 and 6 come after 9)
     * and must stay distinct, because a subclass tells commands apart only by value.
     */
    public static final int CMD_showPlayAdView = 1;
    public static final int CMD_hidePlayAdView = 2;
    public static final int CMD_ON_PLAY_PAUSE = 3;
    public static final int CMD_ON_PLAY_START = 4;
    public static final int CMD_CHANGE_DANMU_STATUS = 7;
    public static final int CMD_CHANGE_DOWNLOAD_STATUS = 8;
    public static final int CMD_PLAY_TIP_LAYER_SHOW = 9;
    public static final int CMD_ON_PLAY_buffer_start = 5;
    public static final int CMD_ON_PLAY_buffer_end = 6;
    public static final int CMD_SHOW_PLAY_DEBUG = 10;
    public static final int CMD_SHOW_DOUBLE_CLICK_LIKE = 11;
    public static final int CMD_HIDE_DOUBLE_CLICK_LIKE = 12;

    public static final int CMD_REUME_DANMU = 13;

    /**
     * Codes 500 to 507 form a second group, kept apart from the low-numbered codes above.
     */
    public static final int CMD_remoteTransferVideoView = 501;

    public static final int CMD_Perform_play = 500;
    public static final int CMD_Logout_Action = 502;
    public static final int CMD_Login_Action = 503;
    public static final int CMD_Comment_Action = 504;
    public static final int CMD_Comment_Add_Action = 505;
    public static final int CMD_Favorite_Action = 506;
    public static final int CMD_PLAY_STATUS_CHANGED = 507;

    /**
     * Source of the bound data, where -1 means not yet set; only initUiFromSource writes it.
     */
    private int uiFromSource = -1;

    /**
     * Debug overlay created lazily by showDebugInfo; it stays null until debug info is first
     * shown.
     */
    protected TextView mPlayerVideoRecommendReasonTx;

    /**
     * Marker for the cmd parameter of command. SOURCE retention means it is dropped at compile
     * time and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SquarePlayCmdDef {
    }

    public ICardItemViewForPlayer(Context context) {
        super(context);
    }

    public ICardItemViewForPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICardItemViewForPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No-op by default; subclasses that hold resources override it.
     */
    @Override
    public void onDestroyView() {

    }

    /**
     * Defaults to false; a card that can play video overrides this.
     */
    public boolean isSupportPlay() {
        return false;
    }

    /**
     * Runs one of the CMD_ codes with free-form arguments; what args holds and what comes back is
     * decided by each subclass.
     */
    public abstract Object command(@SquarePlayCmdDef int cmd, Object... args);

    public int getUiFromSource() {
        return uiFromSource;
    }

    /**
     * Accepts fromSource only while the stored value is -1, 100 or 17, and calls the hook only on
     * acceptance. Example: starting at -1, a call with 100 stores 100; a later 9 replaces it; a
     * later 18 is then ignored and the hook is not called.
     */
    protected void initUiFromSource(int fromSource) {
        // only an unset or provisional source may be replaced
        if (uiFromSource == -1
                || uiFromSource == 100
                || uiFromSource == 17
        ) {
            uiFromSource = fromSource;
            displayForFromSourceConfirmed(fromSource);
        }

    }

    /**
     * Hook called after initUiFromSource accepts a new source; empty here.
     */
    protected void displayForFromSourceConfirmed(int fromSource) {
    }

    /**
     * Wraps the event type in CardEventParamsForPlayer with no extra arguments and hands it to the
     * base class.
     */
    protected void sendCardEvent(int eventType) {
        super.sendCardEvent(new CardEventParamsForPlayer(eventType));
    }

    /**
     * Packs two extra values into arg1 and arg2 of the event; final, so every caller gets the same
     * packing.
     */
    public final void sendCardEvent(int eventType, int whatEventIsTriggerdForQuickClick, int whatEventIsTriggerdForDianzan) {
        CardEventParamsForPlayer cardEventParams = new CardEventParamsForPlayer(eventType);
        cardEventParams.setArg1(whatEventIsTriggerdForQuickClick);
        cardEventParams.setArg2(whatEventIsTriggerdForDianzan);
        sendCardEvent(cardEventParams);
    }


    public void setUpReadHistory(CardDataItemForPlayer cardDataItem, TextView... titleView) {
        // With read history disabled globally, title colours are left as they are.
        if(!GlobalVersionCtl.enableReadHistory){
            return;
        }
        OseaVideoItem videoItem = cardDataItem.getOseaMediaItem();
        // A null media item falls through and is coloured; only a present item that is not a feed
        // source stops here.
        if (videoItem != null && !NewsUtils.isFeedSource(videoItem)) {
            return;
        }
        // titleView is null only when a caller passes an explicit null array; cardDataItem itself
        // must not be null.
        if (titleView != null) {
            // Each title gets the poor colour when the item's PageViewInfo says viewed, and the
            // normal colour when it is not viewed or has no PageViewInfo.
            for (TextView textView : titleView) {
                if (cardDataItem.getPageViewInfo() != null) {
                    textView.setTextColor(ResUtil.getColor(cardDataItem.getPageViewInfo().viewed ? R.color.osp_common_text_poor_color : R.color.osp_common_text_normal_color));
                } else {
                    textView.setTextColor(ResUtil.getColor(R.color.osp_common_text_normal_color));
                }
            }
        }
    }

    /**
     * Marks the bound item as viewed, creating its PageViewInfo if needed, then recolours the
     * titles. The flag check comes first, so nothing is marked while the feature is off. For a
     * non-feed item the mark is still stored, but setUpReadHistory leaves the colours unchanged.
     */
    public void setUpReadHistoryForce(TextView... titleView) {
        if(!GlobalVersionCtl.enableReadHistory){
            return;
        }
        CardDataItemForPlayer cardDataItem = getCardDataItem();
        if (cardDataItem.getPageViewInfo() == null) {
            cardDataItem.setPageViewInfo(new PageViewInfo());
        }
        cardDataItem.getPageViewInfo().viewed = true;
        setUpReadHistory(cardDataItem, titleView);
    }

    protected void showDebugInfo(OseaVideoItem item, String summaryInfo) {
        // Shown only in engineer debug mode, and only for items that have both basic info and a
        // reason; every other case hides an existing overlay.
        if (EngineerCache.isShowDebugInfo()) {
            if (item != null && item.getBasic() != null && item.getReason() != null) {
                // Created once and added to this view at wrap-content size; later calls reuse the
                // same view.
                if (mPlayerVideoRecommendReasonTx == null) {
                    mPlayerVideoRecommendReasonTx = new TextView(getContext());
                    mPlayerVideoRecommendReasonTx.setTextSize(12);
                    mPlayerVideoRecommendReasonTx.setPadding(10,10,10,10);
                    // Translucent top-to-bottom gradient behind the white text.
                    mPlayerVideoRecommendReasonTx.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                            Color.parseColor("#55000000"), Color.parseColor("#99000000")
                    }));
                    this.addView(mPlayerVideoRecommendReasonTx, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                if (mPlayerVideoRecommendReasonTx != null) {
                    mPlayerVideoRecommendReasonTx.setTextColor(Color.WHITE);
                    mPlayerVideoRecommendReasonTx.setVisibility(VISIBLE);
                    RecommendVideoReasonBean reason = item.getReason();
                    // One field per line. summaryInfo is appended straight after the track id with
                    // no separator, so a caller that wants it on its own line must start it with a
                    // newline.
                    StringBuilder builder = new StringBuilder();
                    builder.append("recScore = ").append(reason.getRecScore()).append("\n");
                    builder.append("recType = ").append(reason.getRecType()).append("\n");
                    builder.append("souce = ").append(reason.getSource()).append("\n");
                    builder.append("publishTime = ").append(item.getBasic().getAddTime()).append("\n");
                    builder.append("vid = ").append(item.getVideoId()).append("\n");
                    builder.append("cateId = ").append(reason.getCateid()).append("_trackId = ").append(item._trackId);
                    if(!TextUtils.isEmpty(summaryInfo)){
                        builder.append(summaryInfo);
                    }
                    mPlayerVideoRecommendReasonTx.setText(builder.toString());
                }
            } else {
                if (mPlayerVideoRecommendReasonTx != null) {
                    mPlayerVideoRecommendReasonTx.setVisibility(GONE);
                }
            }
        } else {
            if (mPlayerVideoRecommendReasonTx != null) {
                mPlayerVideoRecommendReasonTx.setVisibility(GONE);
            }
        }
    }


    @Deprecated
    protected void showLimitTip(boolean isRegion) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        int tipResId;
        // isRegion true selects friend_article_region_limit; false selects friend_article_delete.
        if (isRegion) {
            tipResId = R.string.friend_article_region_limit;
        } else {
            tipResId = R.string.friend_article_delete;
        }
        Tip.makeText(activity, getContext().getString(tipResId)).show();
    }
}
