/*
 * Runs two sign-in attempts on one OverseaUserLoginActivity: first a wrong password, then the
 * right one, so it also shows that a failed attempt does not block a retry. Messages from the page
 * come out as toasts once overlays are allowed, and the test reads them from the toast's view.
 * tearDown cancels every pending Tip so that none carries over into the next test.
 */
package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.fentafen.me.MeScreens.await;

import android.widget.EditText;
import android.widget.TextView;

import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.OverseaUserLoginActivity;
import com.fentafen.testsupport.TestServer;
import com.pelteno.view.toast.Tip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;


/**
 * Email and password sign-in on OverseaUserLoginActivity against the API server replacement: a
 * wrong password shows the server's message and leaves the user signed out; the seeded password
 * ("letmein1") signs the user in and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseaLoginTest {

    @Before
    public void setUp() {
        // Done before the activity is built, so its requests go to the test server.
        TestServer.pointApp();
        // Starts signed out, so the later isLogin and user id checks reflect only this test's
        // logins.
        PvUserInfo.getInstance().forceClearInfo();
        ShadowSettings.setCanDrawOverlays(true); // the page's Tip messages go out as toasts
    }

    @After
    public void tearDown() {
        Tip.cancelAll();
    }

    @Test
    public void emailAndPasswordSignTheUserIn() throws Exception {
        OverseaUserLoginActivity activity = Robolectric.buildActivity(OverseaUserLoginActivity.class).setup().get();
        // Runs the work the page posts while starting, before the fields are typed into.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.id_account_edittext)).setText("bruno@mail.example");
        ((EditText) activity.findViewById(R.id.id_password_edittext)).setText("letmein");
        activity.findViewById(R.id.id_btn_login).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong email or password",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(PvUserInfo.getInstance().isLogin());

        ((EditText) activity.findViewById(R.id.id_password_edittext)).setText("letmein1");
        activity.findViewById(R.id.id_btn_login).performClick();
        await(activity::isFinishing);
        // The seeded email belongs to user "102"; the token must be the one the server issued for
        // it.
        assertEquals("102", PvUserInfo.getInstance().getUserId());
        assertEquals(TestServer.server().tokenOf("102"), PvUserInfo.getInstance().getToken());
    }
}
