package com.fentafen.player.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.CommonUtils;

/**
 * WebView with an optional progress bar, over-scroll forwarding and an app-specific user agent.
 * Callers must invoke initDefault(), since the constructors set no clients.
 */
public class PvWebView extends BridgeWebView {
    private static final String TAG = "PvWebView";
    private ProgressBar bar;
    private OnOverScrollLinstener onOverScrollLinstener;

    public PvWebView(Context context) {
        super(context);
    }

    public PvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PvWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initDefault() {
        setWebViewClient(new WebViewClientImpl());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (bar != null) {
                    bar.setProgress(newProgress);
                    // The bar stays full for 300 ms before hiding, so completion is visible.
                    if (newProgress >= 100) {
                        bar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bar.setVisibility(GONE);
                            }
                        }, 300);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // User agent = original UA, then package name, version name and " com.fentafen.browser"
        // followed directly by the package name again. This differs from getOseaUserAgent(), which
        // ends at " com.fentafen.browser".
        getSettings().setUserAgentString(
                getUserAgentOriginal() +" "+ CommonUtils.getAppPackageName(Global.getGlobalContext())+" "+ CommonUtils
                        .getAppVersionName(Global
                        .getGlobalContext())+" com.fentafen.browser"+ CommonUtils.getAppPackageName(Global.getGlobalContext()));
    }

    @Override
    public String getOseaUserAgent() {
        return getUserAgentOriginal() +" "+CommonUtils.getAppPackageName(Global.getGlobalContext())+
                " "+CommonUtils.getAppVersionName(Global.getGlobalContext())+" com.fentafen.browser";
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        // The super call runs first, and only then is the listener notified, if one is set.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (onOverScrollLinstener != null) {
            onOverScrollLinstener.onOverScrolled(scrollX, scrollY,
                    clampedX, clampedY);
        }
    }

    public void setBar(ProgressBar bar) {
        this.bar = bar;
    }

    public void setOnOverScrollLinstener(
            OnOverScrollLinstener onOverScrollLinstener) {
        this.onOverScrollLinstener = onOverScrollLinstener;
    }

    public interface OnOverScrollLinstener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                            boolean clampedY);
    }

    private class WebViewClientImpl extends WebViewClient {

        private String mErrorInfo;
        private boolean isLoadPageError;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.w(TAG, "  onPageFinished url : "+getHeight());
            // Re-enables the images blocked in onPageStarted(). This also runs after a failed
            // load, so images are never left blocked.
            getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "  onPageStarted url:" + url);
            }
            // Each new page load starts with the error flag cleared.
            isLoadPageError = false;
            /**
             * 页面加载完成前先不加载网络图片
             */
            getSettings().setBlockNetworkImage(true);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.w(TAG, "onReceivedError error:" + errorCode + " description:" + description
                    + " failingUrl:" + failingUrl);
            mErrorInfo = "errorCode : " + errorCode + " description : " + description;
            isLoadPageError = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DebugLog.w(TAG, "onReceivedError error:" + error.toString());
            mErrorInfo = error.toString();
            isLoadPageError = true;
        }
    }
}
