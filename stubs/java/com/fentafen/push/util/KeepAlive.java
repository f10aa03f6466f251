// Stand-in for the push SDK's KeepAlive: the sync-account keep-alive is a vendor service; this build has none, so it records the call only.
package com.fentafen.push.util;

import android.content.Context;

public class KeepAlive {
    static boolean sInitialized;

    public static void initSyncAccount(Context context) {
        sInitialized = context != null;
    }
}
