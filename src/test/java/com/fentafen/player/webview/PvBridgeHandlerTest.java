/*
 * Registers a PvBridgeHandler under four method names on a BridgeWebView, each bound to one
 * Handler on the main looper, and then calls handlers directly as a page would. call() clears the
 * message log, invokes a handler with a reply callback, drains the looper, and checks for exactly
 * one message whose what is the method name's hashCode and a reply JSON with code 200. The
 * public-params test calls its handler by hand instead, because that method posts nothing to the
 * page.
 */
package com.fentafen.player.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 pages' JS bridge as the web screens register it: each method reaches the page's handler
 * as a message keyed by the method name, with what the page sent made usable (the login source,
 * a share built from the page's share data, the URL to open); the public-params query is answered
 * at once with the app's common parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class PvBridgeHandlerTest {

    /**
     * Holds copies of the page handler's messages; Message.obtain(msg) is needed because the
     * looper recycles the original after handleMessage returns.
     */
    private final List<Message> received = new ArrayList<>();
    private BridgeWebView webView;

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication()); // as ApplicationInit does
        // This user id comes back as _uid in the public params.
        PvUserInfo.getInstance().setUserId("101");
        Handler pageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        // Each handler is given its own method name, and the message's what is that name's
        // hashCode.
        for (String name : new String[]{"getNativePublicParams", "callLoginModule", "callSharePanel", "setJumpUrl"}) {
            webView.registerHandler(name, new PvBridgeHandler(pageHandler, name));
        }
    }

    private Message call(String name, String data, String[] reply) throws Exception {
        received.clear();
        // The reply callback writes into the caller's one-element array, so the caller can read
        // the answer after this returns.
        webView.getHandler(name).handle(data, r -> reply[0] = r);
        // Handlers post to the page's Handler, so the looper must idle before the message lands in
        // received.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // For example, callLoginModule arrives with what equal to "callLoginModule".hashCode().
        assertEquals(name.hashCode(), received.get(0).what);
        assertEquals(200, new JSONObject(reply[0]).optInt("code"));
        return received.get(0);
    }

    @Test
    public void loginAndShareCallsReachThePageAsActions() throws Exception {
        String[] reply = new String[1];
        Message login = call("callLoginModule", "h5_gold", reply);
        // The login source string is passed through unchanged as the message object.
        assertEquals("h5_gold", login.obj);

        Message share = call("callSharePanel",
                "{\"title\":\"Gold\",\"desc\":\"Earn gold\",\"webUrl\":\"https://h5.example/gold\",\"imgUrl\":\"\"}", reply);
        // The share JSON is turned into a ShareBean before it reaches the page, with title mapped
        // to shareTitle and webUrl to shareWebUrl.
        ShareBean bean = (ShareBean) share.obj;
        assertEquals("Gold", bean.shareTitle);
        assertEquals("https://h5.example/gold", bean.shareWebUrl);

        Message jump = call("setJumpUrl", "{\"url\":\"osea://app/v?vid=1001\"}", reply);
        // setJumpUrl unwraps the url field, so obj is the bare URL string.
        assertEquals("osea://app/v?vid=1001", jump.obj);
    }

    @Test
    public void publicParamsAreAnsweredWithoutReachingThePage() throws Exception {
        String[] reply = new String[1];
        webView.getHandler("getNativePublicParams").handle("", r -> reply[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        // No message reaches the page for this method; the answer comes only through the reply.
        assertTrue(received.isEmpty());
        JSONObject json = new JSONObject(reply[0]);
        assertEquals(200, json.getInt("code"));
        // _pName carries the app's package name.
        assertEquals("101", json.getJSONObject("data").getString("_uid"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), json.getJSONObject("data").getString("_pName"));
    }
}
