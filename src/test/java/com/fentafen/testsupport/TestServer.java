package com.fentafen.testsupport;

import com.fentafen.apiserver.ApiServer;
import com.fentafen.commonbusiness.FlavorHelper;
import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.engineermode.EngineerCache;

import java.io.IOException;

/**
 * The stand-in API server (stubs/server) for tests: started once per JVM on a free port of
 * 127.0.0.1 (system property api.server.port chooses another), with the seed data of
 * stubs/server/data/seed.json (users 101..106 with password letmein1, videos 1001..1032, groups 100000201..100000204 ...).
 *
 * <pre>
 * &#64;Before public void setUp() { TestServer.pointApp(); }   // after the Application started
 * TestServer.lastCode("13800000001");        // the sign-in code last sent to a phone or email
 * String token = TestServer.server().signIn("101"); // a session for a seeded user, then
 * PvUserInfo.getInstance().setToken(token); PvUserInfo.getInstance().setUserId("101");
 * </pre>
 * Replies go out on Rx io threads and come back on the main looper: idle it
 * (shadowOf(getMainLooper()).idle()) until the result shows.
 */
public final class TestServer {

    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Points the app's base URLs at the server: the flavor's server URL, the API base URL and the
     * data domain the editor and upload take their host from.
     */
    public static void pointApp() {
        String url = server().baseUrl();
        FlavorHelper.getInstance().mServerURL = url.substring(0, url.length() - 1);
        ApiClientCreator.SERVER_BASE_URL = url;
        EngineerCache.setDataDomain(url.substring(0, url.length() - 1));
    }

    public static String lastCode(String account) {
        return server().lastCode(account);
    }
}
