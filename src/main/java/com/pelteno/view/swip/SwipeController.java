package com.pelteno.view.swip;

/**
 * The swipe-back of an Activity, as a screen that only needs to steer its touches sees it.
 */
public interface SwipeController {

    interface SwipeBackCallback extends SwipeBackPage.ISwipe {
    }

    void setSwipeBackCallback(SwipeBackCallback callback);
}
