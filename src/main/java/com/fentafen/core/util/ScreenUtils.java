package com.fentafen.core.util;

import com.fentafen.commonbusiness.tools.Constants;

/**
 * Screen sizes for the editor (width is the short side).
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Constants.getScreenWidth();
    }

    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
