/*
 * Flies a view along a quadratic Bezier arc from one window position to another, fading it near
 * the end, and can pop a view with a short scale pulse. Callers set the start, then the end view,
 * then call start; setAnimEndTo reads the clone's layout params, so a start must be set first.
 * Each frame moves the clone to the evaluated point. When the flight ends or is cancelled, the
 * clone is detached from its parent and both positions are dropped, so the holder needs fresh
 * setup before another start.
 */
package com.fentafen.player.v1.subscriptionAnimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.utils.system.UIUtils;

/**
 * 抛物线动画+放大动画
 */
public class SubscriptionAnimtorHolder implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    protected Point mStartPosition;
    protected Point mEndPosition;
    private ValueAnimator mAnimtor;
    public View mCloneView;
    private OnSubscriptionAnimtorListener mListener;
    private boolean theBeginningAnimtorIsRunning = false;

    public interface OnSubscriptionAnimtorListener {
        void onAnimtorEnd();

        void onAnimatorStart();
    }

    public SubscriptionAnimtorHolder() {

    }

    public View getCloneView() {
        return mCloneView;
    }

    public void setAnimEndTo(View viewEnd) {
        // startWidth holds the end view's width and endWidth the clone's; shifting x centres the
        // clone over the end view, e.g. end view 40 px and clone 100 px moves x left by (100-40)/2
        // = 30; a zero width on either side skips the shift.
        mEndPosition = caculatePositionFromView(viewEnd);
        // 获取中心位置
        int startWidth = viewEnd.getMeasuredWidth();
        int endWidth = mCloneView.getLayoutParams().width;
        if (startWidth != 0 && endWidth != 0) {
            mEndPosition.x -= (endWidth - startWidth) / 2;
        }
    }

    public void setAnimStartFrom(View pViewStart, Point pStartPosition) {
        mStartPosition = pStartPosition;
        mCloneView = pViewStart;
    }

    public void setAnimStartFrom(View viewStart) {
        // Only a SubscriptionAnimatable view can start the flight; otherwise the earlier clone and start position
        // stay.
        if (viewStart instanceof SubscriptionAnimatable) {
            // If clone returns null, mCloneView becomes null while the old start point stays, so
            // start still runs but the first update cancels it.
            mCloneView = ((SubscriptionAnimatable) viewStart).clone();
            if (mCloneView != null) {
                mStartPosition = caculatePositionFromView(viewStart);
            }
        }
    }

    private Animator animScale(final View pView) {
        if (pView == null) {
            return null;
        }
        // Pulses both axes together from normal size to 1.4x and back within 300 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(pView, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(pView, "scaleY", 1f, 1.4f, 1f);
        scaleX.setDuration(300L);
        scaleY.setDuration(300L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setInterpolator(new FastOutLinearInInterpolator());
        return animatorSet;
    }

    public void loadTheBeginningScaleAnim(View pView) {
        Animator scaleAnimtor = animScale(pView);
        if (scaleAnimtor != null) {
            scaleAnimtor.start();
        }
    }

    public void loadTheEndScaleAnim(View pView) {
        Animator scaleAnimtor = animScale(pView);
        if (scaleAnimtor != null) {
            scaleAnimtor.start();
        }
    }

    public void start() {
        // A missing start or end position gives a null control point, and then nothing is
        // animated.
        final Point controllPoint = caculateControllPoint();
        if (controllPoint != null) {
            // setX and setY place the clone relative to its parent, so these window coordinates
            // land as intended only when that parent sits at the window origin.
            mAnimtor = ValueAnimator.ofObject(new BezierEvaluator(controllPoint), mStartPosition, mEndPosition);
            mAnimtor.addUpdateListener(this);
            mAnimtor.setDuration(750L);
            mAnimtor.addListener(this);
            mAnimtor.setInterpolator(new AccelerateInterpolator());
            mAnimtor.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (mListener != null) {
            mListener.onAnimatorStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clean-up runs first, so onAnimtorEnd already finds the clone removed and mCloneView
        // null.
        releaseResource();
        if (mListener != null) {
            mListener.onAnimtorEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so releaseResource runs a second time
        // on already cleared fields and the listener's onAnimtorEnd fires too.
        releaseResource();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // If any piece has been cleared mid-flight, the animator is cancelled instead of moving a
        // missing view.
        if (mCloneView != null && mStartPosition != null && mEndPosition != null) {
            Point point = (Point) animation.getAnimatedValue();
            mCloneView.setX(point.x);
            mCloneView.setY(point.y);
            // Alpha is 1 - f^20 with f = play time / (duration + 1), floored at 0.3; over 750 ms,
            // at 375 ms alpha is about 1, at 720 ms f is about 0.96 and alpha about 0.57; the +1
            // keeps a zero duration from dividing by zero.
            mCloneView.setAlpha(Math.max(1 - (float) Math.pow(animation.getCurrentPlayTime() * 1.0f / (animation.getDuration() + 1f), 20), 0.3f));
        } else if (mAnimtor != null) {
            mAnimtor.cancel();
        }

    }

    private void releaseResource() {
        mStartPosition = null;
        mEndPosition = null;
        if (mCloneView != null) {
            ViewGroup parent = (ViewGroup) mCloneView.getParent();
            if (parent != null) {
                parent.removeView(mCloneView);
            }
        }
        mCloneView = null;
    }

    private Point caculateControllPoint() {
        // Control x is four fifths of the sum of both x values and control y lies 150 dp above the
        // start, e.g. start (100, 800) and end x 300 give control x 320 and, at 3 px per dp, y
        // 350.
        return (mStartPosition != null && mEndPosition != null) ? new Point(4 * (mStartPosition.x + mEndPosition.x) / 5, mStartPosition.y - UIUtils.dipToPx(Global.getGlobalContext(), 150)) : null;
    }

    public void setOnSubscriptionAnimtorListener(OnSubscriptionAnimtorListener pListener) {
        mListener = pListener;
    }

    /**
     * 计算二阶贝塞尔曲线上的某个点
     */
    public class BezierEvaluator implements TypeEvaluator<Point> {
        private Point controllPoint;

        public BezierEvaluator(Point pControllPoint) {
            controllPoint = pControllPoint;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {

            // Standard quadratic Bezier: t = 0 gives the start and t = 1 the end; t comes from the
            // AccelerateInterpolator, so the clone speeds up along the arc.
            float x = (1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controllPoint.x + t * t * endValue.x;
            float y = (1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controllPoint.y + t * t * endValue.y;
            return new Point((int) x, (int) y);
        }
    }

    /**
     * 计算该View在当前窗口坐标系中的坐标
     */
    private Point caculatePositionFromView(View pView) {
        if (pView != null) {
            int location[] = new int[2];
            // This gives the view's top-left corner in window coordinates, not its centre.
            pView.getLocationInWindow(location);
            Point position = new Point(location[0], location[1]);
            return position;
        }
        return null;
    }
}
