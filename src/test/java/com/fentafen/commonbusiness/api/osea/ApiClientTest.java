/*
 * The base-URL state these tests drive is static: SERVER_BASE_URL, FlavorHelper's mServerURL and
 * the dynamic switches, so tearDown resets SERVER_BASE_URL after each test. TestServer.pointApp
 * aims the app at a local test server. The later tests send real requests through the ApiService
 * that ApiClient hands out, unwrapping replies with RxHelp or RxSchedulers. They set the
 * PvUserInfo token to sign in and set it back to an empty string at the end.
 */
package com.fentafen.commonbusiness.api.osea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentafen.commonbusiness.FlavorHelper;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.ApiException;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.model.TopicGroupWrapper;
import com.fentafen.commonbusiness.model.TopicOperationBean;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.v1.DevEnv;
import com.fentafen.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The base URL: the server config's or an engineer switch's URL first, then the flavor's; the
 * services follow it when it changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    @Before
    public void setUp() {
        // the session store behind the token header; ApplicationInit sets it first thing
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // A value left here by one test would change the URL that the next test's ApiClient builds
        // its services for.
        ApiClientCreator.SERVER_BASE_URL = null;
    }

    @Test
    public void baseUrlFollowsTheSwitches() {
        // With SERVER_BASE_URL null, getServerURL falls back to the flavor's URL; the expected
        // values show that a trailing slash is appended.
        ApiClientCreator.SERVER_BASE_URL = null;
        FlavorHelper.getInstance().mServerURL = "http://flavor.example";
        assertEquals("http://flavor.example/", ApiClientCreator.getServerURL());

        // A true switch puts the given URL before the flavor's. Switching back with false and the
        // release constant returns to the flavor's URL, not to the release constant itself.
        ApiClientCreator.dynamicSwitchBaseUrl(true, "http://test.example");
        assertEquals("http://test.example/", ApiClientCreator.getServerURL());
        ApiClientCreator.dynamicSwitchBaseUrl(false, ApiClientCreator.BASE_URL_FOR_DATA_RELEASE);
        assertEquals("http://flavor.example/", ApiClientCreator.getServerURL());

        // The DevEnv overload takes its oseaapi field as the new base URL.
        DevEnv env = new DevEnv();
        env.oseaapi = "http://dev.example";
        ApiClientCreator.dynamicSwitchBaseUrl(env);
        assertEquals("http://dev.example/", ApiClientCreator.getServerURL());
    }

    @Test
    public void servicesAreRebuiltForANewBaseUrl() {
        // This is an address other than the test server's, so that pointApp below really changes
        // the base URL.
        ApiClientCreator.SERVER_BASE_URL = "http://127.0.0.1:9/";
        ApiService before = ApiClient.getInstance().getApiService();

        TestServer.pointApp();
        ApiService after = ApiClient.getInstance().getApiService();
        // The service must be a new object once the base URL changed, not one cached for the old
        // address.
        assertNotSame(before, after);

        // blockingFirst waits for the reply, which proves the rebuilt service reaches the test
        // server. The server gives its api address without the trailing slash, hence the appended
        // one.
        GlobalBean config = after.getGlobalConfig(new HashMap<String, String>())
                .compose(RxSchedulers.<GlobalBean>handleResult())
                .blockingFirst();
        assertEquals(TestServer.server().baseUrl(), config.getApi() + "/");
        assertTrue(config.getTabList().size() > 0);
    }

    @Test
    public void signedInRequestsCarryTheSession() {
        TestServer.pointApp();
        ApiService api = ApiClient.getInstance().getApiService();
        PvUserInfo.getInstance().setToken("");
        // awaitDone bounds the wait at ten seconds. The error must be exactly ApiException, not a
        // subclass, and must carry the server's code.
        Throwable anonymous = api.getUserInfo(new HashMap<String, Object>())
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable())
                .test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
        assertSame(ApiException.class, anonymous.getClass());
        assertEquals("-4000", ((ApiException) anonymous).getCode());

        // Login takes two requests: sendLoginCode makes the test server issue a code, and
        // TestServer.lastCode reads it back for the same account to put into the login parameters.
        api.sendLoginCode("13800000002", "", "20").blockingFirst();
        HashMap<String, String> login = new HashMap<>();
        login.put("source", "20");
        login.put("account", "13800000002");
        login.put("code", TestServer.lastCode("13800000002"));
        MineDataWrapper signedIn = api.getLoginInfoByThirdWay(login)
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable())
                .blockingFirst();
        // The next request is expected to carry this token and return user 102's info.
        PvUserInfo.getInstance().setToken(signedIn.getToken());

        MineDataWrapper mine = api.getUserInfo(new HashMap<String, Object>())
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable())
                .blockingFirst();
        assertEquals("102", mine.getInfo().getUserBasic().getUserId());
        PvUserInfo.getInstance().setToken("");
    }

    @Test
    public void nestedJsonObjectsReachTheServerAsObjects() throws Exception {
        TestServer.pointApp();
        // The test server's signIn returns a token for user 103 directly, without the code
        // exchange.
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("103"));
        JSONObject basic = new JSONObject();
        basic.put("title", "Kites");
        basic.put("content", "Flying kites");
        JSONObject body = new JSONObject();
        body.put("basic", basic);
        Map<String, Object> create = new HashMap<>();
        // The JSONObject goes into the map as a value. The search below is what shows that the
        // server stored the nested title and content.
        create.put("jsonObject", body);
        // execute() runs the call synchronously on this thread. body() gives the parsed envelope,
        // whose mediaId is later compared with the search hit.
        ServerDataResult<TopicOperationBean> created = ApiClient.getInstance().getApiService().createTopicGroup(create).execute().body();
        assertEquals("0", created.getCode());

        Map<String, Object> search = new HashMap<>();
        search.put("keyword", "kites");
        TopicGroupWrapper found = ApiClient.getInstance().getApiService().getSearchResultForTopicGroup(search).execute().body();
        assertEquals(1, found.getData().size());
        assertEquals(created.getData().getMediaId(), found.getData().get(0).getMediaId());
        PvUserInfo.getInstance().setToken("");
    }
}
