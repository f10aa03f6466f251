/*
 * Reads the screen size and status bar height once and keeps them in static fields for later
 * calls. Width is stored as the shorter display side and height as the longer, so the results do
 * not depend on the orientation at the time of the first call.
 */
package com.pelteno.view.photoview;

import android.content.Context;
import android.content.res.Resources;

/**
 * <p>
 * 系统属性
 */
public class SystemProperty {


	private static int mStatusBarHeight = -1;
	private static int screenWidth = 0;
	private static int screenHeight = 0;


	private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // Looks up a platform dimen by name; an id of 0 means it was not found, and the method
        // returns 0.
        int resourceId =	res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }



	/***
	 * 获取屏幕高度
	 *
	 * @return 设备屏幕的高度
	 */
	public static int getScreenHeight(final Context context) {
		// Zero marks a value not yet read, and a null context then returns 0. Either getter fills
		// both fields.
		if (screenHeight == 0 && context != null) {
			int w = context.getResources().getDisplayMetrics().widthPixels;
			int h = context.getResources().getDisplayMetrics().heightPixels;
			screenWidth = Math.min(w, h);
			screenHeight = Math.max(w, h);
		}
		return screenHeight;
	}
    

	/***
	 * 获取屏幕宽度
	 *
	 * @return 设备屏幕的宽度
	 */
	public static int getScreenWidth(final Context context) {
		if (screenWidth == 0 && context != null) {
			int w = context.getResources().getDisplayMetrics().widthPixels;
			int h = context.getResources().getDisplayMetrics().heightPixels;
			screenWidth = Math.min(w, h);
			screenHeight = Math.max(w, h);
        }
        return screenWidth;
    }


	public static int getStatusBarHeight(final Context context) {
		// -1 marks a value not yet read; a result of 0 is cached too.
		if (mStatusBarHeight < 0) {
			mStatusBarHeight = getInternalDimensionSize(context.getResources(),
					STATUS_BAR_HEIGHT_RES_NAME);
		}
		return mStatusBarHeight;
	}


}
