/*
 * Holds the player's pre-cache and tab-index constants and a helper that reads the system animator
 * duration scale.
 */
package com.fentafen.player.player.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class Config {

    public static final int MAX_DURATION_ALLOWED_FOR_PRE_CACHE = 3*60;

    //开始下载缓存的起始时间
    public static final int START_TIME_GAP_FOR_PRE_CACHE = 3000;

    //Recommend Tab的index
    public static final int RECOMMEND_TAB_INDEX=0;

    //Follow Tab的index
    public static final int FOLLOW_TAB_INDEX=1;


    /**
     * On API 17 and above, reads the global animator duration scale, falling back to 1 when it is
     * unset or the read throws; older versions always get 1. A value of 0 or below, as when
     * animations are turned off, is returned as 1, so a duration multiplied by it never becomes
     * zero.
     */
    public final static float getAnimationDurationScale(Context context) {
        float durationScale = 1.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                durationScale = Settings.Global.getFloat(
                        context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
            } catch (Exception e) {
                durationScale = 1.0f;
            }
        }
        return durationScale > 0f ? durationScale : 1f;
    }
}
