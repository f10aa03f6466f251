/*
 * Connects a Sonic session to a WebView. The SDK calls these methods to show a page, and they
 * forward to the WebView that bindWebView stores in the inherited mWebView field. bindWebView must
 * run before the session loads anything; WebCacheEngine.loadUrl does this before it calls
 * clientReady.
 */
package com.pelteno.view.webview.cache;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

class SonicSessionClientImpl extends SonicSessionClient {
    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType,
                                    String encoding, String historyUrl) {
        Log.e("SonicSdk", "loadDataWithBaseUrl1");
        if(!TextUtils.isEmpty(data) && data.startsWith("file://")){
            mWebView.loadUrl(data);
        }else {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType,
                                             String encoding, String historyUrl, HashMap<String, String> headers) {
        // The headers are dropped, and loading goes through the same path as the method above.
        loadDataWithBaseUrl(baseUrl, data, mimeType,encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        Log.e("SonicSdk", "loadUrl:" + url);
        mWebView.loadUrl(url);
    }

    public void bindWebView(WebView webView, WebViewClient client) {
        this.mWebView = webView;
        this.mWebViewClient = client;
    }

    public void destroy() {
    }
}
