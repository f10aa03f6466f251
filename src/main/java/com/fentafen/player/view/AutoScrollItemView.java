package com.fentafen.player.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Each item replays a fixed three-step sequence, and the controller starts one step per tick for
 * every working item.
 */
public class AutoScrollItemView extends LinearLayout implements IAutoScrollItem, View.OnClickListener {

    private CommentBean mBindCommentBean;
    private AutoScrollItemCallback mItemCallback;

    private ImageView itemImg;
    private TextView itemTx;
    private ImageView itemUpImg;

    private Queue<Animator> mCurrentNeedExecuteAnimations;
    private Queue<Animator> mCacheNeedExecuteAnimations;

    /**
     * init replaces this with the negative pixel size of dp_35, so each step moves the view up by
     * that amount.
     */
    private int mStepGap = -150;
    /**
     * 一次弹幕的时长
     */
    public static final int DAN_MU_DURATION = 1000;

    /**
     * The animators target this view, so they are created only on first use and then reused.
     * resetInnerImpl rewinds their order each time.
     */
    public void prepareAnimation() {
        if (mCurrentNeedExecuteAnimations.isEmpty() && mCacheNeedExecuteAnimations.isEmpty()) {
            createItemAnimation();
        }
        resetInnerImpl(true);
    }

    public void reset() {
        resetInnerImpl(false);
    }

    /**
     * Moves the returned step into the cache so a later reset can rebuild the queue. Returns null
     * once all three steps have been handed out.
     */
    public Animator getNextAnimator() {
        Animator animator = mCurrentNeedExecuteAnimations.poll();
        if (animator != null) {
            mCacheNeedExecuteAnimations.add(animator);
        }
        return animator;
    }

    public boolean hasMoreAnimationRun() {
        return !mCurrentNeedExecuteAnimations.isEmpty();
    }

    /**
     * Offsets are measured from the bottom edge. With a gap of -105 px, step one moves 105 to 0.
     * Step two moves 0 to -105 while fading 1 to 0.5. Step three moves -105 to -210 while fading
     * to 0.
     */
    private void createItemAnimation() {

        // itemYOffset maxYOffset 以 bt 的距离为偏移，值负数代表朝上
        int itemYOffset = -mStepGap;
        int maxYOffset = itemYOffset;
        {
            ObjectAnimator oneStepAnimator = ObjectAnimator.ofFloat(this, "translationY", maxYOffset, maxYOffset + mStepGap).setDuration(600);
            mCurrentNeedExecuteAnimations.add(oneStepAnimator);
            maxYOffset = maxYOffset + mStepGap;
        }


        itemYOffset = maxYOffset;
        {
            ObjectAnimator oneStepAnimator = ObjectAnimator.ofFloat(this, "translationY", itemYOffset, itemYOffset + mStepGap).setDuration(600);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1F, 0.5F).setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oneStepAnimator);
            // The fade starts 300 ms into the 600 ms move, so both end together.
            animatorSet.play(animator).after(300);
            mCurrentNeedExecuteAnimations.add(animatorSet);

            maxYOffset = maxYOffset + mStepGap;

            itemYOffset = maxYOffset;
        }
        {
            ObjectAnimator oneStepAnimator = ObjectAnimator.ofFloat(this, "translationY", itemYOffset, itemYOffset + mStepGap).setDuration(600);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.5F, 0).setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oneStepAnimator);
            animatorSet.play(animator).after(300);
            mCurrentNeedExecuteAnimations.add(animatorSet);
        }

    }


    public AutoScrollItemView(Context context) {
        this(context, null);
    }

    public AutoScrollItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCurrentNeedExecuteAnimations = new LinkedList<>();
        mCacheNeedExecuteAnimations = new LinkedList<>();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.oseaplay_friend_danmu_item_ly, this, true);
        itemImg = ((ImageView) findViewById(R.id.kg_danmu_item_portrait_img));
        itemTx = ((TextView) findViewById(R.id.kg_danmu_item_content_tx));
        itemUpImg = ((ImageView) findViewById(R.id.kg_danmu_item_up_Img));

        this.setOnClickListener(this);
        itemUpImg.setOnClickListener(this);

        mStepGap = -(int) getResources().getDimension(R.dimen.dp_35);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * When willReuse is true, the item is shown one step below the bottom, which is the first
     * animator's start value. When false, the item is hidden and its comment and callback are
     * dropped.
     */
    private void resetInnerImpl(boolean willReuse) {
        clearAnimation();
        if (willReuse) {
            setTranslationY(-mStepGap);
            setAlpha(1F);
            setVisibility(View.VISIBLE);
        } else {
            // 当前一次循环还没有跑完就要进行 view 的抽换，尝试将此前没有执行的动画收集起来复用
            setVisibility(View.INVISIBLE);
            setTranslationY(-mStepGap);
            setAlpha(0F);
        }
        // Played steps sit in the cache in play order. Appending the unplayed ones and moving
        // everything back restores the original three-step order. When the cache is empty, the
        // queue is already complete.
        if (!mCacheNeedExecuteAnimations.isEmpty()) {
            while (!mCurrentNeedExecuteAnimations.isEmpty()) {
                mCacheNeedExecuteAnimations.add(mCurrentNeedExecuteAnimations.poll());
            }
            while (!mCacheNeedExecuteAnimations.isEmpty()) {
                mCurrentNeedExecuteAnimations.add(mCacheNeedExecuteAnimations.poll());
            }
        }

        itemUpImg.setVisibility(View.GONE);
        if (!willReuse) {
            mBindCommentBean = null;
            mItemCallback = null;
            itemUpImg.setSelected(false);
        }
    }

    /**
     * Liked wins over own. Own means sent locally or posted by the logged-in user id.
     */
    private void updateTextColor(CommentBean commentBean) {
        if (commentBean.getIsUp()) {
            itemTx.setTextColor(getResources().getColor(R.color.player_friend_danmu_up_color));
        } else if (commentBean.isMySelfSend() || (PvUserInfo.getInstance().isLogin() && TextUtils.equals(commentBean.getUserId(), PvUserInfo.getInstance().getUserId()))) {
            itemTx.setTextColor(getResources().getColor(R.color.player_friend_danmu_mine_color));
        } else {
            itemTx.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void bindData(CommentBean commentBean, AutoScrollItemCallback callback, int measuredWidth) {
        mBindCommentBean = commentBean;
        mItemCallback = callback;
        ImageDisplayProxy.getInstance().loadImage(getContext()
                , itemImg
                , commentBean.getUserIcon()
                , ImageDisplayOption.getDefaultOptionForUserPortrait());
        itemTx.setText(commentBean.getComment());
        itemUpImg.setSelected(commentBean.getIsUp());
        updateTextColor(commentBean);
    }

    @Override
    public void onClick(View v) {
        // The up icon has its own listener, so its clicks never reach the else branch. That branch
        // handles clicks on the rest of the item.
        if (v.getId() == R.id.kg_danmu_item_up_Img) {
            if (mItemCallback != null && mBindCommentBean != null) {
                boolean willSelected = !mBindCommentBean.getIsUp();
                // The like state is flipped locally before the callback, so the colour and icon
                // update at once.
                mBindCommentBean.setIsUp(willSelected ? 1 : 0);
                itemUpImg.setSelected(willSelected);
                updateTextColor(mBindCommentBean);
                GoodView goodView = new GoodView(getContext());
                goodView.setText(willSelected ? "+1" : "-1");
                goodView.show(itemUpImg);
                hideUpIcon();

                mItemCallback.onItemUpClicked(mBindCommentBean, willSelected);
            }
        } else {
            if (mItemCallback != null) {
                // Clicking the item reveals the up icon, and the controller pauses until a like or
                // a timeout.
                itemUpImg.setVisibility(VISIBLE);
                mItemCallback.onItemClicked(mBindCommentBean);
            }
        }

    }

    @Override
    public void hideUpIcon() {
        itemUpImg.setVisibility(View.GONE);
    }

    public interface AutoScrollItemCallback {
        void onItemClicked(CommentBean commentBean);

        void onItemUpClicked(CommentBean commentBean, boolean in);
    }
}
