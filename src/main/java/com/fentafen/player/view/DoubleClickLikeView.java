/*
 * Plays a looping like-gesture hint until the user touches it, then removes itself and records
 * that the hint was seen. The hint is made of a pulsing heart and two expanding bursts. The three
 * views are found when the layout is inflated, so playLikeAnimation must run after inflation. A
 * touch down only sets the dismissed flag; the running cycle finishes, and its end listener calls
 * dismiss. Detaching cancels the loop, and attaching again restarts it unless the hint was
 * dismissed.
 */
package com.fentafen.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.fentafen.commonbusiness.global.GlobalConfig;
import com.fentafen.player.R;

public class DoubleClickLikeView extends RelativeLayout {

    private View heartView;
    private View heartBurstA;
    private View heartBurstB;
    /**
     * Set by a touch or by dismiss. Once true, the loop ends after its current cycle instead of
     * restarting.
     */
    private boolean dismissed = false;
    private AnimatorSet likeLoop;
    /**
     * True while detached, so the cancel in onDetachedFromWindow, which also reports the set's
     * end, does not trigger a restart.
     */
    private boolean stopped = false;


    public DoubleClickLikeView(Context context) {
        super(context);
    }

    public DoubleClickLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void playLikeAnimation() {
        ObjectAnimator burstBAlpha = ObjectAnimator.ofFloat(heartBurstB, "alpha", 1f, 0.0f);
        ObjectAnimator burstBScaleX = ObjectAnimator.ofFloat(heartBurstB, "scaleX", 1f, 2f);
        ObjectAnimator burstBScaleY = ObjectAnimator.ofFloat(heartBurstB, "scaleY", 1f, 2f);
        burstBAlpha.setRepeatMode(ValueAnimator.RESTART);
        burstBScaleX.setRepeatMode(ValueAnimator.RESTART);
        burstBScaleY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet burstBSet = new AnimatorSet();
        burstBSet.setDuration(500);
        burstBSet.playTogether(burstBAlpha, burstBScaleX, burstBScaleY);


        ObjectAnimator burstAAlpha = ObjectAnimator.ofFloat(heartBurstA, "alpha", 1f, 0f);
        ObjectAnimator burstAScaleX = ObjectAnimator.ofFloat(heartBurstA, "scaleX", 1f, 2f);
        ObjectAnimator burstAScaleY = ObjectAnimator.ofFloat(heartBurstA, "scaleY", 1f, 2f);
        burstAAlpha.setRepeatMode(ValueAnimator.RESTART);
        burstAScaleX.setRepeatMode(ValueAnimator.RESTART);
        burstAScaleY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet burstASet = new AnimatorSet();
        burstASet.setDuration(500);
        burstASet.playTogether(burstAAlpha, burstAScaleX, burstAScaleY);


        // The heart squeezes to 0.9 and back over 300 ms and repeats twice more, so it pulses for
        // 900 ms.
        ObjectAnimator heartViewScaleX = ObjectAnimator.ofFloat(heartView, "scaleX", 1f, 0.9f, 0.95f, 1f);
        ObjectAnimator heartViewScaleY = ObjectAnimator.ofFloat(heartView, "scaleY", 1f, 0.9f, 0.95f, 1f);
        heartViewScaleX.setRepeatCount(2);
        heartViewScaleY.setRepeatCount(2);
        heartViewScaleX.setRepeatMode(ValueAnimator.RESTART);
        heartViewScaleY.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet heartSet = new AnimatorSet();
        heartSet.setDuration(300);
        heartSet.playTogether(heartViewScaleX, heartViewScaleY);

        // Each cycle runs the heart from 0 ms, burst B from 100 to 600 ms and burst A from 400 to
        // 900 ms, then a 1000 ms idle animator. The end listener therefore runs every 1900 ms.
        AnimatorSet loop = new AnimatorSet();
        likeLoop = loop;
        loop.setInterpolator(new LinearInterpolator());
        loop.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dismissed) {
                    // Listeners are removed so that no later end callback can restart the set.
                    animation.removeAllListeners();
                    dismiss();
                } else if (!stopped) {
                    animation.start();
                }
            }
        });

        // Drives no property; it only adds a one-second pause at the end of each cycle.
        ValueAnimator loopAnimator = ValueAnimator.ofInt(1, 100);
        loopAnimator.setDuration(1000);

        loop.play(heartSet);
        loop.play(burstBSet).after(100);
        loop.play(burstASet).after(400);
        loop.play(loopAnimator).after(burstASet);
        loop.start();

    }

    public void dismiss() {
        dismissed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            // The flag is written only while the view still has a parent, so a second dismiss does
            // nothing more.
            GlobalConfig.getInstance().putBoolean("guide_click_like", true);
        }
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        heartView = findViewById(R.id.player_module_double_click_like_a_img);
        heartBurstA = findViewById(R.id.player_module_double_click_like_b_img);
        heartBurstB = findViewById(R.id.player_module_double_click_like_c_img);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stopped = false;
        // Resumes a loop created earlier. Before playLikeAnimation has run, likeLoop is null and
        // nothing starts.
        if (likeLoop != null && !dismissed && !likeLoop.isStarted()) {
            likeLoop.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (likeLoop != null && !dismissed) {
            stopped = true;
            likeLoop.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only marks dismissal and still returns the default result, so the touch goes on to the
        // children and the hint disappears at the end of the current cycle.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dismissed = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
