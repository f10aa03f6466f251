package com.pelteno.view.webview.base.jsbridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelteno.view.webview.base.WebViewDebugConfig;
import com.pelteno.view.webview.cache.WebCacheEngine;
import com.fentafen.commonview.R;

import java.net.URLDecoder;

public class BridgeWebViewClient  extends WebViewClient {

    private static final String TAG = "BridgeWebViewClient";
    /**
     * Optional delegate; when null, callbacks fall back to the base WebViewClient or return false.
     */
    private WebViewClient mWebViewClientProxy;
    /**
     * Overwritten from the bridge view on every onPageStarted, so a value given through
     * setWebCacheEngine lasts only until the next page starts.
     */
    private WebCacheEngine mWebCacheEngine = null;
    private BridgeWebView mBridgeWebView;

    public BridgeWebViewClient(BridgeWebView view, WebViewClient webViewClient) {
        mBridgeWebView = view;
        mWebViewClientProxy = webViewClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "shouldOverrideUrlLoading=" + url);
        }
        String decodedUrl = url;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
        }

        if (decodedUrl.startsWith("yy://return/")) { // 如果是返回数据
            mBridgeWebView.handleResponse(decodedUrl);
            return true;
        } else if (decodedUrl.startsWith("yy://")) {
            mBridgeWebView.fetchQueueFromJs();
            return true;
        } else {
            if (null != mWebViewClientProxy) {
                // The delegate receives the original, undecoded url rather than decodedUrl.
                return mWebViewClientProxy.shouldOverrideUrlLoading(view, url);
            } else {
                return false;
            }
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "shouldOverrideUrlLoading=" + request.getUrl());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            String decodedUrl = url;
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (decodedUrl.startsWith("yy://return/")) { // 如果是返回数据
                mBridgeWebView.handleResponse(decodedUrl);
                return true;
            } else if (decodedUrl.startsWith("yy://")) {
                mBridgeWebView.fetchQueueFromJs();
                return true;
            } else {
                if (null != mWebViewClientProxy) {
                    return mWebViewClientProxy.shouldOverrideUrlLoading(view, request);
                } else {
                    return false;
                }
            }
        } else {
            if (null != mWebViewClientProxy) {
                return mWebViewClientProxy.shouldOverrideUrlLoading(view, request);
            } else {
                return false;
            }
        }
    }


    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "onReceivedSslError=" + error);
        }

        // The dialog path leaves the handler pending until the user taps a button: OK proceeds
        // with the load, Cancel aborts it.
        if (view != null && view.getContext() != null && !WebViewDebugConfig.ignoreSslError()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(R.string.osea_webview_error_ssl_cert_invalid);
            builder.setPositiveButton(view.getContext().getResources().getString(R.string.osea_webview_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(view.getContext().getResources().getString(R.string.osea_webview_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        } else if (WebViewDebugConfig.ignoreSslError()) {
            // 在框架内忽略ssl校验
            handler.proceed();
        } else {
            // no dialog can be shown to ask the user, so the invalid certificate is rejected
            handler.cancel();
        }
    }

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, final String failingUrl) {

        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "onReceivedError=" + failingUrl);
            WebViewDebugConfig.d(TAG, "onReceivedError errorCode=" + errorCode);
            WebViewDebugConfig.d(TAG, "onReceivedError description=" + description);
        }

        // When a delegate is present the base implementation is not called, so the delegate fully
        // owns error handling.
        if (null != mWebViewClientProxy) {
            mWebViewClientProxy.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (null != mWebViewClientProxy) {
            mWebViewClientProxy.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // The engine is rebuilt only when one already exists and the starting URL differs from the
        // bridge view's current load URL. TextUtils.equals treats two nulls as equal, so a
        // repeated start of the same URL keeps the existing engine.
        if (mWebCacheEngine != null &&  mBridgeWebView != null && !TextUtils.equals(url, mBridgeWebView.getCurrentLoadUrl())) {
            mBridgeWebView.reinitWebCacheEngine(mBridgeWebView.getContext().getApplicationContext(), url, true, false, null, null);
            mWebCacheEngine = mBridgeWebView.getWebCacheEngine();
            if (mWebCacheEngine != null) {
                // Page caching is switched on only if the rebuild actually produced an engine.
                mBridgeWebView.enablePageCache(true);
            }
        }

        // Re-read unconditionally so the field always mirrors the bridge view's engine, including
        // null, before any request interception for this page.
        mWebCacheEngine = mBridgeWebView.getWebCacheEngine();

        if (null != mWebViewClientProxy) {
            mWebViewClientProxy.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "onPageFinished=" + url);
        }
        // Messages queued before the page was ready are sent once the page finishes. The list is
        // then set to null, so later onPageFinished calls, for example after a reload, do not
        // resend them.
        if (mBridgeWebView.getStartupMessage() != null) {
            for (BridgeMessage m : mBridgeWebView.getStartupMessage()) {
                mBridgeWebView.sendMessageToJs(m);
            }
            mBridgeWebView.setStartupMessage(null);
        }

        // The cache engine is told about the finished page before the delegate is notified.
        if (mWebCacheEngine != null) {
            mWebCacheEngine.onPageFinished(view, url);
        }

        if (null != mWebViewClientProxy) {
            mWebViewClientProxy.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }


    }


    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "onLoadResource=" + url);
        }
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "shouldInterceptRequest=" + url);
        }

        WebResourceResponse response = null;

        // The delegate has priority, and the cache engine is asked only when the delegate returned
        // null. A null from both lets the WebView load the resource normally.
        if (null != mWebViewClientProxy) {
            response =  mWebViewClientProxy.shouldInterceptRequest(view, url);
        }

        if (mWebCacheEngine != null && response == null ) {
            response = mWebCacheEngine.shouldInterceptRequest(view, url);
        }

        return response;
    }



    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (WebViewDebugConfig.isDebug()) {
            WebViewDebugConfig.d(TAG, "shouldInterceptRequest=" + request.getUrl());
        }

        WebResourceResponse response = null;

        if (null != mWebViewClientProxy) {
            response =  mWebViewClientProxy.shouldInterceptRequest(view, request);
        }

        if (mWebCacheEngine != null && response == null ) {
            // The cache engine is queried through its URL-string method, so only the URL of the
            // request is passed on; method and headers are dropped.
            response = mWebCacheEngine.shouldInterceptRequest(view, request.getUrl().toString());
        }

        return response;
    }

    /**
     * Replaces the delegate passed to the constructor; passing null restores the base-class
     * fallbacks.
     */
    public void setWebViewClientProxy(WebViewClient webViewClientProxy) {
        mWebViewClientProxy = webViewClientProxy;
    }

    public void setWebCacheEngine(WebCacheEngine webCacheEngine) {
        mWebCacheEngine = webCacheEngine;
    }
}
