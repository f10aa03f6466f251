/*
 * Counts started activities minus stopped ones through lifecycle callbacks registered in init, and
 * reports the app as in the foreground while that count is positive. is64 reads the device's list
 * of 64-bit ABIs.
 */
package com.fentafen.commonbusiness.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 * Whether the app is in the foreground (counted from the started activities) and the CPU width.
 */
public class SystemUtils {

    /**
     * Stays 0 until init has registered the callbacks, so until then the app always reads as being
     * in the background.
     */
    private static int startedActivities;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { startedActivities++; }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { startedActivities--; }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public static boolean isAppOnForeground(Context context) {
        return startedActivities > 0;
    }

    /**
     * True when the device lists any 64-bit ABI, even if this process itself runs as 32-bit.
     */
    public static boolean is64() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
