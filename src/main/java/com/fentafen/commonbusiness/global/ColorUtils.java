package com.fentafen.commonbusiness.global;

/**
 * Colours and texts of the app's resources, for code outside a screen.
 */
public class ColorUtils {

    public static int getColor(int colorRes) {
        return Global.getGlobalContext().getResources().getColor(colorRes, null);
    }

    public static String getString(int stringRes) {
        return Global.getGlobalContext().getString(stringRes);
    }
}
