/*
 * Stand-in for the StartApp ad SDK (not served on Maven Central): there is no ad service here, so
 * showing an interstitial shows nothing and reports that no ad was shown.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static boolean showAd(Context context) {
        return false;
    }
}
