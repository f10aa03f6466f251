// Stand-in for the push SDK's logger L: prints through android.util.Log while the SDK runs in debug mode.
package com.fentafen.push.util;

import android.util.Log;

public class L {
    static boolean sDebug;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }
}
