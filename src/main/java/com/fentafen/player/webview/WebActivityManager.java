package com.fentafen.player.webview;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The web pages open now, by URL: a page adds itself when it opens and removes itself when it
 * closes; prepare closes the page already open for a URL before a new one opens it.
 */
public class WebActivityManager {

    private static final WebActivityManager INSTANCE = new WebActivityManager();

    private final Map<String, WeakReference<Activity>> activities = new HashMap<>();

    public static WebActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(String url, Activity activity) {
        if (url != null && activity != null) {
            activities.put(url, new WeakReference<>(activity));
        }
    }

    public void removeActivity(String url) {
        if (url != null) {
            WeakReference<Activity> ref = activities.get(url);
            Activity activity = ref == null ? null : ref.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                activities.remove(url);
            }
        }
    }

    public void prepare(String url) {
        WeakReference<Activity> ref = url == null ? null : activities.remove(url);
        Activity activity = ref == null ? null : ref.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
