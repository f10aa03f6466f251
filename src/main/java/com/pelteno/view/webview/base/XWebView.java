package com.pelteno.view.webview.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelteno.view.webview.cache.WebCacheEngine;
import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicSession;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Webview的基类
 */
public class XWebView extends WebView {

    private static final String TAG = "XWebView";
    private static final String JS_DOMAIN_DEFAULT = "NativeFunction";


    /**
     * Cookie同步与校验的回调
     */
    public interface CookieFilter {
        boolean applyCookies(String syncUrl, CookieManager cookieManager);

        boolean hasCookie(String cookie);
    }

    /**
     * 针对WebCacheEngine的使用
     */
    public abstract static class CacheInterceptor {

        private final CacheInterceptor nextInterceptor;

        public CacheInterceptor(CacheInterceptor nextInterceptor) {
            this.nextInterceptor = nextInterceptor;
        }

        /**
         * @param srcUrl 原始链接
         */
        public abstract String getCacheFile(String srcUrl);

        public abstract void onCacheUpdate(String refreshHtml);

    }

    public interface OnWebLayoutListener {
        void onWebViewonFinishInflate(boolean changed);
    }


    protected WebCacheEngine mWebCacheEngine;
    protected boolean mEnableCache = false;
    /**
     * 静态页面Cache开关
     */
    protected boolean mEnablePageCache = false;
    private CacheInterceptor mCacheInterceptor;
    private String mCurrentLoadUrl;

    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    private OnWebLayoutListener onLayoutListener;
    /**
     * 是否支持通过ETAG对页面进行更新
     */
    private boolean mSupportByEtagUpdatePage = false;
    private boolean mIsDestroy = false;
    private String userAgentOriginal;

    public XWebView(Context context) {
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ObsoleteSdkInt")
    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            boolean hardwareLayerSupport = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
            if (shouldDisableHardwareRenderInLayer() && hardwareLayerSupport) {
                try {
                    this.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable localThrowable) {

        }
        mIsDestroy = false;
        initWebView();
        initWebSettings();
    }

    private synchronized void clear() {
        try {
            setVisibility(View.GONE);
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            loadUrl("about:blank");
        } catch (Throwable ignored) {
        }
        try {
            clearHistory();
            releaseAllWebViewCallback();
            removeAllViews();
            freeMemory();
            destroyDrawingCache();

            WebSettings webSettings = getSettings();
            if (webSettings != null) {
                webSettings.setBuiltInZoomControls(false);
            }
        } catch (Throwable ignored) {
        }
    }

    private void enableCache(boolean enableCache) {
        mEnableCache = enableCache;
    }

    private void releaseAllWebViewCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                Class mWebViewCoreClass = field.getType();
                Field mBrowserFrame = mWebViewCoreClass.getDeclaredField("mBrowserFrame");
                Class mBrowserFrameClass = mBrowserFrame.getType();
                field = mBrowserFrameClass.getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (Exception ignored) {
            }
        } else {
            try {
                Class mBrowserFrameCls = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = mBrowserFrameCls.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Samsung GT-I95xx devices on Android 4.3 render with a software layer
     *
     * @return true; if using software layer
     */
    public static boolean shouldDisableHardwareRenderInLayer() {
        boolean modelMath = android.os.Build.MODEL != null && android.os.Build.MODEL.contains("GT-I95") && Build.MANUFACTURER != null && Build.MANUFACTURER.equals("samsung");
        boolean hardwareCondition = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2; // Android 4.3
        return modelMath && hardwareCondition;
    }

    public void addCacheInterceptor(CacheInterceptor nextInterceptor) {
        this.mCacheInterceptor = nextInterceptor;
    }

    /**
     * 使用默认的JS域名注入
     */
    public void addJavascriptInterface(Object object) {
        addJavascriptInterface(object, "NativeFunction");
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // 移除系统默认注入的接口
        try {
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
            removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Throwable throwable) {

        }
    }

    public boolean hasCookies(String cookieUrl, CookieFilter cookieSyncCall) {
        if (cookieUrl == null) {
            return false;
        }
        Uri cookieUri = Uri.parse(cookieUrl);
        String cookieDomain = cookieUri.getScheme() + "://" + cookieUri.getAuthority();
        if (TextUtils.isEmpty(cookieDomain)) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(cookieDomain);
        return cookieSyncCall != null && cookieSyncCall.hasCookie(cookie);
    }

    @Override
    public synchronized void destroy() {
        clear();
        setNetworkAvailable(false);
        super.destroy();

        if (mWebCacheEngine != null) {
            mWebCacheEngine.onDestroy();
        }
        mIsDestroy = true;
    }

    public void enablePageCache(boolean enablePageCache) {
        mEnablePageCache = enablePageCache;
    }

    public String getCurrentLoadUrl() {
        return mCurrentLoadUrl;
    }

    public String getOseaUserAgent() {
        return getUserAgentOriginal();
    }

    public String getUserAgentOriginal() {
        if (userAgentOriginal == null) {
            userAgentOriginal = this.getSettings().getUserAgentString();
        }
        return userAgentOriginal;
    }

    public WebCacheEngine getWebCacheEngine() {
        return mWebCacheEngine;
    }

    public void initWebCache(Context context, String srcUrl, boolean enableCache, boolean enablePageCache, Map<String, String> customRequestHeaders) {
        initWebCacheEngine(context, srcUrl, enableCache, enablePageCache, customRequestHeaders, null);
    }

    public void initWebCacheEngine(Context context, String srcUrl, boolean enableCache, boolean enablePageCache, Map<String, String> customRequestHeaders, Map<String, String> customResponseHeaders) {
        mCurrentLoadUrl = srcUrl;
        enableCache(enableCache);
        enablePageCache(enablePageCache);

        if (enableCache) {
            try {
                if (TextUtils.isEmpty(srcUrl)) {
                    return;
                }


                String userAgentString = null;
                if (!TextUtils.isEmpty(getUserAgentOriginal())) {
                    userAgentString = getOseaUserAgent();
                }

                mWebCacheEngine = new WebCacheEngine
                        .Builder()
                        .setContext(context.getApplicationContext())
                        .setWebUrl(srcUrl)
                        .setSupportCacheControl(false)
                        .setSupportLocalServer(true)
                        .setSupportCachePage(enablePageCache)
                        .setUserAgent(userAgentString)
                        .setSupportEtagWay(mSupportByEtagUpdatePage)
                        .setSonicCacheInterceptor(new SonicCacheInterceptor(null) {

                            @Override
                            public String getCacheData(SonicSession session) {
                                if (mCacheInterceptor != null) {
                                    return mCacheInterceptor.getCacheFile(session.srcUrl);
                                }
                                return null;
                            }

                            @Override
                            public void onCacheUpdate(String html) {
                                if (mCacheInterceptor != null) {
                                    mCacheInterceptor.onCacheUpdate(html);
                                }
                            }
                        })
                        .setDebugMode(WebViewDebugConfig.isDebug())
                        .setCustomResponseHeaders(customResponseHeaders)
                        .setCustomRequestHeaders(customRequestHeaders)
                        .build();
            } catch (Throwable throwable) {

            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    protected void initWebSettings() {
        try {
            WebSettings settings = this.getSettings();
            userAgentOriginal = settings.getUserAgentString();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings.setSafeBrowsingEnabled(false);
            }

            /*
             * 设置是否允许WebView使用ContentProvider
             */
            settings.setAllowContentAccess(true);
            /*
             * 设置是否可以访问文件
             */
            settings.setAllowFileAccess(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

            /*
             * 设置是否允许webview使用缓存
             */
            // setAppCacheEnabled/setAppCachePath: AppCache left WebView in API 33 (compileSdk 35 has neither);
            // the HTTP cache under LOAD_DEFAULT below keeps pages.
            /*
             * 设置缓存的模式
             */
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            /*
             * 设置定位等
             */
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(false);

            /*
             * 设置WebView所显示的页面缩放到适应屏幕大小
             */
            settings.setLoadWithOverviewMode(true);
            /*
             * 设置估屏幕上的每个网站档布局
             */
            settings.setUseWideViewPort(true);
            /*
             * 设置是否支持缩放
             */
            settings.setSupportZoom(false);
            /*
             * 设置是否支持链接式缩放
             */
            settings.setBuiltInZoomControls(false);
            /*
             * 设置是否显示缩放控制条
             */
            settings.setDisplayZoomControls(false);
            /*
             * 显示优先级
             */
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            try {
                settings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*
             * 设置是否允许JS自动打开窗口
             */
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && WebViewDebugConfig.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // 设置是否支持Mixed Content
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            settings.setTextZoom(100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initWebView() {
        setAlwaysDrawnWithCacheEnabled(true);
        setAnimationCacheEnabled(true);
        setDrawingCacheBackgroundColor(0);
        setDrawingCacheEnabled(true);
        setWillNotCacheDrawing(false);
        setSaveEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollbarFadingEnabled(true);
    }

    @Override
    public synchronized void loadUrl(String url) {
        if (url == null || url.trim().isEmpty() || mIsDestroy) {
            return;
        }
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载url，采取cache方式进行。
     */
    public void loadUrlWithCache(String url) {

        if (mWebCacheEngine != null && mEnablePageCache) {
            mWebCacheEngine.loadUrl(this, mWebViewClient);
        } else {
            loadUrl(url);
        }
    }

    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            onLayoutListener.onWebViewonFinishInflate(changed);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resumes a view
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    /**
     * 移除所有的Cookie
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void removeAllCookie(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public void removeAllViews() {
        ViewParent viewParent = getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) viewParent;
            vg.removeView(this);
        }
        super.removeAllViews();
    }

    public void setOnWebLayoutListener(OnWebLayoutListener onWebLayoutListener) {
        onLayoutListener = onWebLayoutListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        super.setWebViewClient(client);
    }

    /**
     * 是否支持通过ETAG对页面进行更新
     */
    public void supportEtagUpdatePage(boolean by) {
        mSupportByEtagUpdatePage = by;
    }

    /**
     * 同步Cookie
     *
     * @param context    上下文
     * @param url        cookie所属url
     * @param cookieCall 回调
     */
    public boolean syncCookies(Context context, String url, CookieFilter cookieCall) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            Uri cookieUrl = Uri.parse(url);
            String cookieDomain = cookieUrl.getScheme() + "://" + cookieUrl.getAuthority();
            cookieCall.applyCookies(cookieDomain, cookieManager);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
