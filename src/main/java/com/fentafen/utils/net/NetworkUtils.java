/*
 * Three spellings of the same check, each forwarding to NetWorkTypeUtils. They answer true exactly
 * when the active network is connected, whatever its kind.
 */
package com.fentafen.utils.net;

import android.content.Context;

/**
 * Connection checks of the picture viewer.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailabe(Context context) {
        return NetWorkTypeUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkTypeUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetWorkTypeUtils.isNetworkAvailable(context);
    }
}
