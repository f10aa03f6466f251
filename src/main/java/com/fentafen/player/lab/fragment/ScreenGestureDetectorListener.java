/*
 * Turns touch gestures on the player surface into Handler messages. Taps become SINGLE_TAP or
 * DOUBLE_TAP. Vertical drags change volume when started on the right half of the screen and
 * brightness when started on the left half; horizontal drags produce seek steps. onDown clears the
 * per-gesture state, onScroll classifies each move and posts a message whose what is one of the
 * constants below, and onTouchEnd commits a seek or schedules the hide messages. Once a drag
 * commits to an action, doWhat blocks the other axis until the next onDown.
 */
package com.fentafen.player.lab.fragment;

import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fentafen.commonbusiness.tools.Constants;

/**
 * 播放器手势监听
 *
 */
public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Upper bound on the seek step sent in arg1: a drag that computes 75 steps still sends 60.
     */
    private static final int SEEK_TIME = 60;

    // 三个参数，竖屏时 0 是屏幕高度 / 120, 1 是屏幕高度 / 100, 2 是屏幕宽度；横屏时宽高互换
    private int[] porParams = new int[3];
    private int[] landParams = new int[3];
    /**
     * Points at porParams or landParams rather than copying them, so reads see whichever table
     * setScreenOrientation chose last.
     */
    private int[] mParams = null;

    /**
     * Counts the qualifying move events in the current gesture; the first two are swallowed so
     * small jitter does not start an action.
     */
    private int onScroll = 0;

    /**
     * The action this gesture has committed to, 0 while undecided; it decides which axis is
     * blocked and what onTouchEnd sends.
     */
    private int doWhat = 0;
    /*** 滑动操作类型 ***/
    public static int VOLUME_HIDDEN = 256 + 1,
            FAST_HIDDEN = VOLUME_HIDDEN + 1,
            FAST_BACKFORWARD = FAST_HIDDEN + 1,
            FAST_FORWARD = FAST_BACKFORWARD + 1;
    public static final int VOLUME_DOWN = FAST_FORWARD + 1,
            VOLUME_UP = VOLUME_DOWN + 1,
            BRIGHTNESS_UP = VOLUME_UP + 1,
            BRIGHTNESS_DOWN = BRIGHTNESS_UP + 1;
    /**
     * BRIGHTNESS_HIDDEN is 256 and the chains give VOLUME_HIDDEN 257 through DOUBLE_TAP 266, so
     * all eleven codes are distinct what values on the same Handler.
     */
    public static int BRIGHTNESS_HIDDEN = 256,
            SINGLE_TAP = BRIGHTNESS_DOWN + 1,
            DOUBLE_TAP = SINGLE_TAP + 1;
    /**
     * Raw coordinate of the last move that triggered an action, 0 at gesture start; the next
     * action needs the finger to move past the threshold away from it.
     */
    private float onScrollDistance;
    /**
     * Upward displacement (down Y minus current Y) at the last volume or brightness action;
     * comparing the new displacement with it gives the direction.
     */
    private float mDistance;
    /**
     * Raw X of the previous seek message, reset to 0 by onTouchEnd; shows whether the latest move
     * went the same way.
     */
    private float mLastSeekTo;
    /**
     * Last computed seek step, from 0 to SEEK_TIME; onTouchEnd resends it as the committed value.
     */
    private int mSeekTo;

    /**
     * Raw X where the touch went down; the left or right half picks brightness or volume.
     */
    private int onStartX;

    private Handler mHandler;

    /**
     * Starts in portrait; call setScreenOrientation(true) after turning to landscape.
     */
    public ScreenGestureDetectorListener(Handler mHandler) {
        this.mHandler = mHandler;
        initParams();
        setScreenOrientation(false);
    }

    /**
     * Screen size is read only here. If getScreenWidth returns 1080 and getScreenHeight 1920,
     * portrait gets {16, 19, 1080} and landscape gets {9, 10, 1920}.
     */
    private void initParams() {
        porParams[0] = Constants.getScreenHeight() / 120;
        porParams[1] = Constants.getScreenHeight() / 100;
        porParams[2] = Constants.getScreenWidth();

        landParams[0] = Constants.getScreenWidth() / 120;
        landParams[1] = Constants.getScreenWidth() / 100;
        landParams[2] = Constants.getScreenHeight();
    }

    /**
     * Posts DOUBLE_TAP with no arguments and consumes the event.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mHandler.sendEmptyMessage(DOUBLE_TAP);
        return true;
    }

    /**
     * Clears all per-gesture state, so each touch starts undecided with no axis blocked.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        onScrollDistance = 0;
        mDistance = 0;
        onScroll = 0;
        doWhat = 0;
        onStartX = (int) e.getRawX();
        return true;
    }

    /**
     * e1 is the down event and e2 the current one, so every displacement here is a total since the
     * touch began.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (null != e1 && null != e2) {
            // Drags with more than one finger are consumed without any action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && e1.getPointerCount() > 1) {
                return true;
            }
            // The axis is chosen again on every call from the larger total displacement; doWhat
            // keeps the committed action from switching.
            if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
                // 上下移动
                if (Math.abs(e2.getRawY() - onScrollDistance) > mParams[1]) {
                    // Ignored once this gesture has started seeking.
                    if ((doWhat != FAST_FORWARD && doWhat != FAST_BACKFORWARD)) {
                        // The third qualifying event is the first one to act.
                        if (++onScroll < 3) {
                            return false;
                        }
                        // Finger is now above its down point; a start X beyond half of mParams[2]
                        // counts as the right half and controls volume.
                        if (e1.getRawY() > e2.getRawY()) {
                            // 向上滑
                            if (onStartX * 2 > mParams[2]) {
                                // Direction comes from the change in upward displacement: with
                                // mDistance 40, a new displacement of 60 gives VOLUME_UP and 30
                                // gives VOLUME_DOWN.
                                if (mDistance > e1.getRawY() - e2.getRawY()) {
                                    doWhat = VOLUME_DOWN;
                                } else {
                                    doWhat = VOLUME_UP;
                                }
                                // Cancels a pending hide so the volume indicator stays visible
                                // while dragging.
                                mHandler.removeMessages(VOLUME_HIDDEN);
                                // arg1 carries the previous displacement, truncated to int.
                                mHandler.obtainMessage(doWhat, (int) mDistance, 0).sendToTarget();
                            } else {
                                if (mDistance > e1.getRawY() - e2.getRawY()) {
                                    doWhat = BRIGHTNESS_DOWN;
                                } else {
                                    doWhat = BRIGHTNESS_UP;
                                }
                                // Same as the volume branch, for the brightness indicator.
                                mHandler.removeMessages(BRIGHTNESS_HIDDEN);
                                mHandler.obtainMessage(doWhat, (int) mDistance, 0).sendToTarget();
                            }

                        } else {
                            // 向下滑
                            if (onStartX * 2 > mParams[2]) {
                                // Finger is at or below its down point; the same comparison picks
                                // the direction, but a tie gives DOWN here where the upward branch
                                // gives UP.
                                if (mDistance < e1.getRawY() - e2.getRawY()) {
                                    doWhat = VOLUME_UP;
                                } else {
                                    doWhat = VOLUME_DOWN;
                                }
                                if (mHandler.hasMessages(VOLUME_HIDDEN)) {
                                    mHandler.removeMessages(VOLUME_HIDDEN);
                                }
                                mHandler.obtainMessage(doWhat, (int) mDistance, 0).sendToTarget();
                            } else {
                                if (mDistance < e1.getRawY() - e2.getRawY()) {
                                    doWhat = BRIGHTNESS_UP;
                                } else {
                                    doWhat = BRIGHTNESS_DOWN;
                                }
                                if (mHandler.hasMessages(BRIGHTNESS_HIDDEN)) {
                                    mHandler.removeMessages(BRIGHTNESS_HIDDEN);
                                }
                                mHandler.obtainMessage(doWhat, (int) mDistance, 0).sendToTarget();
                            }
                        }
                        // Moves the threshold reference to this event and keeps this displacement
                        // for the next direction check.
                        onScrollDistance = e2.getRawY();
                        mDistance = e1.getRawY() - e2.getRawY();
                    }

                }
            } else {
                // 左右移动
                if (Math.abs(e2.getRawX() - onScrollDistance) > mParams[0]) {
                    // Ignored once this gesture has started changing volume or brightness.
                    if ((doWhat != VOLUME_UP && doWhat != VOLUME_DOWN
                            && doWhat != BRIGHTNESS_UP && doWhat != BRIGHTNESS_DOWN)) {

                        // Also guards the division below, because mParams[0] is 0 when the
                        // relevant screen side is under 120 px.
                        if (++onScroll < 3 || mParams[0] == 0) {
                            return false;
                        }
                        // Steps are the total horizontal travel divided by mParams[0]: with 16, a
                        // 480 px drag gives 30 and a 1200 px drag gives 75, which the next line
                        // caps to 60.
                        int ii = mSeekTo = (int) Math.abs(e1.getRawX() - e2.getRawX()) / mParams[0];
                        mSeekTo = ii > SEEK_TIME ? SEEK_TIME : ii;
                        if (e1.getRawX() > e2.getRawX()) {
                            // what gives the side of the down point the finger is on; arg2, found
                            // by comparison with mLastSeekTo, tells whether this move went the
                            // same way as the last seek message.
                            mHandler.obtainMessage(FAST_BACKFORWARD, mSeekTo, e2.getRawX() < mLastSeekTo ? FAST_BACKFORWARD : FAST_FORWARD).sendToTarget();
                            doWhat = FAST_BACKFORWARD;
                        } else {
                            mHandler.obtainMessage(FAST_FORWARD, mSeekTo, e2.getRawX() > mLastSeekTo ? FAST_FORWARD : FAST_BACKFORWARD).sendToTarget();
                            doWhat = FAST_FORWARD;
                        }
                        mLastSeekTo = e2.getRawX();
                    }
                }
            }
            // The base listener returns false, so even a processed move reports the event as not
            // consumed.
            return super.onScroll(e1, e2, distanceX, distanceY);

        }
        // 不是一个完整的手势
        return false;
    }


    /*
     * 单击操作
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // GestureDetector fires this only after the double-tap timeout, so a double tap does not
        // also post SINGLE_TAP.
        mHandler.sendEmptyMessage(SINGLE_TAP);
        return true;
    }

    /**
     * 触摸结束时提交快进/快退结果，并延迟隐藏对应的提示
     */
    public void onTouchEnd() {
        // No gesture callback here reports the finger lifting, so the owner calls this at that
        // point; clearing mLastSeekTo prepares the next seek.
        mLastSeekTo = 0;
        if (doWhat == VOLUME_UP || doWhat == VOLUME_DOWN) {
            mHandler.sendEmptyMessageDelayed(VOLUME_HIDDEN, 1000);
        } else if (doWhat == BRIGHTNESS_UP || doWhat == BRIGHTNESS_DOWN) {
            mHandler.sendEmptyMessageDelayed(BRIGHTNESS_HIDDEN, 1000);
        } else if (doWhat == FAST_BACKFORWARD || doWhat == FAST_FORWARD) {
            // arg2 1 marks the final value; scroll-time messages put a FAST_ code there, which is
            // never 1.
            mHandler.obtainMessage(doWhat, mSeekTo, 1).sendToTarget();
            mHandler.sendEmptyMessageDelayed(FAST_HIDDEN, 1000);
        }
    }

    public void setScreenOrientation(boolean isLandScape) {
        // Only swaps the table reference; the values were fixed at construction.
        mParams = isLandScape ? landParams : porParams;
    }
}
