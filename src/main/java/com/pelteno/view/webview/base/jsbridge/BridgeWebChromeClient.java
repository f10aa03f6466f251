package com.pelteno.view.webview.base.jsbridge;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelteno.view.webview.base.WebViewDebugConfig;

/**
 * Logs each callback when debugging is on, then forwards it to the wrapped client; without one, it
 * falls back to base behaviour.
 */
public class BridgeWebChromeClient extends WebChromeClient {
    private final static String TAG = "BridgeWebChromeClient";
    private WebChromeClient mWebChromeClientProxy;

    public BridgeWebChromeClient(WebChromeClient webChromeClient) {
        mWebChromeClientProxy = webChromeClient;
    }

    /**
     * Passing null is allowed and turns forwarding off.
     */
    public void setWebChromeClientProxy(WebChromeClient webChromeClient) {
        mWebChromeClientProxy = webChromeClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (WebViewDebugConfig.isDebug())
            WebViewDebugConfig.d(TAG, "onProgressChanged=" + newProgress);
        if (mWebChromeClientProxy == null)
            return;
        mWebChromeClientProxy.onProgressChanged(view, newProgress);
    }


    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (WebViewDebugConfig.isDebug())
            WebViewDebugConfig.d(TAG, String.format("msg=%s,lineNumber=%d,sourceID=%s", message, lineNumber, sourceID));
        try {
            if (mWebChromeClientProxy != null) {
                mWebChromeClientProxy.onConsoleMessage(message, lineNumber, sourceID);
                return;
            }
        } catch (Throwable e) {
            WebViewDebugConfig.e(TAG, "onConsoleMessage==err=" + e.toString());
        }
        // Reached only when no proxy is set or the proxy threw, so the base handler still runs.
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (WebViewDebugConfig.isDebug())
            WebViewDebugConfig.d(TAG, String.format("msg=%s,lineNumber=%d,sourceID=%s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
        // The proxy's result decides whether the message counts as handled.
        try {
            if (mWebChromeClientProxy != null) {
                return mWebChromeClientProxy.onConsoleMessage(consoleMessage);
            }
        } catch (Throwable e) {
            WebViewDebugConfig.e(TAG, "onConsoleMessage==err2=" + e.toString());
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
