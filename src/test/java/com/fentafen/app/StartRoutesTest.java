package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentafen.app.ui.PGCHomeActivityV1;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The launcher's other ways in: a home-screen shortcut request, and a link that opens the app on
 * the home screen and then on the page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRoutesTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void shortcutRequestGetsTheLauncherShortcut() {
        ActivityController<WelcomeActivity> request = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        shadowOf(request.get()).setIsTaskRoot(false); // started in the launcher's task
        WelcomeActivity welcome = request.setup().get();
        ShadowActivity shadow = shadowOf(welcome);
        assertTrue(welcome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(welcome.getString(R.string.app_name), shadow.getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shadow.getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // no config is asked for and no screen opens
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void linkOpensHomeThenTheLinkedPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("osea://web/u?uid=103"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        Intent first = AppStartTest.waitForStart(welcome);
        Intent second = shadowOf(welcome).getNextStartedActivity();
        // both the home screen and the linked user page are opened
        Intent page = PGCHomeActivityV1.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent home = page == first ? second : first;
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(PGCHomeActivityV1.class.getName(), page.getComponent().getClassName());
        assertEquals("103", page.getStringExtra("uid"));
        assertTrue(welcome.isFinishing());
    }
}
