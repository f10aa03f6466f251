/*
 * Runs an optional zoom transition for the simple player activity, based on a flag plus the screen
 * position and size of a source rectangle carried in the launching intent. Without the flag,
 * checkStartAnimation resumes playback at once. With it, checkStartAnimation waits for the image
 * area's first pre-draw pass and computes the offset and scale that lay the area over the source
 * rectangle. It then animates the area back to full size while a black background fades in, and
 * resumes playback at the end. exitAnim plays the same geometry in reverse and then finishes the
 * activity, so it relies on the scale and offset fields that the entry pass stored.
 */
package com.fentafen.player.lab.simpleplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.fentafen.utils.utils.IntentUtils;

public class FriendsAnimationComplex {

    public static final String FriendsAnimation_withAnimation = "withAnimation";
    public static final String FriendsAnimation_locationX = "locationX";
    public static final String FriendsAnimation_locationY = "locationY";
    public static final String FriendsAnimation_width = "width";
    public static final String FriendsAnimation_height = "height";
    /**
     * Installed as the root background, with its alpha animated from 0 to 255 on entry and from
     * 255 to 0 on exit.
     */
    private ColorDrawable mBackground = new ColorDrawable(0xFF000000);
    /**
     * Set only by checkStartAnimation; exitAnim uses it to choose between a plain finish and the
     * reverse animation.
     */
    private boolean mWithAnim = false;
    private float mScaleX;
    private float mScaleY;
    /**
     * Offset from the image area's laid-out screen position to the source rectangle, used as the
     * starting translation on entry and the target translation on exit.
     */
    private int mLeft;
    private int mTop;
    private ViewGroup mBigGroundView;
    private View mAnimationImgArea;
    private FriendsPlayerActivitySimple mActivity;

    FriendsAnimationComplex(FriendsPlayerActivitySimple activity, View animationImgArea, ViewGroup bigGroundView) {
        this.mActivity = activity;
        this.mAnimationImgArea = animationImgArea;
        this.mBigGroundView = bigGroundView;

        bigGroundView.setBackgroundDrawable(mBackground);
    }

    private void executeEndAnimation() {

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", mScaleX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", mScaleY);
        // Single-value holders animate from the view's current full-size state to the stored entry
        // start values, so the image shrinks back onto the source rectangle.
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", mLeft);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", mTop);

        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(mAnimationImgArea, pvhX, pvhY, pvhTranslationX, pvhTranslationY);
        ObjectAnimator backgroundAnimation = ObjectAnimator.ofInt(mBackground, "alpha", 255, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimation, backgroundAnimation);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                mActivity.finish();
                // A 0,0 transition stops the system's window animation from playing over this one.
                mActivity.overridePendingTransition(0, 0);

            }
        });

        animatorSet.setDuration(300).setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * 执行进入播放器动画
     */
    private void executeStartAnimation() {

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", mScaleX, 1);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", mScaleY, 1);
        // Only targets are given; the start values are the translations already applied in
        // onPreDraw.
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", 0);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", 0);

        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(mAnimationImgArea, pvhX, pvhY, pvhTranslationX, pvhTranslationY);
        scaleAnimation.setDuration(300);

        ObjectAnimator backgroundAnimation = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        backgroundAnimation.setDuration(300);

        // Animates nothing. Played after the scale, it delays resumePlayback by 100 ms
        // once the image settles.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(100);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        // Scale and fade run together for 300 ms, then the 100 ms idle animator runs, so the
        // listener fires after about 400 ms.
        scaleAnimatorSet.play(scaleAnimation).with(backgroundAnimation).before(valueAnimator);
        scaleAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                mActivity.resumePlayback();
            }
        });

        scaleAnimatorSet.setInterpolator(new FastOutLinearInInterpolator());
        scaleAnimatorSet.start();
    }

    void checkStartAnimation() {

        Intent intent = mActivity.getIntent();
        mWithAnim = IntentUtils.getBooleanExtra(intent, FriendsAnimation_withAnimation, false);

        if (!mWithAnim) {

            mActivity.resumePlayback();

            return;
        }

        final int left = intent.getIntExtra(FriendsAnimation_locationX, 0);
        final int top = intent.getIntExtra(FriendsAnimation_locationY, 0);

        final int width = intent.getIntExtra(FriendsAnimation_width, 0);
        final int height = intent.getIntExtra(FriendsAnimation_height, 0);

        // 布局完成后再计算起始位置与缩放比例
        mAnimationImgArea.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Removed first so the setup runs once; the start transform is applied before
                // returning true, so the first frame drawn already shows the small image.
                mAnimationImgArea.getViewTreeObserver().removeOnPreDrawListener(this);

                int[] location = new int[2];
                mAnimationImgArea.getLocationOnScreen(location);

                // Example: a source at (40, 300) on screen with the area laid out at (0, 200)
                // gives a translation of (40, 100).
                mLeft = left - location[0];
                mTop = top - location[1];

                // Example: a 270 by 150 source over a 1080 by 600 area gives a scale of 0.25 on
                // both axes; missing size extras default to 0 and give a scale of 0.
                mScaleX = (width * 1.0f) / mAnimationImgArea.getWidth();
                mScaleY = (height * 1.0f) / mAnimationImgArea.getHeight();

                // Pivot at the top-left corner, so scaling keeps that corner fixed and the
                // translation alone places it on the source corner.
                mAnimationImgArea.setPivotX(0);
                mAnimationImgArea.setPivotY(0);

                mAnimationImgArea.setScaleX(mScaleX);
                mAnimationImgArea.setScaleY(mScaleY);

                mAnimationImgArea.setTranslationX(mLeft);
                mAnimationImgArea.setTranslationY(mTop);

                executeStartAnimation();

                return true;
            }
        });
    }

    void exitAnim() {

        if (!mWithAnim) {

            mActivity.finish();

            return;
        }

        // Same top-left pivot as on entry, so the reverse scale lands on the same corner.
        mAnimationImgArea.setPivotX(0);
        mAnimationImgArea.setPivotY(0);

        executeEndAnimation();
    }
}
