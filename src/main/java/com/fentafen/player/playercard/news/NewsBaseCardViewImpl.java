package com.fentafen.player.playercard.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.friends.utils.FriendsClickType;
import com.fentafen.player.friends.view.FriendCardOperationView;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.news.utils.NewsUtils;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CommonCardBusnessHelper;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.utils.SpannableStringUtils;
import com.fentafen.player.v1.deliver.StatisticsCollectorForNews;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;

/**
 * Base for news cards. Shared views, binding, commands and most clicks are delegated to
 * CommonCardBusnessHelper.
 */
public abstract class NewsBaseCardViewImpl extends ICardItemViewForPlayer implements FriendsClickType, FriendViewClickListener {

    protected static final String TAG = "NewsBaseCardViewImpl";
    protected TextView mTitleTx;
    protected OseaVideoItem oseaMediaItem;
    protected CommonCardBusnessHelper helper;
    protected View mDislikeImg;
    protected TextView mAddTimeTx;
    protected View line;
    protected View timeSquareContainer;
    protected TextView mUserNameTx;
    protected Space topSpace;
    protected Space bottomSpace;
    protected Space operationBottomSpace;
    protected FriendCardOperationView mOperationView;
    protected SubscribeFriendCombinationView subscribeFriendCombinationView;
    protected ImageView playActionImg;

    public NewsBaseCardViewImpl(Context context) {
        super(context);
    }

    public NewsBaseCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsBaseCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        // The field is assigned before the null check, so subclasses can test oseaMediaItem for
        // null after calling super.
        oseaMediaItem = cardDataItem.getOseaMediaItem();
        if (oseaMediaItem == null) {
            return;
        }

        helper.bindData(getCardDataItem(), this);
        initUiFromSource(oseaMediaItem.getCurrentPage());
        // This only ever turns the play icon on; non-video media leave it as it was.
        if (playActionImg != null && isVideoMedia(oseaMediaItem)) {
            playActionImg.setVisibility(VISIBLE);
        }

        OseaMediaBasic basic = oseaMediaItem.getBasic();

        if(DebugLog.isDebug()){
            DebugLog.i(TAG,"title" + " = " + (basic != null ? basic.getTitle() : "") + "isDivisionLine() =" + cardDataItem.isDivisionLine());
        }

        // The first adapter item (index 0) has no divider. INVISIBLE keeps the line's space in the
        // layout.
        line.setVisibility(enableBottomLine(cardDataItem) ? VISIBLE : View.INVISIBLE);

        if (basic != null) {
            OseaDataUtils.setHightLightTx(mTitleTx, basic, null);
            mAddTimeTx.setText(basic.getAddTime());
        }

        UserBasic userBasic = oseaMediaItem.getUserBasic();

        if (userBasic != null) {
            mUserNameTx.setText(cardDataItem.isTop() ? SpannableStringUtils.addTopTag(getContext(), userBasic.getUserName()) : userBasic.getUserName());
        }

        // The dislike button appears only for feed-sourced items that are not pinned to the top.
        if (NewsUtils.isFeedSource(oseaMediaItem) && !cardDataItem.isTop()) {
            mDislikeImg.setVisibility(VISIBLE);
        } else {
            mDislikeImg.setVisibility(GONE);
        }
        if (isFromDetailPage()) {
            StatisticsCollectorForNews.getInstance().setView_end(true);
        }
        setUpReadHistory(cardDataItem, mTitleTx);
        showDebugInfo(oseaMediaItem, null);
    }

    private boolean enableBottomLine(CardDataItemForPlayer cardDataItem) {
        return cardDataItem.getIndexAtAdapter() > 0;
    }

    protected boolean isVideoMedia(OseaVideoItem data) {
        // Media type 1 counts as video.
        return data.getMediaType() == 1;
    }

    @Override
    protected void initUi() {
        // The helper must be built first, because the shared view fields below are copied from it.
        helper = new CommonCardBusnessHelper(getCardDataItem(), this);
        mDislikeImg=helper.dislikeImg;
        mAddTimeTx=helper.mAddTimeTx;
        timeSquareContainer=helper.timeSquareContainer;
        mUserNameTx=helper.mUserNameTx;
        topSpace=helper.topSpace;
        bottomSpace=helper.bottomSpace;
        mOperationView=helper.mOpView;
        subscribeFriendCombinationView=helper.sbCombinationView;
        playActionImg=helper.playActionImg;
        mTitleTx = (TextView) findViewById(R.id.news_title_tx);
        line = findViewById(R.id.news_bottom_line);
        operationBottomSpace= (Space) findViewById(R.id.friend_base_info_layout_bottom_space);
        setOnClickListener(this);
    }

    @Override
    public Object commandForCardItem(int cmd, Object... params) {
        // Without a helper, commands fall back to the parent implementation.
        if (helper != null) {
            return helper.commandForCardItem(cmd, params);
        }
        return super.commandForCardItem(cmd, params);
    }

    @Override
    public Object command(int command, Object... params) {
        return null;
    }

    @Override
    protected void displayForFromSourceConfirmed(int initUIFrom) {
        super.displayForFromSourceConfirmed(initUIFrom);
        // The mine tab swaps the time row and spacers for the subscribe block and the operation
        // bar.
        boolean fromMineTab = fromMineTab(oseaMediaItem);
        if (timeSquareContainer != null) {
            timeSquareContainer.setVisibility(fromMineTab ? View.GONE : View.VISIBLE);
        }
        if (subscribeFriendCombinationView != null) {
            subscribeFriendCombinationView.bindFriendUserInfo(oseaMediaItem, this);
            subscribeFriendCombinationView.setVisibility(fromMineTab ? VISIBLE : GONE);
            if (fromMineTab) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) subscribeFriendCombinationView.getLayoutParams();
                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_5);
            }
        }
        if (mOperationView != null) {
            mOperationView.bindFriendOperationInfo(oseaMediaItem,  getCardDataItem().isDivisionLine(), this);
            mOperationView.setVisibility(fromMineTab ? VISIBLE : GONE);
            // Padding is applied only for sources 29, 41 and 40. The -1 return means no padding.
            int bottomPad = setBottomEdgePadding();
            if (mOperationView.getVisibility() == View.VISIBLE &&  bottomPad > 0) {
                mOperationView.setPadding(mOperationView.getLeft(), mOperationView.getTop(), setBottomEdgePadding(), mOperationView.getBottom());
            }
        }
        if (topSpace != null) {
            topSpace.setVisibility(fromMineTab ? View.GONE : View.VISIBLE);
        }
        if (bottomSpace != null) {
            bottomSpace.setVisibility(fromMineTab ? View.GONE : View.VISIBLE);
        }
        if (operationBottomSpace != null) {
            operationBottomSpace.setVisibility(fromMineTab ? GONE : VISIBLE);
        }
    }

    protected boolean fromMineTab(OseaVideoItem data) {
        return OseaFriendsUtils.fromMineTab(getUiFromSource());
    }

    protected boolean fromVideoPlayerPage(OseaVideoItem data) {
        // Source 29 counts as the video player page, and only for a non-null item.
        return data != null && getUiFromSource() == 29;
    }

    public boolean isFromDetailPage(){
        // Source 41 counts as the detail page.
        return getUiFromSource()==41;
    }
    /**
     * 设置底部边距
     */
    protected int setBottomEdgePadding() {
        int initUiFrom = getUiFromSource();
        // Sources 29, 41 and 40 get 10dp. Every other source returns -1, which callers treat as no
        // padding.
        if (initUiFrom == 29 || initUiFrom == 41 || initUiFrom == 40) {
            return (int) getResources().getDimension(R.dimen.dp_10);
        } else {
            return -1;
        }
    }
    /**
     * 设置顶部边距
     */
    protected int setTopEdgePadding() {
        int initUiFrom = getUiFromSource();
        if (initUiFrom == 29 || initUiFrom == 41 || initUiFrom == 40) {
            return (int) getResources().getDimension(R.dimen.dp_10);
        } else {
            return -1;
        }
    }

    @Override
    public void onViewClick(View v) {
        // The card click is counted before the helper can consume it, so handled clicks are
        // counted too.
        Statistics.onCardClick(getCardDataItem());
        int viewId = v.getId();
        if (helper != null && helper.handleClick(v)) {
            return;
        }
        // A missing basic still allows the click. Deleted or region-limited media ignore it.
        if (getCardDataItem().getOseaMediaItem() != null
                && (getCardDataItem().getOseaMediaItem().getBasic() == null || (!getCardDataItem().getOseaMediaItem().getBasic().isDeleted() && !getCardDataItem().getOseaMediaItem().getBasic().isRegionLimit()))) {
            // News (type 5) sends click stats, then event 30 with arg2 1 for the comment text and
            // 0 otherwise. The title is then marked as read.
            if (getCardDataItem().getOseaMediaItem().getMediaType() == 5) {//新闻的点击
                Statistics.sendNewsCardClick(getCardDataItem().getOseaMediaItem().getCardUiType(),
                        getCardDataItem().getOseaMediaItem().getCurrentPage(),
                        getCardDataItem().getOseaMediaItem().getChannelId(),
                        getCardDataItem().getOseaMediaItem().getMediaId());

                CardEventParamsForPlayer param4Player = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_news_details);
                param4Player.setICardItemView(this);
                param4Player.setArg2(v != null && viewId == R.id.friend_comment_tx ? 1 : 0);
                param4Player.setParam(mCardDataItem.getCardType());
                sendCardEvent(param4Player);
                setUpReadHistoryForce(mTitleTx);

            } else if (isVideoMedia(getCardDataItem().getOseaMediaItem())) {
                // Video media mark the title read before sending event 21.
                setUpReadHistoryForce(mTitleTx);
                sendCardEvent(CardEventParamsForPlayer.cardEvent_play);
            }
        }
    }


    @Override
    protected void sendCardEvent(int eventType) {
        // Wraps the bare event type so subclasses can pass a plain int.
        CardEventParamsForPlayer param4Player = new CardEventParamsForPlayer(eventType);
        super.sendCardEvent(param4Player);
    }


    @Override
    public void onClickType(int clickType) {
        // The click is counted even when no helper exists to handle the click type.
        Statistics.onCardClick(getCardDataItem());
        if (helper != null) {
            helper.onClickType(clickType);
        }
    }

}
