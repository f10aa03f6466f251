/*
 * Hosts a two-page swipeable comment panel inside the player: page 0 is a CommentFragment list and
 * page 1 a CommentDetailFragment, both child fragments of this one. Callers push video parameters
 * through setParamsForComment, which stores them and, once the adapter exists, forwards them to
 * the page that the detail-only mode selects; onCreateView replays the stored values. Child pages
 * call back through OnCommentPageScrollListener to flip pages, and a back press flips from the
 * detail page to the list. EventBus reply-count and like events patch cards in the list page,
 * while show/hide and resume/pause drive a fading background mask and display-time statistics.
 */
package com.fentafen.player.comment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.view.EssayViewPager;
import com.fentafen.commonbusiness.base.BaseRxFragment;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.ChildCommentChangeEvent;
import com.fentafen.commonbusiness.eventbus.CommentLikeChangeEvent;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.R2;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.cardview.CommentCardFootItem;
import com.fentafen.player.playercard.cardview.PlayerCommentCardViewImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentPageContainer extends BaseRxFragment implements OnCommentPageScrollListener {
    @BindView(R2.id.player_module_comment_pager_container)
    EssayViewPager playerModuleCommentPagerContainer;
    Unbinder unbinder;
    View mView;
    CommentPagerAdapter mAdapter;
    String mVideoId;
    String mContentId;
    String mImpressionId;
    boolean mForceUpdate;
    String mVideoImage;
    String mUserId;
    /**
     * When true, the pager is pinned to the detail page with swiping off, and leaving the detail
     * page closes the whole panel instead of returning to the list.
     */
    boolean mOnlyShowDetail;
    String mCmtId;
    private OseaVideoItem mOseaVideoItem;

    /**
     * Wall-clock start of the current visible period in milliseconds; reset to 0 once the period
     * is ended.
     */
    long mDisplayTimeStart;
    ICommentFragmentCallback mCallback;
    /**
     * True while an enter or exit animation built by onCreateAnimation is running; read through
     * isAnimationState.
     */
    boolean isAnimation;

    /**
     * Serves a fixed page list whose item ids equal positions, so the tags FragmentPagerAdapter
     * gives its pages match makeFragmentName(pagerId, position).
     */
    private class CommentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public CommentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null :fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * 生成ViewPager内部的Fragment
     */
    private List<Fragment> initFragments() {
        FragmentManager fm = getChildFragmentManager();
        // Reuses any page the child FragmentManager still holds under the pager's tag, because
        // FragmentPagerAdapter reattaches a fragment found by that tag instead of calling getItem;
        // without this the list would hold a new instance that is never shown, and later casts of
        // getItem(0) or getItem(1) would reach the wrong object.
        String fragmentTagMain = makeFragmentName(playerModuleCommentPagerContainer.getId(), 0);
        List<Fragment> fragments = new ArrayList<>();
        CommentFragment mainCommentFragment = null;
        Fragment fragment = fm.findFragmentByTag(fragmentTagMain);
        if (fragment instanceof CommentFragment) {
            mainCommentFragment = (CommentFragment)fragment;
        }
        if (mainCommentFragment == null) {
            mainCommentFragment = new CommentFragment();
        }
        // Set on every call, so a reused page points at this container again.
        mainCommentFragment.setOnCommentPageScrollListener(this);
        fragments.add(mainCommentFragment);

        fragmentTagMain = makeFragmentName(playerModuleCommentPagerContainer.getId(), 1);
        CommentDetailFragment mainCommentDetailFragment = null;
        fragment = fm.findFragmentByTag(fragmentTagMain);
        if (fragment instanceof CommentDetailFragment) {
            mainCommentDetailFragment = (CommentDetailFragment)fragment;
        }
        if (mainCommentDetailFragment == null) {
            mainCommentDetailFragment = new CommentDetailFragment();
        }
        mainCommentDetailFragment.setOnCommentPageScrollListener(this);
        fragments.add(mainCommentDetailFragment);
        return fragments;
    }

    @Override
    public int getPageDef() {
        return 7;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view recreation, but the binding, adapter and fragment
        // list are redone on every call, because onDestroyView unbinds.
        if (mView == null) {
            mView = inflater.inflate(R.layout.player_module_comment_page_container_ui, container, false);
        }
        unbinder = ButterKnife.bind(this, mView);
        initView();
        initParams();
        EventBus.getDefault().register(this);
        return mView;
    }

    private void initView() {

        // Must run before initParams, because setParamsForComment forwards parameters to the pages
        // only when mAdapter is set.
        mAdapter = new CommentPagerAdapter(getChildFragmentManager(), initFragments());
        playerModuleCommentPagerContainer.setAdapter(mAdapter);
        // Detail-only mode opens on page 1 with swiping disabled, so the list page cannot be
        // reached by swiping.
        playerModuleCommentPagerContainer.setCurrentItem(mOnlyShowDetail ? 1 : 0);
        playerModuleCommentPagerContainer.enableSwipe(!mOnlyShowDetail);
        hideMask();
    }

    /**
     * 清除背景遮罩
     */
    private void hideMask() {
        if (playerModuleCommentPagerContainer != null) {
            playerModuleCommentPagerContainer.setBackgroundColor(ResUtil.getColor(R.color.transparent));
        }
    }

    /**
     * 渐显半透明背景遮罩
     */
    private void showMask() {
        if (playerModuleCommentPagerContainer == null) {
            return;
        }
        // The animator is created and started from a Runnable posted to the pager, not directly in
        // this call.
        playerModuleCommentPagerContainer.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ObjectAnimator.ofFloat(0, 1.0f);
                animator.setDuration(800);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        if (playerModuleCommentPagerContainer != null) {
                            // Over 800 ms the RGB stays 0x21 in each channel while the alpha byte
                            // grows from 0 to 0x21; at alpha 0.5, (int)(16.5) gives 16, so the
                            // colour is 0x10212121.
                            playerModuleCommentPagerContainer.setBackgroundColor((int) (alpha * 0x21) << 24 | 0x21 * 0x100 * 0x100 | 0x21 * 0x100 | 0x21);
                        }
                    }
                });
                animator.start();
            }
        });

    }

    private void initParams() {
        // Replays the stored values with forceUpdate true; until a caller has supplied a video id,
        // mVideoId is null and setParamsForComment returns at once.
        setParamsForComment(mVideoId, mContentId, mImpressionId, true, mVideoImage, mUserId, mOnlyShowDetail, mCmtId, mOseaVideoItem);
        setChildPageListener();
    }

    /**
     * Before the view exists the callback is only stored; initParams hands it to the pages when
     * the view is created.
     */
    public void setCommentFragmentCallback(ICommentFragmentCallback callback) {
        mCallback = callback;
        if (mAdapter != null) {
            setChildPageListener();
        }
    }

    /**
     * 监听自PageFragment 为其设置评论页回调
     */
    private void setChildPageListener() {
        // Only pages implementing ICommentPage get the callback, and a null mCallback is passed on
        // as it is.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment item = mAdapter.getItem(i);
            if (item != null && item instanceof ICommentPage) {
                ((ICommentPage)item).setCommentFragmentCallback(mCallback);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the pager field to null, so methods that touch the pager check for null;
        // unregistering pairs with the register in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Loads the detail page for the card's comment, passing a null comment id when the card has
     * none; does nothing before the adapter exists or for null data.
     */
    public void setParmsForCommentDetails(CardDataItemForPlayer data, String videoId, String contentId) {
        if (mAdapter != null && data != null) {
            CommentDetailFragment commentDetailFragment = (CommentDetailFragment)mAdapter.getItem(1);
            commentDetailFragment.loadCommentDetail(videoId, contentId, data.getComment() != null ? data.getComment().getCmtId() : null, mUserId, mOseaVideoItem.getExpandPublicParamsForMediaItem());
        }
    }

    public void setParamsForComment(String videoId, String contentId, String impressionId, boolean forceUpdate, String videoImage, String userId,
                                    boolean onlyShowDetail, String cmtId, OseaVideoItem mOseaVideoItem) {
        // A null video id leaves every stored parameter unchanged.
        if (videoId == null) {
            return;
        }
        mVideoId = videoId;
        mContentId = contentId;
        mImpressionId = impressionId;
        mForceUpdate = forceUpdate;
        mVideoImage = videoImage;
        mUserId = userId;
        mOnlyShowDetail = onlyShowDetail;
        mCmtId = cmtId;
        this.mOseaVideoItem = mOseaVideoItem;
        // Only the page for the current mode is loaded: the detail page in detail-only mode,
        // otherwise the list page.
        if (mAdapter != null) {
            if (onlyShowDetail && playerModuleCommentPagerContainer != null) {
                //只显示评论详情时 默认显示第二页评论详情页
                playerModuleCommentPagerContainer.setCurrentItem(1);
            }
            if (onlyShowDetail) {
                CommentDetailFragment commentDetailFragment = (CommentDetailFragment)mAdapter.getItem(1);
                commentDetailFragment.loadCommentDetail(videoId, contentId, cmtId, userId, mOseaVideoItem.getExpandPublicParamsForMediaItem());
            } else {
                CommentFragment commentFragment = (CommentFragment)mAdapter.getItem(0);
                commentFragment.setParamsForComment(videoId, contentId, forceUpdate, videoImage, userId, mOseaVideoItem.getExpandPublicParamsForMediaItem());
            }
        }
    }

    @Override
    public void requestShowCommentDetails(CardDataItemForPlayer data, String videoId, String uiPercent) {
        // Uses the stored video and content ids rather than the arguments, then flips to the
        // detail page, or closes the panel in detail-only mode.
        setParmsForCommentDetails(data, mVideoId, mContentId);
        onPageScroll();
    }

    /**
     * 生成与FragmentPagerAdapter一致的Fragment标签
     */
    private static String makeFragmentName(int viewId, long id) {
        // Matches the tag format FragmentPagerAdapter uses; pager id 42 and position 1 give
        // "android:switcher:42:1".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Toggles between page 0 and page 1 with a smooth scroll; in detail-only mode there is no list
     * to return to, so the callback closes the panel.
     */
    private void onPageScroll() {
        if (mOnlyShowDetail) { //只显示评论详情 直接关闭自身
            if (mCallback != null) {
                mCallback.closeComment(true);
            }
        } else if (playerModuleCommentPagerContainer != null) {
            if (playerModuleCommentPagerContainer.getCurrentItem() == 0) {
                playerModuleCommentPagerContainer.setCurrentItem(1, true);
            } else {
                playerModuleCommentPagerContainer.setCurrentItem(0, true);
            }
        }
    }

    /**
     * 返回事件的处理
     */
    public boolean handleBackPressedEvent() {
        if (playerModuleCommentPagerContainer == null) {
            return false;
        }
        // On the list page the press is not consumed and the caller handles it; on the detail page
        // it flips back (or closes in detail-only mode) and reports a close event.
        if (playerModuleCommentPagerContainer.getCurrentItem() == 0) {
            return false;
        } else {
            onPageScroll();
            Statistics.onEventDeliverForAll("comment_detail_close");
            return true;
        }
    }

    @Override
    public void requestExitCommentDetails() {
        onPageScroll();
    }

    /**
     * 使用统计 进入/退出 计时同步
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the mask fades in and the pager is reset to the mode's starting page.
        if (hidden) {
            hideMask();
        } else if (playerModuleCommentPagerContainer != null){
            showMask();
            playerModuleCommentPagerContainer.setCurrentItem(mOnlyShowDetail ? 1 : 0);
        }
        // Each hide ends a display period and each show starts one.
        if (hidden){
            countDisplayTimeEnd();
        }else{
            countDisplayTimeStart();
        }

    }

    private void countDisplayTimeEnd() {
        long timeNow = System.currentTimeMillis();
        // If the start was already reset to 0, useTime equals the current epoch time, far above 10
        // hours, so an end without a matching start is not reported.
        long useTime = timeNow - mDisplayTimeStart;
        mDisplayTimeStart = 0;
        //耗时大于10小时为异常数据，不做上报
        if (useTime>10*3600*1000) return;
        Statistics.commentShow(mVideoId, mContentId, mImpressionId, useTime,mOseaVideoItem);
    }
    private void countDisplayTimeStart() {
        mDisplayTimeStart = System.currentTimeMillis();
        Statistics.onEventDeliverForAll("plxq_pv");
    }

    @Override
    public void onResume() {
        super.onResume();
        // While hidden, periods are handled by onHiddenChanged, so resume and pause time only a
        // visible fragment; otherwise a period would be started or ended twice.
        if (!isHidden()){
            countDisplayTimeStart();
        }
        showMask();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()){
            countDisplayTimeEnd();
        }
    }

    /**
     * 处理子评论更新事件 主要是子评论数目的同步更新
     */
    @Subscribe
    public void onChildCommentChanged(ChildCommentChangeEvent childCommentChangeEvent) {
        if (mAdapter != null) {
            childCommentChangeEvent.getInnerCommentBean();
            final CommentBean commentBeanOuter = childCommentChangeEvent.getOuterCommentBean();
            final int status = childCommentChangeEvent.getStatus();
            // Reply counts are shown on the list page's cards, so only page 0 is patched.
            CommentFragment commentFragment = (CommentFragment)mAdapter.getItem(0);
            if (commentFragment == null) {
                return;
            }
            CardDataItemForPlayer cardDataItemForPlayer = commentFragment.findSpecialCardDataByCommentIdAndType(commentBeanOuter.getCmtId(), 2);
            if (cardDataItemForPlayer != null && cardDataItemForPlayer.getComment() != null) {
                // Status 1 adds a reply and any other status removes one: a replyNum of 3 becomes
                // 4 or 2.
                cardDataItemForPlayer.getComment().setReplyNum(status == 1 ?
                        cardDataItemForPlayer.getComment().getReplyNum() + 1 : cardDataItemForPlayer.getComment().getReplyNum() - 1);
                // The view is rebound only when one is found for the card; otherwise only the card
                // data changes.
                PlayerCommentCardViewImpl playerCommentCardViewImpl = (PlayerCommentCardViewImpl)commentFragment.findSpecialCardItemView(cardDataItemForPlayer);

                if (playerCommentCardViewImpl != null) {
                    playerCommentCardViewImpl.bindCardData2CardView(cardDataItemForPlayer);
                }
            }
            //刷新展开收起评论的属性
            cardDataItemForPlayer = commentFragment.findSpecialCardDataByCommentIdAndType(commentBeanOuter.getCmtId(),
                    6);
            if (cardDataItemForPlayer != null && cardDataItemForPlayer.getComment() != null) {
                CommentCardFootItem playerCommentCardFootViewImpl = (CommentCardFootItem)commentFragment.findSpecialCardItemView(cardDataItemForPlayer);
                if (playerCommentCardFootViewImpl != null) {
                    playerCommentCardFootViewImpl.bindCardData2CardView(cardDataItemForPlayer);
                }
            }
        }
    }

    /**
     * 评论点赞统一同步
     */
    @Subscribe
    public void onCommentLikeStatusSync(CommentLikeChangeEvent commentClickLikeEvent) {
        if (mAdapter != null && commentClickLikeEvent != null && commentClickLikeEvent.cmtId != null) {
            CommentFragment commentFragment = (CommentFragment)mAdapter.getItem(0);
            if (commentFragment != null) {
                CardDataItemForPlayer cardDataItemForPlayer = commentFragment.findSpecialCardDataByCommentIdAndType(commentClickLikeEvent.cmtId, 2);
                if (cardDataItemForPlayer != null) {
                    ICardItemView playerCommentCardViewImpl = commentFragment.findSpecialCardItemView(cardDataItemForPlayer);
                    if (playerCommentCardViewImpl != null) {
                        // Forwards the event's like operation to the found comment card through
                        // command 14.
                        playerCommentCardViewImpl.commandForCardItem(14, commentClickLikeEvent.opt);
                    }
                }
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero nextAnim means no transition animation; on exit the close callback then fires at
        // once instead of after an animation.
        if (nextAnim != 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animation != null) {
                // Enter animations only track isAnimation; they do not notify the callback.
                if (enter) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimation = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimation = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // The exit animation is returned inside a set carrying the listener, whose end
                    // both clears isAnimation and reports the page closed.
                    AnimationSet animationSet = new AnimationSet(false);
                    animationSet.addAnimation(animation);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimation = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimation = false;
                            if (mCallback != null) {
                                mCallback.onCommentPageClosed();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    return animationSet;
                }
                return animation;
            }
        } else if (!enter) {
            if (mCallback != null) {
                mCallback.onCommentPageClosed();
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public boolean isAnimationState() {
        return isAnimation;
    }
}
