/*
 * Drives the bridge client that BridgeWebView installs by calling its callbacks directly, the way
 * a page's navigations would. Native's answers are read back from the shadow's last loaded
 * javascript: URL and parsed into JSON. The tests cover handler calls whose replies wait until the
 * page has finished, numbered callback ids, apostrophes, unknown handlers, URL and chrome routing
 * to the page's own clients, and SSL errors. tearDown puts back the static SSL setting that one
 * test switches off.
 */
package com.pelteno.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelteno.view.webview.base.WebViewDebugConfig;
import com.pelteno.view.webview.base.jsbridge.BridgeHandler;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.pelteno.view.webview.base.jsbridge.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JS bridge of BridgeWebView as a page drives it: the page's yy:// navigations, the queue it hands
 * back, the replies and calls native sends with javascript: URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private static final String FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    private Activity activity;
    private BridgeWebView web;
    private WebViewClient bridgeClient;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new BridgeWebView(activity);
        // This is the client BridgeWebView set on itself at construction. Tests that later call
        // setWebViewClient still send URLs through it to check how it forwards them.
        bridgeClient = shadowOf(web).getWebViewClient();
    }

    @After
    public void tearDown() {
        // ignoreSslError is static, so it is set back to true, the state the SSL test expects at
        // its start.
        WebViewDebugConfig.ignoreSslError(true);
    }

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page says it has messages, native fetches the queue, the page hands it back. */
    private void pageSends(JSONArray queue) throws Exception {
        // First half of the handshake: the signal must be consumed, and native must answer with
        // the fetch-queue call.
        assertTrue(bridgeClient.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/"));
        assertEquals(FETCH_QUEUE, lastUrl());
        assertTrue(bridgeClient.shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8")));
    }

    /** The message native sent with its last javascript:WebViewJavascriptBridge._handleMessageFromNative('...'). */
    private JSONObject lastMessageToPage() throws Exception {
        // The pattern must match the whole URL. The part between the quotes is then unescaped
        // before parsing.
        Matcher m = Pattern.compile("^javascript:WebViewJavascriptBridge\\._handleMessageFromNative\\('(.*)'\\);$").matcher(lastUrl());
        assertTrue(lastUrl(), m.matches());
        return new JSONObject(jsStringValue(m.group(1)));
    }

    /**
     * What the page's JS sees of a '...' literal: each backslash escape stands for the character after it,
     * and a bare ' would end the literal early.
     */
    private static String jsStringValue(String literal) {
        StringBuilder sb = new StringBuilder();
        // Example: the literal Ann O\'Neil reaches the backslash, takes the following ' as the
        // character, and yields Ann O'Neil. A bare ' fails the assertion, and a lone trailing
        // backslash is kept as is.
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            assertFalse(literal, c == '\'');
            if (c == '\\' && i + 1 < literal.length()) {
                c = literal.charAt(++i);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    @Test
    public void pageCallsRegisteredHandlerAndGetsItsReplyOnceThePageHasLoaded() throws Exception {
        final List<String> received = new ArrayList<>();
        // The handler records the data and replies at once. It returns no callback of its own.
        web.registerHandler("getUser", new BridgeHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                received.add(data);
                function.onCallBack("{\"name\":\"ann\"}");
            }

            @Override
            public ResponseCallback getCallback() {
                return null;
            }
        });

        // This is one page call with handlerName, data and the page's callbackId cb_1.
        pageSends(new JSONArray().put(new JSONObject().put("handlerName", "getUser").put("data", "id=7").put("callbackId", "cb_1")));

        assertEquals(1, received.size());
        assertEquals("id=7", received.get(0));
        // Before the page finished loading the reply waits in the start-up queue.
        assertEquals(1, web.getStartupMessage().size());
        // Finishing the page flushes the held reply, after which the start-up queue is null rather
        // than empty.
        bridgeClient.onPageFinished(web, "http://127.0.0.1/page.html");
        assertNull(web.getStartupMessage());
        JSONObject reply = lastMessageToPage();
        // The reply echoes the page's callbackId as responseId, and responseData holds the
        // handler's JSON as a string.
        assertEquals("cb_1", reply.getString("responseId"));
        assertEquals("ann", new JSONObject(reply.getString("responseData")).getString("name"));
    }

    @Test
    public void nativeCallToPageGetsItsOwnCallbackIdAndTheReplyReachesThatCallbackOnce() throws Exception {
        bridgeClient.onPageFinished(web, "http://127.0.0.1/page.html");
        final List<String> replies = new ArrayList<>();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onCallBack(String data) {
                replies.add(data);
            }
        };
        // Both calls pass the same callback but get different ids: the counter after JAVA_CB_
        // rises from 1 to 2. Only the prefix is checked.
        web.sendToHandler("setFont", BridgeWebView.ResponseBuilder.build(200, null), callback);
        JSONObject first = lastMessageToPage();
        web.sendToHandler("setFont", null, callback);
        JSONObject second = lastMessageToPage();
        assertEquals("setFont", first.getString("handlerName"));
        // ResponseBuilder.build(200, null) gives data whose JSON has code 200.
        assertEquals(200, new JSONObject(first.getString("data")).getInt("code"));
        assertTrue(first.getString("callbackId").startsWith("JAVA_CB_1_"));
        assertTrue(second.getString("callbackId").startsWith("JAVA_CB_2_"));

        // The page answers only the first id, and it sends that answer twice.
        JSONArray answer = new JSONArray().put(new JSONObject().put("responseId", first.getString("callbackId")).put("responseData", "done"));
        pageSends(answer);
        pageSends(answer);
        // One reply after two identical answers means the callback is dropped once its first reply
        // arrives.
        assertEquals(1, replies.size());
        assertEquals("done", replies.get(0));
    }

    @Test
    public void messageWithAnApostropheReachesThePageWhole() throws Exception {
        bridgeClient.onPageFinished(web, "http://127.0.0.1/page.html");
        // The apostrophe in the data must arrive escaped inside the quoted literal, or
        // jsStringValue fails.
        web.sendToHandler("showUser", "{\"name\":\"Ann O'Neil\"}", null);
        JSONObject message = lastMessageToPage();
        assertEquals("showUser", message.getString("handlerName"));
        assertEquals("Ann O'Neil", new JSONObject(message.getString("data")).getString("name"));
    }

    @Test
    public void callToUnknownHandlerAnswersNotExist() throws Exception {
        bridgeClient.onPageFinished(web, "http://127.0.0.1/page.html");
        // The call has no data key and names a handler that was never registered.
        pageSends(new JSONArray().put(new JSONObject().put("handlerName", "nope").put("callbackId", "cb_9")));
        JSONObject reply = lastMessageToPage();
        assertEquals("cb_9", reply.getString("responseId"));
        assertEquals(BridgeWebView.CODE_NOT_EXIST, new JSONObject(reply.getString("responseData")).getInt("code"));
    }

    @Test
    public void onlyNonBridgeUrlsReachThePagesOwnClient() {
        final List<String> seen = new ArrayList<>();
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                seen.add(url);
                return url.startsWith("osea://");
            }
        });
        assertTrue(bridgeClient.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/"));
        assertTrue(bridgeClient.shouldOverrideUrlLoading(web, "osea://open/v?vid=3"));
        // http is forwarded, the page's client returns false, and the bridge passes that false on.
        assertFalse(bridgeClient.shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html"));
        assertEquals(2, seen.size());
        assertEquals("osea://open/v?vid=3", seen.get(0));
    }

    @Test
    public void pagesOwnChromeClientGetsThePageTitleAndDialogs() {
        final List<String> seen = new ArrayList<>();
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                seen.add(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return seen.add(message);
            }
        });
        // chrome is the client actually installed on the view. Both the title and the alert have
        // to reach the page's client through it.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "Gold");
        // The alert handler returns seen.add's result, which is true, and a null JsResult is
        // passed.
        assertTrue(chrome.onJsAlert(web, "http://127.0.0.1/page.html", "Saved", null));
        assertEquals("[Gold, Saved]", seen.toString());
    }

    @Test
    public void badCertificatePassesSilentlyByDefaultAndAsksTheUserWhenSslChecksAreOn() {
        RecordingSslHandler silent = new RecordingSslHandler();
        // With the default setting, the handler proceeds and no dialog is created.
        bridgeClient.onReceivedSslError(web, silent, sslError());
        assertEquals("proceed", silent.result);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With checks on, a dialog appears, and the handler stays untouched until a button is
        // pressed.
        WebViewDebugConfig.ignoreSslError(false);
        RecordingSslHandler asked = new RecordingSslHandler();
        bridgeClient.onReceivedSslError(web, asked, sslError());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(asked.result);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's effect is delivered through the main looper, so it is idled before the
        // handler is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", asked.result);
    }

    private static SslError sslError() {
        // This is an untrusted-certificate error for the local address, built fresh for each call.
        return new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("127.0.0.1", "test", "2020-01-01", "2030-01-01"), "https://127.0.0.1/");
    }

    /**
     * Records the last decision the client made: proceed, cancel, or null when none yet.
     */
    private static class RecordingSslHandler extends SslErrorHandler {
        String result;

        @Override
        public void proceed() {
            result = "proceed";
        }

        @Override
        public void cancel() {
            result = "cancel";
        }
    }
}
