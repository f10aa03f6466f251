package com.fentafen.commonbusiness.tools;

/**
 * Screen and player sizes, from Constants' screen sizes (width is the short side).
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Constants.getScreenWidth();
    }

    public static int getScreenHeight() {
        return Constants.getScreenHeight();
    }

    public static int getStatusBarHeight(android.content.Context context) {
        return Constants.getStatusBarHeight(context);
    }


    /** The inline player spans the screen width. */
    public static int getPlayerWidth() {
        return getScreenWidth();
    }

    /** The inline player is 16:9. */
    public static int getPlayerHeight() {
        return Constants.get16With9ForHeight();
    }

    /** A full-screen (landscape) player spans the long side. */
    public static int getFullWidth() {
        return getScreenHeight();
    }

    /** A cover inside the 15dp side margins. */
    public static int getDefaultWidth() {
        return Constants.getScreenWidthWithPadding();
    }

    public static int getDefaultHeight() {
        return Constants.get16With9ForHeightWithPadding();
    }
}
