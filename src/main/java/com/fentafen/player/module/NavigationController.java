/*
 * Keeps a static stack of page cooperation objects that pages add and remove themselves from. It
 * uses that stack to decide whether a new player or PGC page must be opened for a given content
 * key. Each lookup compares stored entries' whoId and content display key against the requested
 * key. A match on the player path finishes the top entry and returns false. A match on the PGC
 * path finishes the found page 400 ms later and drops it from the stack at once. The stack is
 * shared static state with no locking.
 */
package com.fentafen.player.module;

import android.app.Activity;
import android.text.TextUtils;

import com.fentafen.player.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * 导航控制器,可以在退出当前页面之前感知是否要退出<br>
 *
 */
public class NavigationController {
    /**
     * The most recently added entry is at the top, but remove works by equality and can take an
     * entry out of any position.
     */
    private static Stack<INavigationCooperation> activityStack = new Stack();

    public static void addActivity(INavigationCooperation activity) {
        activityStack.push(activity);
    }

    public static void removeActivity(INavigationCooperation activity) {
        activityStack.remove(activity);
    }

    /**
     * Scans the whole stack rather than stopping early, and returns 0 when the stack is empty.
     */
    public static int getHowManyPlayerActivityInMemory() {
        int count = 0;
        for (INavigationCooperation activity : activityStack) {
            // 统计 whoId 为 1 的页面
            if (activity.getWhoId() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns false only when the entry just below the top has whoId 1, 4 or 5 and its content key
     * equals the id. For example, with stack [A(whoId 1, key "x"), B] and id "x", B is popped and
     * finished, and false is returned.
     */
    public static boolean needCreateNewPlayerActivity(String playingContentExternalId) {
        if (TextUtils.isEmpty(playingContentExternalId)) {
            //id不标准,不应该出现
            return true;
        }
        final int size = activityStack.size();
        // With fewer than two entries there is no earlier page to compare, so true is returned.
        if (size >= 2) {
            INavigationCooperation activity = activityStack.elementAt(size - 2);
            if ((activity.getWhoId() == 1 ||
                    activity.getWhoId() == 5 ||
                    activity.getWhoId() == 4) &&
                    TextUtils.equals(playingContentExternalId, activity.getContentDisplayKey())) {
                // pop removes the top entry, and that entry's activity is the one finished with
                // the slide-out exit animation.
                INavigationCooperation close = activityStack.pop();
                //内容相同,结束前一个,复用自身
                close.getActivity().finish();
                close.getActivity().overridePendingTransition(0, R.anim.oseaview_slide_left_out);
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the activity weakly, so a pending delayed post does not keep it reachable. A null
     * activity leaves the reference null, and run then does nothing.
     */
    private static class DelayFinishTask implements Runnable {
        private WeakReference<Activity> reference;

        private DelayFinishTask(Activity activity) {
            if(activity != null) {
                reference = new WeakReference<>(activity);
            }
        }

        @Override
        public void run() {
            if (reference != null && reference.get() != null) {
                reference.get().finish();
                reference.get().overridePendingTransition(0, 0);
            }
        }
    }
    /**
     * 查找栈中内容相同的PGC页面,找到则延迟结束它并移出栈
     *
     * @param playingContentExternalId
     * @return 始终为 true
     */
    public static boolean needCreateNewPgcActivity(String playingContentExternalId) {
        if (TextUtils.isEmpty(playingContentExternalId)) {
            //id不标准,不应该出现
            return true;
        }
        if (activityStack.size() > 0) {
            boolean find = false;
            INavigationCooperation targetCooperation = null;
            // Iteration runs from the bottom of the stack, so only the earliest entry with whoId 2
            // and a matching key is handled before break.
            for (INavigationCooperation activity : activityStack) {
                if (activity.getWhoId() == 2 &&
                        TextUtils.equals(playingContentExternalId, activity.getContentDisplayKey())) {
                    //找到目标页,延迟结束它
                    targetCooperation = activity;
                    // Finishing is posted on the found page's own decor view, while the stack
                    // entry is removed right after the loop. The stack therefore stops listing the
                    // page before it actually closes.
                    activity.getActivity().getWindow().getDecorView().postDelayed(new DelayFinishTask(activity.getActivity()), 400);
                    find = true;
                    break;
                }
            }
            if (find & targetCooperation != null) {
                activityStack.remove(targetCooperation);
            }
        }
        return true;
    }
}
