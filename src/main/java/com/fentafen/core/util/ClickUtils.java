package com.fentafen.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters repeated taps on the same control.
 */
public class ClickUtils {
    private static final Map<String, Long> sLastClicks = new HashMap<>();

    /** True when the control named key was tapped less than intervalMs ago (the tap then counts for nothing). */
    public static synchronized boolean isFastClick(String key, long intervalMs) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = sLastClicks.get(key);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        sLastClicks.put(key, now);
        return false;
    }
}
