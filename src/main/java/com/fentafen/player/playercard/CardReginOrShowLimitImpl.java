package com.fentafen.player.playercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.pelteno.view.view.LabelsView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.friends.view.FriendCardOperationView;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.friends.view.TopicCombinationView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.utils.SpannableStringUtils;
import com.fentafen.player.v1.utils.OseaFriendsUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 区域限制资源或已删除资源的卡片。
 */
public class CardReginOrShowLimitImpl extends ICardItemViewForPlayer implements FriendViewClickListener {
    protected final static String TAG = "CardReginOrShowLimitImpl";
    protected Space bottomSpace;
    protected View dislikeImg;
    protected CommonCardBusnessHelper helper;
    protected TextView mAddTimeTx;
    protected ImageView mDeleteImg;
    protected TextView mDeleteTipTx;
    protected LabelsView mLabelsView;
    protected FriendCardOperationView mOpView;
    protected TopicCombinationView mTopicCombinationView;
    protected TextView mUserNameTx;
    protected OseaVideoItem oseaMediaItem;
    protected SubscribeFriendCombinationView sbCombinationView;
    protected View timeSquareContainer;
    protected Space topSpace;

    public CardReginOrShowLimitImpl(Context context) {
        super(context);
    }

    public CardReginOrShowLimitImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardReginOrShowLimitImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_limit_card_view;
    }

    @Override
    protected void initUi() {
        helper = new CommonCardBusnessHelper(getCardDataItem(), this);

        // These fields alias the views the helper found in the layout. The add-time, user-name,
        // delete-tip and delete-image views are used without null checks, so they must be
        // non-null.
        mAddTimeTx = helper.mAddTimeTx;
        timeSquareContainer = helper.timeSquareContainer;
        mUserNameTx = helper.mUserNameTx;
        mOpView = helper.mOpView;
        sbCombinationView = helper.sbCombinationView;
        mDeleteTipTx = helper.mDeleteTipTx;
        mDeleteImg = helper.mDeleteImg;
        bottomSpace = helper.bottomSpace;
        topSpace = helper.topSpace;
        dislikeImg = helper.dislikeImg;
        mTopicCombinationView = helper.mTopicCombinationView;
        mLabelsView = helper.mLabelsView;
    }

    @Override
    public Object command(int cmd, Object... msg) {
        // This card handles no commands and returns null for all of them.
        return null;
    }

    @Override
    public Object commandForCardItem(int cmd, Object... msg) {
       return helper.commandForCardItem(cmd, msg);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        oseaMediaItem = cardDataItem.getOseaMediaItem();
        // Without a media item nothing is rebound, and every view keeps what it last showed.
        if (oseaMediaItem == null) {
            return;
        }
        helper.bindData(getCardDataItem(), this);

        initUiFromSource(oseaMediaItem.getCurrentPage());
        // The add time is hidden for every limited card.
        mAddTimeTx.setVisibility(View.GONE);
        UserBasic userBasic = oseaMediaItem.getUserBasic();
        if (userBasic != null) {
            // Cards marked top get a top tag prefixed to the user name.
            mUserNameTx.setText(cardDataItem.isTop() ? SpannableStringUtils.addTopTag(getContext(),userBasic.getUserName()):userBasic.getUserName());
        }

        // Region limit is checked first, so an item that is both region-limited and deleted shows
        // the region-limit text. An item that is neither keeps the tip text and image state from
        // earlier binding.
        if (oseaMediaItem.getBasic().isRegionLimit()) {
            mDeleteTipTx.setText(R.string.friend_article_region_limit);
            mDeleteImg.setVisibility(View.GONE);
        } else if (oseaMediaItem.getBasic().isDeleted()) {
            //如果是由于删除导致资源不可用
            mDeleteTipTx.setText(R.string.friend_article_delete);
            mDeleteImg.setVisibility(View.GONE);
        }
        if (sbCombinationView != null) {
            sbCombinationView.bindFriendUserInfo(oseaMediaItem, this);
            // The user row's visibility is set here from the mine tab, but showOrHide below runs
            // later, so its topic-based decision is applied last.
            sbCombinationView.setVisibility(fromMineTab() ? VISIBLE : GONE);
        }
        if (mOpView != null) {
            mOpView.bindFriendOperationInfo(oseaMediaItem, cardDataItem.isDivisionLine(), this);
        }
        if (sbCombinationView != null) {
            sbCombinationView.showOrHide(isShowUserCombinationView(oseaMediaItem));
        }
        if (OseaFriendsUtils.topicSupport() && OseaFriendsUtils.showTopicView(oseaMediaItem.getCurrentPage())) {
            bindTopicInfo(oseaMediaItem);
        } else {
            if (mTopicCombinationView != null) {
                mTopicCombinationView.showOrHide(false);
            }
            if (mLabelsView != null) {
                mLabelsView.setVisibility(View.GONE);
            }
        }
    }

    private void bindTopicInfo(OseaVideoItem videoItemData) {
        // Both topic views are hidden first so that at most one of them is shown afterwards. When
        // topics are not supported, both stay hidden.
        if (mTopicCombinationView != null) {
            mTopicCombinationView.showOrHide(false);
        }
        if (mLabelsView != null) {
            mLabelsView.setVisibility(View.GONE);
        }
        if (!OseaFriendsUtils.topicSupport()) {
            return;
        }

        final boolean indexPagerFeedTopic = OseaFriendsUtils.isIndexPagerFeedTopic(videoItemData.getCurrentPage(), videoItemData.getChannelId());
        final List<OseaMediaBindGroup> bindInfoList = videoItemData.getTopicWrapper();
        if (indexPagerFeedTopic) {
            // 首页显示话题
            if (mTopicCombinationView != null && bindInfoList != null && !bindInfoList.isEmpty()) {
                // Only the first bound group appears in the combination view. The labels branch
                // shows every group by its title.
                mTopicCombinationView.bindTopicInfo(bindInfoList.get(0));
                mTopicCombinationView.showOrHide(true);
            }
        } else {
            //其他页面显示话题标签
            if (mLabelsView != null && bindInfoList != null && !bindInfoList.isEmpty()) {
                mLabelsView.setVisibility(View.VISIBLE);
                mLabelsView.setLabels(bindInfoList, new LabelsView.LabelTextProvider<OseaMediaBindGroup>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, OseaMediaBindGroup data) {
                        return data.getBasic().getTitle();
                    }
                });
            }
        }
    }

    @Override
    protected void displayForFromSourceConfirmed(int fromType) {
        boolean isMineFragment = OseaFriendsUtils.fromMineTab(fromType);
        if (bottomSpace != null) {
            bottomSpace.setVisibility(isMineFragment ? VISIBLE : GONE);
        }
        if (topSpace != null) {
            topSpace.setVisibility(GONE);
        }

        if (timeSquareContainer != null) {
            timeSquareContainer.setVisibility(GONE);
        }
       if (mTopicCombinationView != null) {
            mTopicCombinationView.setVisibility(VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mTopicCombinationView.getLayoutParams();
            // A negative margin of 8 dp pulls whatever follows the topic view up by 8 dp.
            lp.bottomMargin = -UIUtil.dip2px(getContext(), 8);
        }
        if (mOpView != null) {
            getUiFromSource();
            // The operation view is hidden only when basic data is missing or the item is deleted,
            // so region-limited items keep it.
            boolean hidden = oseaMediaItem.getBasic() == null || oseaMediaItem.getBasic().isDeleted();
            mOpView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The user row is hidden only when a topic view exists, the page and channel form an
     * index-page topic feed, and there is at least one topic group. In that case the topic view is
     * shown in its place.
     */
    protected boolean isShowUserCombinationView (OseaVideoItem videoItemData) {
        if (mTopicCombinationView == null) {
            return true;
        }

        boolean indexPagerFeedTopic = OseaFriendsUtils.isIndexPagerFeedTopic(videoItemData.getCurrentPage(), videoItemData.getChannelId());
        if (indexPagerFeedTopic) {
            List<OseaMediaBindGroup> topicWrapper = videoItemData.getTopicWrapper();
            if (topicWrapper != null && !topicWrapper.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    protected boolean fromMineTab() {
        return OseaFriendsUtils.fromMineTab(getUiFromSource());
    }

    @Override
    public void onViewClick(View v) {
        helper.onClick(v);
    }

    @Override
    public void onClickType(int type) {
        // The click is recorded before the helper handles it.
        Statistics.onCardClick(getCardDataItem());
        helper.onClickType(type);
    }
}
