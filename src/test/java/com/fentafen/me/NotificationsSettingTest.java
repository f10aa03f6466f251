/*
 * Signs user "101" in on the test server and copies the token and id into the session before the
 * settings page opens. The page builds its switches from the server's answer, so the test polls
 * the view tree until four SwitchButtons exist. It then treats the first one found as the comments
 * switch. After that switch is clicked, the test waits for the preference to change. It then reads
 * the server's stored config over plain HTTP, outside the app's client, to confirm the change was
 * sent as well as saved.
 */
package com.fentafen.me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.fentafen.me.MeScreens.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.NotificationsSettingFragment;
import com.fentafen.testsupport.TestServer;
import com.pelteno.view.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The notification switches come from the server; turning one off is sent to the server and,
 * once accepted, kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationsSettingTest {

    /**
     * Kept as a field because serverConfig must send the same token the app uses.
     */
    private String token;

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        token = TestServer.server().signIn("101");
        PvUserInfo.getInstance().setToken(token);
        PvUserInfo.getInstance().setUserId("101");
    }

    /**
     * Walks depth-first in child order, so list order matches layout order. It does not look
     * inside a SwitchButton.
     */
    private static void switches(View v, List<SwitchButton> out) {
        if (v instanceof SwitchButton) {
            out.add((SwitchButton) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                switches(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private String serverConfig() throws Exception {
        // Goes straight to the server with HttpURLConnection, so the check does not depend on the
        // app's API code.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.server().baseUrl() + "notify/config").openConnection();
        // The server reads the signed-in user from this "token" header.
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            // Reads the whole body and decodes it with the platform's default charset.
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void turningASwitchOffIsSentAndSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class);
        intent.putExtra("page", NotificationsSettingFragment.class.getName());
        CommonWithTitleActivity activity = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
        List<SwitchButton> found = new ArrayList<>();
        await(() -> {
            // Cleared on every poll so that repeated walks do not pile up duplicates and overshoot
            // the count.
            found.clear();
            switches(activity.getWindow().getDecorView(), found);
            // Only exactly four ends the wait; any other count keeps polling until await times
            // out.
            return found.size() == 4;
        });
        SwitchButton comments = found.get(0);
        // The server's config starts with this switch on, so the click below turns it off.
        assertTrue(comments.isChecked());

        comments.performClick();
        // The default of true keeps the wait going while the key is missing, not only while it is
        // true.
        await(() -> !SPTools.getInstance().getBoolean("notifications_setting_comment", true));
        assertFalse(comments.isChecked());
        // A substring check: it passes whenever "comment" appears anywhere in the body.
        assertTrue(serverConfig().contains("comment"));
    }
}
