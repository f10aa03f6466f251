/*
 * Keeps a list of activities that callers add and remove themselves. The same activity can be
 * added twice, and remove drops only its first entry.
 */
package com.fentafen.commonbusiness.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, in the order they opened.
 */
public class ActivityUtil {

    private static final ActivityUtil INSTANCE = new ActivityUtil();

    /**
     * Holds each activity until removeActivity is called for it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getI() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
