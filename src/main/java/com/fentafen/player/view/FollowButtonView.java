/*
 * Draws a follow button as a background image with an icon on top. When a user follows with
 * animation, it plays a short sequence that shrinks the button, flips the icon to the followed
 * image, then shrinks the button away and hides it. updateFollowState first cancels any running
 * sequence and resets size, alpha, scale, rotation and images, so each call starts from the same
 * state. Without animation, a followed state hides the button at once and an unfollowed state
 * shows the plus icon. The view is disabled while the sequence runs and enabled again when it
 * ends.
 */
package com.fentafen.player.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentafen.player.R;
import com.fentafen.utils.system.DensityUtils;

public class FollowButtonView extends FrameLayout {

    private ImageView backgroundIcon;
    private ImageView followIcon;
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * 21 dp in pixels, for example 63 px at density 3; applied to both icons on every update.
     */
    private int iconSize; // 缓存显示大小
    /**
     * Last state passed to updateFollowState.
     */
    private boolean followed = true;
    private AnimatorSet followAnimator;

    public FollowButtonView(Context context) {
        this(context, null);
    }

    public FollowButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.player_module_follow_ly, this);
        backgroundIcon = findViewById(R.id.player_module_follow_bg);
        followIcon = findViewById(R.id.player_module_follow_icon);
        originalLayoutParams = backgroundIcon.getLayoutParams();
        originalLayoutParams = new ViewGroup.LayoutParams(originalLayoutParams);
        iconSize = DensityUtils.dp2px(getContext(), 21);
        // 使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * @param followed 是否已关注
     * @param animate  是否显示动画
     */
    public void updateFollowState(boolean followed, boolean animate) {
        // Cancel runs before the reset, so any end callbacks it fires, such as hiding the view,
        // are overridden by the state set below.
        if (followAnimator != null && followAnimator.isRunning()) {
            followAnimator.cancel();
        }

        ViewGroup.LayoutParams lp = backgroundIcon.getLayoutParams();
        // Both icons end up with these same square params, because followIcon below receives this
        // same object.
        lp.width = iconSize;
        lp.height = iconSize;
        backgroundIcon.setAlpha(1f);
        backgroundIcon.setScaleX(1f);
        backgroundIcon.setScaleY(1f);
        backgroundIcon.setLayoutParams(lp);

        backgroundIcon.setImageResource(R.mipmap.player_module_follow_bg);
        followIcon.setAlpha(1f);
        followIcon.setRotation(0f);
        followIcon.setLayoutParams(lp);

        // Enabled by default; only the animated follow path disables it below.
        setEnabled(true);

        if (!followed) {
            // 未关注，显示加号和背景图标
            followIcon.setImageResource(R.mipmap.player_module_follow);
            followIcon.setVisibility(VISIBLE);
            backgroundIcon.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {

            // An animated follow starts from the unfollowed look, with the plus icon and
            // background visible, so the sequence can turn it into the followed icon.
            if (followed && animate) {
                followIcon.setImageResource(R.mipmap.player_module_follow);
                followIcon.setVisibility(VISIBLE);
                backgroundIcon.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            } else {
                // A follow without animation hides everything right away.
                followIcon.setImageResource(R.mipmap.player_module_followed);
                followIcon.setVisibility(GONE);
                backgroundIcon.setVisibility(GONE);
                setVisibility(GONE);
            }
        }
        this.followed = followed;

        // The set's 265 ms duration is applied to each of the six animations, which run one after
        // another; the hide step also waits its 100 ms start delay. The whole sequence therefore
        // takes about 6 × 265 + 100 = 1690 ms.
        if (followed && animate) {
            setEnabled(false);
            /*
             * 关注动画：
             *   1. 缩小、恢复
             *   2. 翻转并替换图标
             *   3. 隐藏控件
             */

            // 缩小
            ObjectAnimator combine1 = ObjectAnimator.ofPropertyValuesHolder(backgroundIcon,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f));
            combine1.setDuration(5);
            combine1.setRepeatMode(ValueAnimator.RESTART);
            combine1.setRepeatCount(0);

            // 扩大
            ObjectAnimator combine2 = ObjectAnimator.ofPropertyValuesHolder(backgroundIcon,
                    PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f));
            combine2.setDuration(5);
            combine2.setRepeatMode(ValueAnimator.RESTART);
            combine2.setRepeatCount(0);

            // 翻转
            ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(followIcon
                    , "rotation"
                    , 0f
                    , 180f);
            rotateAnimation.setDuration(75);
            rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The icon is swapped only at the end of the half-turn. Before that it fades
                    // with the fraction (fraction 0.5 gives alpha 0.5), floored at 0.15 so it
                    // never disappears completely.
                    float currentValue = (float) animation.getAnimatedValue();
                    // 动画执行到179度时，替换图标
                    if (currentValue >= 179) {
                        followIcon.setImageResource(R.mipmap.player_module_followed);
                    } else {
                        // 同时让图标淡出
                        float alpha = 1.0f - 1.0f * animation.getAnimatedFraction();
                        if (alpha <= 0.15f) {
                            alpha = 0.15f;
                        }
                        followIcon.setAlpha(alpha);
                    }
                }
            });

            ObjectAnimator rotateAnimation1 = ObjectAnimator.ofFloat(followIcon
                    , "rotation"
                    , 180f
                    , 0f);
            rotateAnimation1.setDuration(75);
            rotateAnimation1.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimation1.setRepeatCount(0);
            rotateAnimation1.setInterpolator(new LinearInterpolator());
            rotateAnimation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 图标淡入
                    float alpha = 0.15f + 1.0f * animation.getAnimatedFraction();

                    // Alpha rises from the 0.15 floor with the fraction; for example, fraction 0.5
                    // gives 0.65.
                    followIcon.setAlpha(alpha);
                }
            });

            // 隐藏原控件
            ObjectAnimator hideAnimation = ObjectAnimator.ofPropertyValuesHolder(backgroundIcon,
                    PropertyValuesHolder.ofFloat("scaleX", 1.1f, 0.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.1f, 0.0f));
            hideAnimation.setDuration(100);
            hideAnimation.setRepeatMode(ValueAnimator.RESTART);
            hideAnimation.setRepeatCount(0);
            hideAnimation.setStartDelay(100);
            hideAnimation.setInterpolator(new LinearInterpolator());
            hideAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Halfway through the shrink from 1.1 to 0, at scale 0.55, the icon is hidden
                    // so only the shrinking background remains.
                    if (animation.getAnimatedFraction() > 0.5) {
                        followIcon.setVisibility(GONE);
                    }
                }
            });
            hideAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the whole button once the background has shrunk away.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


             // Restores the background's scale to 1 after the button has been hidden.
             ObjectAnimator showAnimation = ObjectAnimator.ofPropertyValuesHolder(backgroundIcon,
                    PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
            showAnimation.setDuration(1);
            showAnimation.setRepeatMode(ValueAnimator.RESTART);
            showAnimation.setRepeatCount(0);
            showAnimation.setInterpolator(new LinearInterpolator());

            followAnimator = new AnimatorSet();
            followAnimator.playSequentially(combine1, combine2,
                    rotateAnimation, rotateAnimation1,
                    hideAnimation, showAnimation);

            followAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Taps are accepted again only when the whole sequence ends, and also after a
                    // cancel, since cancel also reports the end.
                    FollowButtonView.this.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            followAnimator.setDuration(265);
            followAnimator.start();
        }
    }
}
