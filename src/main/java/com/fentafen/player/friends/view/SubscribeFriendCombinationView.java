package com.fentafen.player.friends.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.utils.AnimationHelper;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.utils.OperateAction;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.player.view.FullSquareVideoDislikeDialog;
import com.fentafen.utils.utils.StringUtils;

/**
 * 通用的用户信息栏布局模块
 */

public class SubscribeFriendCombinationView extends RelativeLayout implements View.OnClickListener,
        FullSquareVideoDislikeDialog.OnDislikeChoiceClickListener{


    protected TextView mTime;
    protected ImageView mDislikeImg;
    private View mDislikeClickRegion;//不喜欢点击响应区域

    protected TextView mUserInfoNameTx;
    protected RelativeLayout mUserInfoLayout;//用户信息栏

    //关注头像相关UI：头像、关注
    private ImageView mUserInfoImg;
    private TextView mUserFollowTx;
    private LinearLayout mUserFollowLayout;
    private TextView mUserFollowTxtV2;


    //当前需要绑定数据的VideoItem
    private OseaVideoItem oseaVideoItem;
    //当前来源页面标示
    private int fromSource = -1;
    //自定义交互事件
    private FriendViewClickListener onClickListener;
    //不喜欢Dialog
    private FullSquareVideoDislikeDialog dislikeDialog;
    //卡片上是否隐藏话题标签：标签显示时右侧的标签关注让位
    private boolean topicLabelsHidden = true;

    public SubscribeFriendCombinationView(Context context) {
        super(context);
    }

    public SubscribeFriendCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeFriendCombinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 关闭不喜欢弹窗
     */
    private void dismissDislikeDialog() {
        // Dropping the reference after dismissing means the next showDislikeDialog builds a new
        // dialog from the item bound at that time. A dialog that is not showing is kept and
        // reused.
        if (dislikeDialog != null && dislikeDialog.isShowing()) {
            dislikeDialog.dismiss();
            dislikeDialog = null;
        }
    }

    /**
     * The item is dereferenced here, so it must not be null.
     */
    private boolean fromMineTab(OseaVideoItem item) {
        return OseaFriendsUtils.fromMineTab(item.getCurrentPage());
    }

    /**
     * 用于判断不喜欢是否需要显示
     *
     * @param uiFromSource 需要判断的来源
     * @return true 为显示
     */
    private boolean isDislikeNeedShow(int uiFromSource) {
        // The menu shows for source 18 only on cards that are not the viewer's own, and always for
        // source 11. For source 10 it shows only when the item's basic info is limited. Every
        // other source hides it.
        if (!OseaFriendsUtils.isOwnCard(oseaVideoItem) && uiFromSource == 18) {
            return true;
        }
        if (uiFromSource == 11) {
            return true;
        }
        if (uiFromSource == 10
                && oseaVideoItem != null && oseaVideoItem.getBasic() != null && oseaVideoItem.getBasic().isLimited()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否隐藏右侧的标签关注
     *
     * @param item 当前数据
     * @return true 为隐藏
     */
    private boolean shouldHideDetailFollowBtn(OseaVideoItem item) {
        // Hide the right-side follow label on the viewer's own card, for sources 22, 11 and 19, and
        // while topic labels show.
        if (OseaFriendsUtils.isOwnCard(item) || fromSource == 22 || fromSource == 11
                || fromSource == 19 || fromSource == 19 || !topicLabelsHidden) {
            return true;
        }
        return false;
    }

    /**
     * 这个作者头像关注在用户自己的作品中不显示
     *
     * @param user 作者信息
     * @return true 为不显示，反之返回false
     */
    private boolean shouldHideUserFollow(UserBasic user) {
        // Hide when the author is the logged-in user, or for sources 19 and 9. A null user hides
        // it only through those sources.
        return (null != user && StringUtils.maskNull(user.getUserId()).equals(PvUserInfo.getInstance().getUserId()))
                || fromSource == 19 || fromSource == 9;
    }

    /**
     * 展示不喜欢/举报弹窗
     */
    private void showDislikeDialog() {
        if (oseaVideoItem == null) {
            return;
        }
        // The follow state is read fresh on every open. A reused dialog only gets its follow
        // button refreshed; its video, content and user ids stay those it was created with.
        boolean isFollow = oseaVideoItem.getRelation() != null && oseaVideoItem.getRelation().isFollow();
        OseaVideoItem videoItem = oseaVideoItem;
        if (dislikeDialog == null) {
            // The context must be an Activity, or this cast throws.
            dislikeDialog = new FullSquareVideoDislikeDialog((Activity) getContext(), videoItem.getVideoId(),videoItem.getContentId(), videoItem.getUserId(), isFollow , this);
        } else {
            dislikeDialog.updateFollowBtn(isFollow);
        }
        dislikeDialog.show();
        //埋点
        Statistics.sendClickMenuStatistic(videoItem.getVideoId());
    }

    /**
     * Set before bindFriendUserInfo: while the card shows topic labels the right-side follow label
     * stays hidden.
     */
    public void setTopicLabelsHidden(boolean hidden) {
        this.topicLabelsHidden = hidden;
    }

    /**
     * The item and listener are stored before the null check, so binding null clears the previous
     * item. fromSource is taken from the item only while it is still -1. After that it keeps its
     * value until setUiFromSource changes it.
     */
    public void bindFriendUserInfo(OseaVideoItem videoItem, FriendViewClickListener listener) {
        this.oseaVideoItem = videoItem;
        this.onClickListener = listener;
        if (videoItem == null) {
            return;
        }
        if (fromSource == -1) {
            fromSource = videoItem.getCurrentPage();
        }
        //是否隐藏右侧的标签关注
        boolean isHide = shouldHideDetailFollowBtn(videoItem);
        if (isHide) {
            mUserFollowTxtV2.setVisibility(View.GONE);
        } else {
            mDislikeImg.setImageResource(R.mipmap.osp_friends_player_feed_dislike);
            mUserFollowTxtV2.setVisibility(View.VISIBLE);
        }
        // This overrides the icon set just above: sources 11 and 10 show the delete icon.
        if (fromSource == 11 || fromSource == 10) {
            mDislikeImg.setImageResource(R.mipmap.osea_delete_icon);
        } else {
            mDislikeImg.setImageResource(R.mipmap.osp_friends_player_feed_dislike);
        }
        //关注
        oseaVideoItem.getUserBasic();
        // followUser skips hidden labels, so only labels that are visible at this point get their
        // text and selected state.
        followUser(oseaVideoItem.getRelation() != null && oseaVideoItem.getRelation().isFollow());
        final UserBasic user = videoItem.getUserBasic();
        if (mUserInfoNameTx != null) {
            mUserInfoNameTx.setMaxWidth(OseaFriendsUtils.getFriendUserNameWidth());
            mUserInfoNameTx.setText(user == null ? "" : user.getUserName());
        }
        //头像
        if (user != null && user.getUserIcon() != null) {
            ImageDisplayProxy.getInstance().loadImage(getContext(), mUserInfoImg, oseaVideoItem.getUserBasic().getUserIcon(),
                    ImageDisplayOption.getDefaultOptionForUserPortrait());
        }
        //判断是否显示更多
        if (mDislikeImg != null) {
            if (mDislikeClickRegion != null) {
                // The click region follows the item's current page, while the icon follows
                // fromSource. The two can differ after setUiFromSource.
                mDislikeClickRegion.setVisibility(isDislikeNeedShow(oseaVideoItem.getCurrentPage()) ? VISIBLE : GONE);
            }
            mDislikeImg.setVisibility(isDislikeNeedShow(fromSource) ? VISIBLE : GONE);
        }
        //显示用户头像关注
        if (shouldHideUserFollow(user)) {
            mUserFollowLayout.setVisibility(GONE);
            mUserFollowTxtV2.setVisibility(View.GONE);
        } else {
            //用户信息
            boolean isHideUserInfoFollow = !OseaFriendsUtils.isOwnCard(oseaVideoItem)
                    && (fromSource == 40 || fromSource == 41 || fromSource == 29);
            mUserFollowLayout.setVisibility(isHideUserInfoFollow ? GONE : View.VISIBLE);
            mUserFollowTxtV2.setVisibility(isHideUserInfoFollow ? View.VISIBLE : View.GONE);
            // The portrait's parent must supply MarginLayoutParams, or this cast fails.
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams)mUserInfoImg.getLayoutParams();
            // Source 40 on another user's card gets dp_5. Source 29, or any case without the swap,
            // gets dp_15.
            lps.leftMargin = (int)getContext().getResources().getDimension(fromSource == 29 || !isHideUserInfoFollow ? R.dimen.dp_15 : R.dimen.dp_5);
            if (isHideUserInfoFollow) {
                ViewGroup.LayoutParams lp = mUserInfoNameTx.getLayoutParams();
                // Once the follow layout is gone, the name text is stretched to full height.
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public void dislikeReasonId(String reasonId) {
        if (oseaVideoItem != null) {
            PlayerModuleCooperation.getInstance().haveNoInterestInVideo((Activity) getContext(), oseaVideoItem.getVideoId(),oseaVideoItem.getContentId(),fromSource, reasonId);

            //不喜欢的埋点
            Statistics.sendVideoDislikeStatistic(oseaVideoItem.getVideoId(), reasonId);
            //关闭弹窗
            dismissDislikeDialog();
        }
    }

    /**
     * 用户是否关注
     *
     * @param isFollowed 是否已关注
     */
    public void followUser(boolean isFollowed) {
        // Hidden labels are left untouched. The selected state carries the followed style.
        if (null != mUserFollowTx && mUserFollowTx.getVisibility() == View.VISIBLE) {
            mUserFollowTx.setSelected(isFollowed);
            mUserFollowTx.setText(getContext().getString(isFollowed ? R.string.pv_index_followed : R.string.main_tab_follow));
        }
        if (null != mUserFollowTxtV2 && mUserFollowTxtV2.getVisibility() == View.VISIBLE) {
            mUserFollowTxtV2.setSelected(isFollowed);
            mUserFollowTxtV2.setText(getContext().getString(isFollowed ? R.string.pv_index_followed : R.string.main_tab_follow));
        }
    }

    public int getUiFromSource() {
        return fromSource;
    }

    public void hideTimeView() {
        if(mTime!=null) {
            mTime.setVisibility(GONE);
        }
    }

    /**
     * Runs from onFinishInflate, so every id must exist in the inflated layout. mTime, the
     * portrait, the name and the right-side label are used without null checks.
     */
    public void initUI() {
        mDislikeImg = findViewById(R.id.friend_dislike_img);
        mDislikeClickRegion = findViewById(R.id.friend_dislike_img_btn);
        // Dislike clicks are taken on the wider region, not on the icon itself.
        setClickEvent(mDislikeClickRegion);

        mUserInfoLayout = findViewById(R.id.friend_user_info_area);
        mUserFollowTx = findViewById(R.id.friend_subscribe_tx);
        setClickEvent(mUserFollowTx);
        mUserFollowTxtV2 = findViewById(R.id.friend_subscribe_right_tx);
        mUserFollowLayout = findViewById(R.id.friend_subscribe_layout);

        mTime = findViewById(R.id.friend_show_time);
        mTime.setVisibility(GONE);

        mUserInfoImg = findViewById(R.id.friend_user_info_portrait_img);
        mUserInfoNameTx = findViewById(R.id.friend_user_name_tx);

        mUserInfoImg.setOnClickListener(this);
        mUserInfoNameTx.setOnClickListener(this);
        mUserFollowTxtV2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A listener must have been bound before any click, since it is called without a null
        // check.
        if (v.getId() == R.id.friend_subscribe_tx || v.getId() == R.id.friend_subscribe_right_tx) {
            onClickListener.onClickType(1);
        } else if (v.getId() == R.id.friend_dislike_img_btn) {
            //展示不喜欢Dialog，这里需要进行处理“我”中不喜欢点击事件
            if (mDislikeImg.getVisibility() == VISIBLE) {
                if (fromMineTab(oseaVideoItem)) {
                    //我的
                    onClickListener.onClickType(7);
                } else {
                    //其它
                    showDislikeDialog();
                }
            }
        } else if (v.getId() == R.id.friend_user_info_portrait_img || v.getId() == R.id.friend_user_name_tx) {
            // The avatar animates even when the name was tapped.
            AnimationHelper.responseBtnAnimation(mUserInfoImg);
            onClickListener.onClickType(2);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();
    }

    @Override
    public void reportTheVideo(String reportReasonId, String Des) {
        // The report runs even with a null reason; only the statistic needs one.
        OperateAction.reportAction(getContext(), oseaVideoItem);
        dismissDislikeDialog();
        if (reportReasonId != null) {
            Statistics.sendVideoReportStatistic(reportReasonId);
        }
    }

    public void resetDefault() {
        mUserInfoImg.setImageResource(R.mipmap.user_icon_default);
    }

    protected void setClickEvent(int id, boolean isLongClick) {
        // Ids missing from the layout are skipped without error.
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    protected void setClickEvent(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void setUiFromSource(int uifromsource) {
        fromSource = uifromsource;
    }

    public void setUpMenu(OseaVideoItem videoItem) {
        if (mDislikeImg != null) {
            // Only the icon is updated here; the click region keeps its visibility. videoItem must
            // not be null.
            mDislikeImg.setVisibility(isDislikeNeedShow(videoItem.getCurrentPage()) ? VISIBLE : GONE);
        }
    }

    public void showOrHide(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void unFollowed(String unFollowedReasonId) {
        // The reason id is not passed on; only code 3 reaches the listener.
        onClickListener.onClickType(3);
    }

    public void updateUser(OseaVideoItem videoItem) {
        // Unlike bindFriendUserInfo, this needs a non-null user basic.
        ImageDisplayProxy.getInstance().loadImage(getContext(), mUserInfoImg, videoItem.getUserBasic().getUserIcon(),
                ImageDisplayOption.getDefaultOptionForUserPortrait());
        mUserInfoNameTx.setText(videoItem.getUserBasic().getUserName());
    }
}
