/*
 * Checks that a signed-in session survives the loss of in-memory state, and that clearing it also
 * clears what is stored. Each run starts from a dropped PvUserInfo singleton. It signs in against
 * the test server, fetches the profile through the API client and stores token, id and profile. It
 * then drops the singleton again and reads everything back through UserManager.
 */
package com.fentafen.commonbusiness.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in session (token, user id, profile) outlives the process; signing out ends it for
 * the next start too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionRestartTest {

    @Before
    public void setUp() throws Exception {
        // Set before restart, so the PvUserInfo built afterwards works against this test's
        // application and server address.
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        restart();
    }

    /** A new process: the in-memory session is gone, only what was stored remains. */
    private static void restart() throws Exception {
        // Sets the static field named instance to null through reflection, so the next getInstance
        // call builds a new object; the assertions after each call check that the new object
        // reloads what was stored.
        Field instance = PvUserInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void sessionIsKeptAcrossRestartsUntilSignOut() throws Exception {
        String token = TestServer.server().signIn("101");
        PvUserInfo.getInstance().setToken(token);
        PvUserInfo.getInstance().setUserId("101");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "101");
        // Blocks for the first item; the compose step unwraps the server data, and that profile is
        // both stored and compared after the restart.
        MineDataWrapper mine = ApiClient.getInstance().getApiService().getUserInfo(params)
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable())
                .blockingFirst();
        PvUserInfo.getInstance().setInfo(mine.getInfo());

        restart();

        // Read through UserManager rather than PvUserInfo, so the restored session is checked from
        // the other accessor.
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(UserManager.getInstance().isAvailable());
        assertEquals(token, UserManager.getInstance().getToken());
        assertEquals("101", UserManager.getInstance().getUserId());
        assertEquals(mine.getInfo().getUserBasic().getUserName(),
                UserManager.getInstance().getUserInfo().getUserBasic().getUserName());

        // The restart after forceClearInfo shows the clearing reached storage: the token then
        // reads back as an empty string, not null.
        PvUserInfo.getInstance().forceClearInfo();
        restart();

        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", UserManager.getInstance().getToken());
    }
}
