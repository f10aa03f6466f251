/*
 * Abstract activity base that adds swipe-back handling through SwipeBackHelper on top of
 * BaseRxActivity, tied to the activity lifecycle. It registers the page with the helper in
 * onCreate and calls the helper's onPostCreate after the superclass one. It calls the helper's
 * onDestroy from finish, onBackPressed and onDestroy. Back presses are first offered to the last
 * non-null fragment, so an IBaseOseaFragment can consume them.
 */
package com.fentafen.commonbusiness.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelteno.view.swip.SwipeBackHelper;
import com.pelteno.view.swip.SwipeBackPage;
import com.fentafen.utils.utils.CollectionUtil;

import java.util.List;

public abstract class SwipeActivity extends BaseRxActivity {

    /**
     * Returns the fragment with this tag cast to the caller's expected type, or null when none has
     * it; the cast is unchecked, so a wrong T fails only where the result is used.
     */
    protected static <T> T findFragmentByTag(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return (T) fragment;
        }
        return null;
    }

    @Override
    public void finish() {
        SwipeBackHelper.onDestroy(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!CollectionUtil.empty(fragments)) {
            Fragment fragmentTemp = null;
            // Only the last non-null entry in the list survives this loop, so earlier fragments
            // are never offered the back press.
            for (Fragment fragment :
                    fragments) {
                if (fragment == null) {
                    continue;
                }
                fragmentTemp = fragment;
            }
            if (fragmentTemp instanceof IBaseOseaFragment) {
                // A true return means the fragment handled back, so the activity neither calls the
                // helper's onDestroy nor goes back.
                if (((IBaseOseaFragment) fragmentTemp).onBackPressed()) {
                    return;
                }
            }
        }
        SwipeBackHelper.onDestroy(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // Swipe-back is enabled with sensitivity 0.5; relating is turned off while a relate offset
        // of 300 is still set.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(false).setSwipeRelateOffset(300);
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // must be called after super.onPostCreate()
        SwipeBackHelper.onPostCreate(this);
    }

    /**
     * Does nothing when the helper returns no page for this activity.
     */
    public void setSwipeEnabled(boolean enabled) {
        SwipeBackPage swipePage = SwipeBackHelper.getCurrentPage(this);
        if (swipePage != null) {
            swipePage.setSwipeBackEnable(enabled);
        }
    }
}
