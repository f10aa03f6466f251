package com.pelteno.view.swip;

import android.app.Activity;

import java.util.Stack;

/**
 * The swipe-back pages of the Activities that use it, in the order they were opened; each Activity
 * calls onCreate, onPostCreate and onDestroy from its own.
 */
public class SwipeBackHelper {
    private static final Stack<SwipeBackPage> sPageStack = new Stack<>();

    public static void onCreate(Activity activity) {
        if (findPage(activity) == null) {
            sPageStack.push(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        page.onPostCreate();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            sPageStack.remove(page);
        }
    }

    /** Null for an Activity that did not call onCreate (or was destroyed). */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        return findPage(activity);
    }

    static SwipeBackPage getPrePage(SwipeBackPage page) {
        int index = sPageStack.indexOf(page);
        return index > 0 ? sPageStack.get(index - 1) : null;
    }

    private static SwipeBackPage findPage(Activity activity) {
        for (SwipeBackPage page : sPageStack) {
            if (page.mActivity == activity) {
                return page;
            }
        }
        return null;
    }
}
