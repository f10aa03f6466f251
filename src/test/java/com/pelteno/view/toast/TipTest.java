/*
 * Shows Tip twice with Robolectric's overlay permission flag set each way. When the flag is true,
 * the test reads the text from the message view of the latest system Toast. When it is false, no
 * system Toast may appear, and the text must sit in the last view added to the application
 * context's WindowManager. That view is visible at first and GONE once the main looper has run
 * past two seconds. After each test, every tip is cancelled.
 */
package com.pelteno.view.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Tip shows through a system Toast when the app may post notifications and draw over other apps, and
 * otherwise in a window of its own that hides itself after two seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class TipTest {

    @After
    public void tearDown() {
        // Cancelling all tips after each test keeps one test's tip from carrying into the next.
        Tip.cancelAll();
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withOverlayPermissionTheTextGoesOutAsASystemToast() {
        // This sets what Settings.canDrawOverlays reports inside Robolectric.
        ShadowSettings.setCanDrawOverlays(true);
        Tip.makeText(activity(), "Saved").show();
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withoutOverlayPermissionTheTextShowsInTipsOwnWindowUntilItTimesOut() {
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = activity();
        Tip.makeText(activity, "Network error").show();
        // A null latest toast means no system Toast was posted at all.
        assertNull(ShadowToast.getLatestToast());
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The tip's window view is taken as the most recently added one in the shadow
        // WindowManager's list.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        TextView text = views.get(views.size() - 1).findViewById(android.R.id.message);
        assertEquals("Network error", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        // 2100 ms is just past the two-second display time, so the hide has run by now.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertEquals(View.GONE, text.getVisibility());
    }
}
