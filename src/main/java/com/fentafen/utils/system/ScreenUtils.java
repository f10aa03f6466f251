package com.fentafen.utils.system;

import android.content.Context;

/**
 * Screen and player sizes under the utils name; the sizes are the common business ones.
 */
public class ScreenUtils extends com.fentafen.commonbusiness.tools.ScreenUtils {

    /** Reads and keeps the screen size once the context is there. */
    public static void init(Context context) {
        getScreenWidth();
    }
}
