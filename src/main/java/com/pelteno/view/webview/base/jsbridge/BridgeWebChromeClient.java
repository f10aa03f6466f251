package com.pelteno.view.webview.base.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelteno.view.webview.base.WebViewDebugConfig;

/**
 * Forwards each callback to the wrapped client (logging progress and console messages when debugging
 * is on); without one, it falls back to base behaviour.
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
    public void onReceivedTitle(WebView view, String title) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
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
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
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
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onJsBeforeUnload(view, url, message, result)
                : super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onPermissionRequest(request);
        else
            super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.onPermissionRequestCanceled(request);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mWebChromeClientProxy != null)
            mWebChromeClientProxy.getVisitedHistory(callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mWebChromeClientProxy != null ? mWebChromeClientProxy.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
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
