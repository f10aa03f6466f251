package com.pelteno.view.swip;

/**
 * Follows a swipe-back drag.
 */
public interface SwipeListener {

    /** percent: how far the content is dragged out (0 to 1); px: the same in pixels. */
    void onScroll(float percent, int px);

    /** A drag started at the tracked edge. */
    void onEdgeTouch();

    /** The drag went far enough: the content is leaving and its page closes. */
    void onScrollToClose();
}
