// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): the WebView side of a session;
// the session tells it what to load, the page's client reports readiness, page end and resource requests.
package com.tencent.sonic.sdk;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public abstract class SonicSessionClient {
    protected WebView mWebView;
    protected WebViewClient mWebViewClient;
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** The WebView is ready: the session loads the kept page, or the URL. */
    public boolean clientReady() {
        return session != null && session.onClientReady();
    }

    public void pageFinish(String url) {
        if (session != null) {
            session.onPageFinished(url);
        }
    }

    /** A response for the WebView's request from the cache, or null to let it fetch. */
    public Object requestResource(String url) {
        return session != null ? session.onRequestResource(url) : null;
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                                      String historyUrl, HashMap<String, String> headers);
}
