/*
 * Gathers shared keys, limits and layout helpers used across the app. Screen width and height are
 * read once from the global context and cached, with width normalised to the shorter side, so
 * results do not depend on orientation. The 16:9 helpers build on that cached width. onTrimMemory
 * records the system's memory pressure level, which getImageSizeMultiplier then turns into a scale
 * for image sizes.
 */
package com.fentafen.commonbusiness.tools;

import android.content.Context;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.utils.system.UIUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public final class Constants {

    /**
     * Cached pixel sizes, where 0 means not yet read. If the global context is null they stay 0
     * and the next call tries again.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Last running-state trim level stored by onTrimMemory. The value 0 matches no case in
     * getImageSizeMultiplier and so yields full scale.
     */
    private static int mLastTrimMemoryLevel = 0;

    public final static int UserNameMaxLength = 12;
    /**
     * 高频操作时间间隔
     */
    public final static long THROTTLING = 500;
    public static final String KEY_HOT_WORD = "hot_word";
    public static final String KEY_STATIC = "static_key";
    public static final String KEY_SEARCH_SHOW_TAB = "key_search_show_tab";
    public static final String KEY_JUMP_HOME = "jump2Home";
    public static final String KEY_DIRTY_DATA = "isDataDirty";
    public static final String KEY_FROM_SOURCE = "fromSource";


    public static final long AUTO_REFRESH_TIME_GAP = TimeUnit.MINUTES.toMillis(10); // 10分钟
    public final static int SeekBar_Mini_Duration = 60;
    //创作用，确定是不是问答
    public final static int IS_QUESTION= 1632;

    public static final int MAX_UI_SHOW_LIMIT = 6;

    
    /**
     * Maps the stored level to a scale: moderate gives 0.8, low gives 0.6, critical gives 0.4, and
     * any other value, including the reset 0, gives 1.
     */
    public static float getImageSizeMultiplier() {
        switch (mLastTrimMemoryLevel) {
        case android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            return 0.8F;
        case android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            return 0.6F;
        case android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
            return 0.4F;
        default:
            return 1F;
        }
    }

    /**
     * Levels at or above TRIM_MEMORY_UI_HIDDEN reset to 0, so images return to full size. Only the
     * lower, running-state levels are kept.
     */
    public static void onTrimMemory(int level) {
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            mLastTrimMemoryLevel = 0;
        else
            mLastTrimMemoryLevel = level;
    }


    public static int getDefaultTopHeight(Context context) {
        // getDimension returns pixels as a float, and the cast truncates rather than rounds.
        return (int) context.getResources().getDimension(R.dimen.index_top_tab_height);
    }

    public static int getDefaultBottomHeight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.index_bottom_tab_height);
    }

    /**
     * description：左右边距15
     */
    public static int getScreenWidthWithPadding() {
        // Removes 15dp on each side, converted to pixels. On a 1080px-wide screen at density 3
        // this gives 1080 - 90 = 990.
        return getScreenWidth() - UIUtils.dipToPx(Global.getGlobalContext(), 15 * 2);
    }

    public static int get16With9ForHeightWithPadding() {
        // Height of a 16:9 box at the padded width, computed as ceil(w/16*9 + 0.5). For example
        // 990/16*9 = 556.875, plus 0.5 is 557.375, and the ceiling is 558.
        return (int)Math.ceil(
                (getScreenWidthWithPadding()*1.0f)/16 * 9 + 0.5f
        );
    }

    public static int get16With9ForHeight() {
        // Same formula on the full width. For example 1080/16*9 = 607.5, plus 0.5 is 608.0, and
        // the ceiling is 608.
        return (int)Math.ceil(
                (getScreenWidth()*1.0f)/16 * 9 + 0.5f
        );
    }

    public static int getScreenWidth() {
        // min and max make width the shorter side and height the longer. Both fields are filled
        // together, so either getter also warms the other's cache. Once set, the values are never
        // re-read.
        if (screenWidth == 0) {
            if (Global.getGlobalContext() != null) {
                int width = Global.getGlobalContext().getResources().getDisplayMetrics().widthPixels;
                int height = Global.getGlobalContext().getResources().getDisplayMetrics().heightPixels;
                screenWidth = Math.min(width, height);
                screenHeight = Math.max(width, height);
            }
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            if (Global.getGlobalContext() != null) {
                int width = Global.getGlobalContext().getResources().getDisplayMetrics().widthPixels;
                int height = Global.getGlobalContext().getResources().getDisplayMetrics().heightPixels;
                screenWidth = Math.min(width, height);
                screenHeight = Math.max(width, height);
            }
        }
        return screenHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        try {

            // Reads the framework's internal status_bar_height resource id by reflection. Any
            // exception from the class, field or resource lookup is caught, and the method returns
            // 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            // The static field's value is turned into a string and parsed back into the int
            // resource id.
            int resourceId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 第一次点击滑动引导上滑显示的最大次数
     */
    public static final int PLAYER_VIDEO_GESTURE_SLIDE_UP_GUIDE_MAX_TIMES = 3;

    //用户的被触摸后有效的事件间隔ms
    public static final long VALID_TIME_MINI = 1000000000;
    //用户的有效触摸间隔，单位ms
    public static final int USER_TOUCH_EVENT_TIME_GAP = 300;
}
