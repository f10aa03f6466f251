/*
 * Holds one TipManager per Activity in a static map: obtain returns or creates it, clearAll
 * empties every queue and the map, and clearMsg removes one tip from a queue.
 */
package com.pelteno.view.toast;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tips waiting to be shown in one Activity.
 */
public class TipManager {
    /**
     * Weak keys let an Activity's entry go once the Activity is otherwise unreachable.
     */
    private static final Map<Activity, TipManager> sManagers = new WeakHashMap<>();
    private final LinkedList<Tip> mQueue = new LinkedList<>();

    public static synchronized TipManager obtain(Activity activity) {
        TipManager manager = sManagers.get(activity);
        if (manager == null) {
            manager = new TipManager();
            sManagers.put(activity, manager);
        }
        return manager;
    }

    public static synchronized void clearAll() {
        for (TipManager manager : sManagers.values()) {
            manager.mQueue.clear();
        }
        sManagers.clear();
    }

    public void clearMsg(Tip tip) {
        mQueue.remove(tip);
    }
}
