package com.pelteno.view.transition;

import android.app.Activity;
import android.view.Window;

/**
 * Window content transitions of the player pages: opened with a transition, closed by playing it back.
 */
public class TransitionCompat {

    /** Call in onCreate before super.onCreate: the window runs content transitions. */
    public static void startTransition(Activity activity) {
        activity.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    /** Closes the Activity by reversing its enter transition. */
    public static void finishAfterTransition(Activity activity) {
        if (activity != null) {
            activity.finishAfterTransition();
        }
    }
}
