package com.pelteno.view.transition;

import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

/**
 * Start options of an Activity that grows out of a view (the tapped card).
 */
public class ActivityOptionsCompatICS {
    private final ActivityOptions mOptions;

    private ActivityOptionsCompatICS(ActivityOptions options) {
        mOptions = options;
    }

    /** The new Activity scales up from the rectangle (startX, startY, width, height) of source. */
    public static ActivityOptionsCompatICS makeScaleUpAnimation(View source, int startX, int startY, int width, int height) {
        return new ActivityOptionsCompatICS(ActivityOptions.makeScaleUpAnimation(source, startX, startY, width, height));
    }

    public Bundle toBundle() {
        return mOptions.toBundle();
    }
}
