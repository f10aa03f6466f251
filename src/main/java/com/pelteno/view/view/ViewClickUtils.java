package com.pelteno.view.view;

import android.view.View;

/**
 * A click listener that lets through one click per short interval (a second tap within it is dropped).
 */
public abstract class ViewClickUtils implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        if (!ClickFilter.isFastClick()) {
            onViewClick(v);
        }
    }

    /**
     * Shared by every view: a click within MIN_CLICK_INTERVAL ms of the last accepted one is fast.
     */
    public static class ClickFilter {
        private static final long MIN_CLICK_INTERVAL = 500;
        private static long sLastClickTime;

        /** True for a click too soon after the last one (which is then ignored). */
        public static synchronized boolean isFastClick() {
            long now = android.os.SystemClock.elapsedRealtime();
            if (now - sLastClickTime < MIN_CLICK_INTERVAL && now >= sLastClickTime) {
                return true;
            }
            sLastClickTime = now;
            return false;
        }
    }
}
