/*
 * Shows a spinning poster image with two icons that float up along a curved path. Each icon fades
 * in and out, grows and tilts on a repeating 2-second cycle. The layout is inflated in the
 * constructor, and the spin and the icon animations are built once there. start() and cancel() run
 * or stop both, and they are driven by window focus and by detaching from the window. The first
 * icon's cycle is delayed by half a cycle, so the two icons appear alternately.
 */
package com.fentafen.player.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentafen.player.R;
import com.fentafen.utils.system.UIUtils;

public class MusicPlayView extends FrameLayout {

    private AnimatorSet mItemAnimSet;
    /**
     * Static, so it is shared by every instance. It is the length of one icon cycle and also the
     * source of the half-cycle offset.
     */
    private static long Item_Animation_duration = 2000;
    private View animItem;
    private View animItemB;
    private ImageView rotationView;
    private RotateAnimation rotateAnimation;

    public MusicPlayView(Context context) {
        this(context, null);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.oseaplay_friends_music_animation_view, this, true);
        rotationView = findViewById(R.id.osp_friends_music_poster_img);
        animItem = findViewById(R.id.osp_friends_music_icon);
        animItemB = findViewById(R.id.osp_friends_music_icon_b);
        rotation();
        initPathAnimation();
    }

    private void initPathAnimation() {
        MusicItemAnim itemAnim = new MusicItemAnim(getContext(), animItem, 0);
        itemAnim.initPathAnimation();
        // A delay of 2000 / 2 = 1000 ms on icon A's set puts it half a cycle behind icon B, which
        // starts at once.
        itemAnim.getAnimator().setStartDelay(Item_Animation_duration / 2L);
        MusicItemAnim itemAnimB = new MusicItemAnim(getContext(), animItemB, 1);
        itemAnimB.initPathAnimation();
        mItemAnimSet = new AnimatorSet();
        // Both child sets start together; because each child repeats forever, the outer set never
        // finishes on its own.
        mItemAnimSet.playTogether(itemAnim.getAnimator(), itemAnimB.getAnimator());
    }

    private static class MusicItemAnim {

        private final Context context;
        private final View animItem;
        private final int index;
        private float[] pos;
        private float[] tan;
        private Path path;
        /**
         * Built on an empty path and pointed at the finished curve by setPath in
         * initPathAnimation.
         */
        private PathMeasure pathMeasure;
        private float length;
        /**
         * Fraction of the path length covered, from 0 to 1.
         */
        private float val;
        private AnimatorSet mChildItemAnimSet;

        MusicItemAnim(Context context, View animItem, int index) {
            this.context = context;
            this.animItem = animItem;
            this.index = index;
            initPath();
        }

        private void initPath() {
            pos = new float[2];
            tan = new float[2];
            path = new Path();
            pathMeasure = new PathMeasure(path, false);
        }

        public Animator getAnimator() {
            return mChildItemAnimSet;
        }

        void initPathAnimation() {
            int height = UIUtils.dipToPx(context, 65);
            int width = UIUtils.dipToPx(context, 80);
            // The curve runs from the bottom centre (width/2, height), with its control point at
            // the bottom-left corner, up to (width/6, 0) at the top. Halves and sixths use integer
            // division, e.g. a width of 240 px gives 120 and 40.
            path.moveTo(width / 2, height);
            path.quadTo(0, height, width / 6, 0);
            pathMeasure.setPath(path, false);
            length = pathMeasure.getLength();
            long duration = Item_Animation_duration;
            // The 0 to 2 range is halved in the listener, giving val from 0 to 1, e.g. an animated
            // value of 1.0 places the icon halfway along the path.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 2);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatorValue = (Float) animation.getAnimatedValue();
                    val = animatorValue / 2;
                    // Only the position is used. It is applied as translation, so the path is
                    // measured from the icon's laid-out position.
                    pathMeasure.getPosTan(length * val, pos, tan);
                    animItem.setTranslationX(pos[0]);
                    animItem.setTranslationY(pos[1]);
                }
            });
            // Alpha goes from 0 to 1 and back to 0, so the icon is invisible at the start and end
            // of each cycle, when RESTART snaps it back to the bottom of the path.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(animItem, "alpha", 0, 1, 0);
            alpha.setDuration(duration);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setRepeatMode(ValueAnimator.RESTART);
            ObjectAnimator scalexAnim = ObjectAnimator.ofFloat(animItem, "scaleX", 1, 1.5f, 1.2f);
            scalexAnim.setDuration(duration);
            scalexAnim.setRepeatCount(ValueAnimator.INFINITE);
            scalexAnim.setRepeatMode(ValueAnimator.RESTART);
            ObjectAnimator scaleyAnim = ObjectAnimator.ofFloat(animItem, "scaleY", 1, 1.5f, 1.2f);
            scaleyAnim.setDuration(duration);
            scaleyAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleyAnim.setRepeatMode(ValueAnimator.RESTART);
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(animItem, "rotation", 0, 60, 0);
            rotateAnim.setDuration(duration);
            rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnim.setRepeatMode(ValueAnimator.RESTART);
            mChildItemAnimSet = new AnimatorSet();
            // An AnimatorSet's interpolator is applied to each child, so the path movement, fade,
            // scale and tilt all advance linearly in step.
            mChildItemAnimSet.setInterpolator(new LinearInterpolator());
            mChildItemAnimSet.playTogether(animator, alpha, scalexAnim, scaleyAnim, rotateAnim);
        }


    }

    private void rotation() {
        // A full turn about the view's own centre (pivot 0.5, 0.5), taking 4000 ms per turn and
        // repeating forever.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(4000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }


    public void cancel() {
        if (rotationView != null) {
            // The rotation is a view animation, so clearing it from the view is what stops it.
            rotationView.clearAnimation();
        }
        if (mItemAnimSet != null) {
            mItemAnimSet.cancel();
        }
    }

    /**
     * Returns the spinning image view.
     */
    public ImageView getPosterImgView() {
        return rotationView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Animations run only while the window has focus and are stopped when focus is lost.
        if (hasWindowFocus) {
            if (mItemAnimSet != null && rotateAnimation != null) {
                start();
            }
        } else {
            cancel();
        }
    }

    public void start() {
        if (rotationView != null && rotateAnimation != null) {
            // Clearing first makes the spin restart from 0 degrees on every start().
            rotationView.clearAnimation();
            rotationView.startAnimation(rotateAnimation);
        }
        if (mItemAnimSet != null) {
            mItemAnimSet.start();
        }
    }

}
