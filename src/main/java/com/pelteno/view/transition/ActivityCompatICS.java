package com.pelteno.view.transition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an Activity with start options (such as ActivityOptionsCompatICS's bundle).
 */
public class ActivityCompatICS {

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }
}
