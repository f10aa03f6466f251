/*
 * Wraps a Sonic session around one WebView page so that HTML and sub-resources can be served from
 * cache. The nested Builder collects options, turns them into a SonicSessionConfig and calls init.
 * init creates the process-wide SonicEngine once, then creates a session for the URL with a bound
 * session client. The host calls loadUrl, forwards WebViewClient callbacks to onPageFinished and
 * shouldInterceptRequest, and ends with onDestroy, after which those callbacks do nothing. The
 * debug flag and the sub-resource cache are static and shared by all engines.
 */
package com.pelteno.view.webview.cache;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicFileUtils;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.config.CacheExtensionConfig;
import com.tencent.sonic.sdk.download.SonicDownloadCache;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebCacheEngine {
    public static final String CUSTOM_HEAD_FILED_ETAG = "eTag";

    public static final String HTTP_HEAD_FILED_IF_NOT_MATCH = "If-None-Match";

    /**
     * Non-null only when createSession returned a session. loadUrl uses this to choose between
     * loading through Sonic and a plain WebView load.
     */
    private SonicSessionClientImpl mSonicSessionClient;

    private SonicSession mSonicSession;
    private SonicRuntimeImpl mSonicRuntimeImpl;
    private String mCurrentUrl;
    /**
     * Fetched on the first getCacheData call and then reused by every engine.
     */
    private static SonicDownloadCache mDownloadCache;
    /**
     * Static, so calling setDebugMode on any engine turns SDK logging on or off for all of them.
     * SonicRuntimeImpl reads it through isDebugMode.
     */
    public static boolean mIsDebugMode = false;

    public static class Builder {
        private Context mContext;
        private String mUserAgent;
        private Map<String, String> mCustomRequestHeaders;
        private Map<String, String> mCustomResponseHeaders;
        private SonicCacheInterceptor mSonicCacheInterceptor;
        private boolean mDebugMode;
        private String mUrl;
        /**
         * Defaults: cache control and ETag are off, local server and page caching are on.
         */
        boolean mSupportCacheControl = false;
        private boolean mSupportLocalServer = true;
        private boolean mSupportCachePage = true;
        private boolean mSupportEtagWay = false;

        public Builder() {}

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.mUserAgent =userAgent;
            return this;
        }

        public Builder setCustomRequestHeaders(Map<String, String> customRequestHeaders) {
            this.mCustomRequestHeaders = customRequestHeaders;
            return this;
        }

        public Builder setCustomResponseHeaders(Map<String, String> customResponseHeaders) {
            this.mCustomResponseHeaders = customResponseHeaders;
            return this;
        }

        public Builder setSonicCacheInterceptor(SonicCacheInterceptor sonicCacheInterceptor) {
            this.mSonicCacheInterceptor = sonicCacheInterceptor;
            return this;
        }

        public Builder setDebugMode(boolean flag) {
            this.mDebugMode = flag;
            return this;
        }

        public Builder setWebUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setSupportCacheControl(boolean flag) {
            this.mSupportCacheControl = flag;
            return this;
        }

        public Builder setSupportLocalServer(boolean flag) {
            this.mSupportLocalServer = flag;
            return this;
        }

        public Builder setSupportCachePage(boolean flag) {
            this.mSupportCachePage = flag;
            return this;
        }

        public Builder setSupportEtagWay(boolean flag) {
            this.mSupportEtagWay = flag;
            return this;
        }

        /**
         * Returns null instead of throwing when any step fails. One example is a null context on
         * the build that first creates the SonicEngine, because SonicRuntimeImpl calls
         * getApplicationContext on it.
         */
        public WebCacheEngine build() {
            WebCacheEngine engine = null;
            try {
                SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder()
                        .setSupportCacheControl(mSupportCacheControl)
                        .setSupportLocalServer(mSupportLocalServer)
                        .setSupportEtagWay(mSupportEtagWay)
                        .setSupportCachePage(mSupportCachePage);
                if (mSonicCacheInterceptor != null) {
                    // The caller's interceptor is wrapped so that an exception while reading cache
                    // data becomes a null result instead of escaping into the SDK.
                    builder.setCacheInterceptor(new SonicCacheInterceptor(null) {
                        @Override
                        public String getCacheData(SonicSession session) {
                            String result = null;
                            try {
                                result = mSonicCacheInterceptor.getCacheData(session);
                            } catch (Throwable e) {

                            }
                            return result;
                        }

                        @Override
                        public void onCacheUpdate(String data) {
                            super.onCacheUpdate(data);
                            if (mSonicCacheInterceptor != null) {
                                mSonicCacheInterceptor.onCacheUpdate(data);
                            }
                        }
                    });
                }
                // The cache-offline: store marker is put into the caller's own map, so that map
                // changes for the caller too.
                if (mCustomRequestHeaders != null) {
                    mCustomRequestHeaders.put("cache-offline", "store");
                    builder.setCustomRequestHeaders(mCustomRequestHeaders);
                } else {
                    Map<String, String> requestHeaders = new HashMap<String, String>();
                    requestHeaders.put("cache-offline", "store");
                    builder.setCustomRequestHeaders(requestHeaders);
                }
                // Response headers given by the caller are used as they are. Only the default map
                // gets the cache-offline marker.
                if (mCustomResponseHeaders != null) {
                    builder.setCustomResponseHeaders(mCustomResponseHeaders);
                } else {
                    Map<String, String> responseHeaders = new HashMap<String, String>();
                    responseHeaders.put("cache-offline", "store");
                    builder.setCustomResponseHeaders(responseHeaders);
                }
                engine = new WebCacheEngine();
                engine.setDebugMode(mDebugMode);
                engine.init(mContext, mUrl, mUserAgent, builder);
            } catch (Throwable e) {
                engine = null;
            }
            return engine;
        }
    }


    /**
     * Looks up a cached sub-resource file for a URL whose type CacheExtensionConfig accepts.
     * Returns null for a null or uncacheable URL or on any error; otherwise it returns whatever
     * the download cache gives back.
     */
    public static File getCacheData(String url) {
        try {
            if (url != null && CacheExtensionConfig.canCache(url)) {
                if (mDownloadCache == null) {
                    mDownloadCache = SonicDownloadCache.getSubResourceCache();
                }
                return mDownloadCache.getResourceCacheFile(url);
            }
        } catch (Throwable e) {

        }
        return null;
    }

    private WebCacheEngine() {

    }

    private void init(Context context, String url, String userAgent, SonicSessionConfig.Builder builder) {
        // The SonicEngine is a singleton: only the first engine creates the runtime and global
        // config. A later engine's context and user agent are therefore not applied.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicRuntimeImpl runtime = new SonicRuntimeImpl(context);
            runtime.setUserAgent(userAgent);
            SonicConfig.Builder sb = new SonicConfig.Builder();
            SonicEngine.createInstance(runtime, sb.setCacheVerifyWithSha1(true)
                    .setSonicCacheMaxAge(1000 * 60 * 60).build());
        }
        mCurrentUrl = url;
        // createSession may return null. In that case no client is bound and loadUrl falls back to
        // a plain WebView load.
        mSonicSession = SonicEngine.getInstance().createSession(url, builder.build());
        if (mSonicSession != null) {
            mSonicSessionClient = new SonicSessionClientImpl();
            mSonicSession.bindClient(mSonicSessionClient);
        }
    }

    public static boolean isDebugMode() {
        return mIsDebugMode;
    }

    public void setDebugMode(boolean debug) {
        mIsDebugMode = debug;
    }

    public boolean saveCacheHeader(String url, Map<String, List<String>> headers) {
        // Headers are stored at the header path for the session id derived from this URL.
        String sessionId = SonicEngine.makeSessionId(url, true);
        // Null or empty headers count as success and nothing is written. Otherwise the result
        // reports whether the serialized headers were written.
        if (headers != null && headers.size() > 0) {
            if (SonicFileUtils.writeFile(SonicFileUtils.convertHeadersToString(headers),
                    SonicFileUtils.getSonicHeaderPath(sessionId))) {
                return true;
            }
            return false;

        }
        return true;
    }

    public void loadUrl(WebView webView, WebViewClient webViewClient) {
        if (mSonicSessionClient != null) {
            mSonicSessionClient.bindWebView(webView, webViewClient);
            // Binding has to come first, because clientReady lets the session start loading
            // through the client, and the client's load methods use mWebView.
            mSonicSessionClient.clientReady();
        } else {
            // Without a session, or after onDestroy, the WebView loads the URL given at build time
            // directly.
            webView.loadUrl(mCurrentUrl);
        }
    }

    public void onPageFinished(WebView view, String url) {
        try {
            if (view != null && !TextUtils.isEmpty(url)) {
                if (mSonicSession != null && mSonicSession.getSessionClient() != null) {
                    mSonicSession.getSessionClient().pageFinish(url);
                }
            }
        } catch (Throwable e) {

        }
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            if (view != null && !TextUtils.isEmpty(url)) {
                if (mSonicSession != null) {
                    // The object comes from SonicRuntimeImpl.createWebResourceResponse, hence the
                    // cast. A null result, or any exception here, lets the WebView fetch the
                    // resource itself.
                    Object response = mSonicSession.getSessionClient().requestResource(url);
                    return (WebResourceResponse) response;
                }
            }
        } catch (Throwable e) {

        }
        return null;
    }

    public void onDestroy() {
        try {
            if (mSonicSession != null) {
                // The fields are cleared after destruction so that later callbacks find no session
                // and do nothing.
                mSonicSession.destroy(true);
                mSonicSession = null;
            }
            if (mSonicSessionClient != null) {
                mSonicSessionClient.destroy();
                mSonicSessionClient = null;
            }
        } catch (Throwable e) {

        }
    }
}
