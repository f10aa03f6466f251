/*
 * The WebView sees this object, and each callback is passed on to whichever delegate is set at the
 * time of the call. The delegate may be null and may be replaced at any time, so every method
 * reads the field again on each call instead of keeping a copy. With no delegate, title and
 * custom-view callbacks do nothing, and progress is only logged. The two console callbacks also
 * catch any Throwable the delegate throws, log it, and then fall back to the base handler.
 */
package com.pelteno.view.webview.base.jsbridge;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelteno.view.webview.base.WebViewDebugConfig;

/**
 * Forwards progress, console, title, JS dialog, window, full-screen video, permission and file chooser
 * callbacks to the wrapped client (logging progress and console messages when debugging is on);
 * without one, it falls back to base behaviour.
 */
public class BridgeWebChromeClient extends WebChromeClient {
    /**
     * Log tag for both debug and error output.
     */
    private final static String TAG = "BridgeWebChromeClient";
    /**
     * Not final so the setter can replace it; a null value selects the fallback path in every
     * override.
     */
    private WebChromeClient mWebChromeClientProxy;

    /**
     * A null argument is accepted; a delegate can be attached later through the setter.
     */
    public BridgeWebChromeClient(WebChromeClient webChromeClient) {
        mWebChromeClientProxy = webChromeClient;
    }

    public void setWebChromeClientProxy(WebChromeClient webChromeClient) {
        mWebChromeClientProxy = webChromeClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Logging runs before the null check, so progress is logged even when no delegate is set.
        if (WebViewDebugConfig.isDebug())
            WebViewDebugConfig.d(TAG, "onProgressChanged=" + newProgress);
        if (mWebChromeClientProxy == null)
            return;
        mWebChromeClientProxy.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The base method is not called, so without a delegate the title is ignored.
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Without a delegate the callback is never invoked, so a full-screen request goes
        // unanswered here.
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // If the delegate returns true, it is expected to send resultMsg with the new WebView; the
        // base class returns false and so refuses the window.
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A true result means the delegate will confirm or cancel the JsResult itself; false lets
        // the WebView show its default dialog.
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onJsAlert(view, url, message, result)
                : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onJsConfirm(view, url, message, result)
                : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onJsPrompt(view, url, message, defaultValue, result)
                : super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The base implementation denies the request, so without a delegate the page gets no
        // permission.
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onPermissionRequest(request);
        else
            super.onPermissionRequest(request);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // If the delegate returns true, it must later call filePathCallback, even with null, or
        // the chooser cannot be opened again.
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }


    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (WebViewDebugConfig.isDebug())
            WebViewDebugConfig.d(TAG, String.format("msg=%s,lineNumber=%d,sourceID=%s", message, lineNumber, sourceID));
        // Catching the delegate's errors keeps them from reaching the WebView's callback.
        try {
            if (mWebChromeClientProxy != null) {
                mWebChromeClientProxy.onConsoleMessage(message, lineNumber, sourceID);
                // Returning here skips the base call, so a handled message is not processed twice.
                return;
            }
        } catch (Throwable e) {
            WebViewDebugConfig.e(TAG, "onConsoleMessage==err=" + e.toString());
        }
        // Reached both when there is no delegate and when the delegate threw.
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // consoleMessage is dereferenced without a null check before any delegate is consulted.
        if (WebViewDebugConfig.isDebug())
            WebViewDebugConfig.d(TAG, String.format("msg=%s,lineNumber=%d,sourceID=%s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
        try {
            if (mWebChromeClientProxy != null) {
                return mWebChromeClientProxy.onConsoleMessage(consoleMessage);
            }
        } catch (Throwable e) {
            WebViewDebugConfig.e(TAG, "onConsoleMessage==err2=" + e.toString());
        }
        // Reached when there is no delegate or the delegate threw, so the base result replaces the
        // delegate's.
        return super.onConsoleMessage(consoleMessage);
    }
}
