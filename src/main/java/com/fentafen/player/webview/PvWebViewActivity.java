/*
 * Hosts a web page in an activity and connects it to native features through a JavaScript bridge.
 * Static start methods pack the URL and display options into the intent. onCreate reads them,
 * builds the views, registers the bridge handlers, and loads the page once session cookies are
 * written for the app's own hosts. Bridge calls and the page's JS interface are given a weakly
 * held Handler, which forwards each Message to handleMessageImpl. The native side answers by
 * evaluating named JavaScript functions, and on each page start the handlers are registered or
 * removed depending on the page's host.
 */
package com.fentafen.player.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;

import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.statusbar.StatusBarUtils;
import com.pelteno.view.webview.base.XWebView;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.pelteno.view.webview.base.jsbridge.MessageUtils;
import com.pelteno.view.webview.base.jsbridge.ResponseCallback;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.DNSManger;
import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.eventbus.AccountAuthorizeEvent;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.update.AppConfigManager;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.core.util.Logger;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleManager;
import com.fentafen.utils.device.DeviceUtils;
import com.fentafen.utils.system.ScreenUtils;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.utils.thread.ThreadManager;
import com.fentafen.utils.utils.IntentUtils;
import com.fentafen.utils.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.fentafen.utils.logger.DebugLog;
import com.fentafen.player.webview.params.CommonParams;
import com.fentafen.player.webview.youtube.Js2Android;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Subclasses can tune loading through the hooks shouldAddHeaders, getDefaultTitle and
 * isWebEnabled, each of which returns a fixed default here.
 */
public class PvWebViewActivity extends BaseRxActivity implements SimpleCommNavUi.IOnBackPressed {

    private static final String TAG = "PvWebViewActivity";
    public static final int REQUEST_CODE_PRIMARY = 40;
    public static final int REQUEST_CODE_SECONDARY = 41;

    public static final String URL_KEY = "webUrl";
    public static final String TITLE_KEY = "openTitle";
    public static final String FULL_SCREEN_KEY = "full_screen";
    public static final String BACK_COLOR_KEY = "back_color";
    private Dialog dialog;
    /**
     * Created in onCreate before initViews and registerJsHandlers, because both hand it to the
     * bridge objects.
     */
    protected Handler handler;
    protected BridgeWebView webView;
    /**
     * Holds the intent URL until loadPage replaces it with the placeholder-stripped form. That
     * stripped value is also the key used with WebActivityManager in onCreate and onDestroy.
     */
    protected String url = null;
    protected String title = null;
    protected SimpleCommNavUi navUi;
    protected ProgressBar progressBar;
    private boolean fullScreen;
    private String backColor;
    protected ImageView backImage;

    // 统计
    private OseaVideoItem videoItem;
    /**
     * Set only when a media item came with the intent, so onDestroy can report how long the page
     * was viewed.
     */
    private long startTime;

    /**
     * The same list drives both registerJsHandlers and unregisterJsHandlers, so a name added here
     * is exposed and withdrawn together with the rest.
     */
    private List<String> bridgeHandlerNames = Arrays.asList("getNativePublicParams",
            "setJumpUrl", "openOutSideUrl", "setNativeTitle", "setNativeSubtitle",
            "callUpgradePanel", "callSharePanel", "callLoginModule", "getWxAuthorize", "callBindPhoneModule",
            "callNativeAction", "callRefreshUserInfo");

    /**
     * The three subtitle menu views are created lazily by the first non-empty setNavSubtitle call.
     * The tag on more_text holds the action that a click performs.
     */
    private TextView more_text;
    private ImageView more_image;
    private View more_view;

    /**
     * Tag for the subtitle menu item. type takes the categroy value sent by the page, so 1 means
     * data is an internal URL and 3 means data is a JavaScript handler name.
     */
    class NavTag {
        int type;       // 1 内链地址  3 js方法名
        String data;
        public NavTag(int type, String data) {
            this.type = type;
            this.data = data;
        }
    }

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no tag set, the item was never given a valid action, so the click does nothing.
            if(more_text.getTag() == null) {
                return;
            }
            if(more_text.getTag() instanceof NavTag) {
                NavTag navTagObj = (NavTag)more_text.getTag();
                if (navTagObj.type == 3) {//主动调用JS方法
                    // The reply from the page is only logged.
                    PvWebViewActivity.this.callJsHandler(navTagObj.data, null, new ResponseCallback(){
                        @Override
                        public void onCallBack(String data) {
                            DebugLog.i(TAG, "data = " + data);
                        }
                    });
                } else {
                    // Any NavTag type other than 3 is treated as a URL and opened in a new
                    // instance of this activity without full-screen mode.
                    startSimple(PvWebViewActivity.this, navTagObj.data);
                }
            } else if(more_text.getTag() instanceof ShareBean) {
                showShare((ShareBean)more_text.getTag());
            }
        }
    };

    protected WebViewClient webViewClient = new WebViewClient(){

        // Returning true stops the WebView from loading the URL itself. For a scheme that
        // PlayerModuleManager can handle, cookies are prepared first and the scheme is then opened
        // natively. Any other URL, or an empty one, returns false so the WebView loads it
        // normally.
        private boolean handleUrlOverride(WebView view, String url) {
            DebugLog.i(TAG, "shouldOverrideUrlLoading url:" + url);
            if (!TextUtils.isEmpty(url)) {
                String scheme = Uri.parse(url).getScheme();
                if (PlayerModuleManager.getInstance().canHandleScheme(scheme)) {
                    prepareCookiesThen(url, new Runnable() {
                        @Override
                        public void run() {
                            PlayerModuleManager.getInstance().openScheme(PvWebViewActivity.this, url, 17);
                        }
                    });
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // the native bridge answers only the app's own pages
            if (isAppHost(url)) {
                registerJsHandlers();
            } else {
                unregisterJsHandlers();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge script is injected after every finished page, since each navigation
            // starts a fresh JavaScript context.
            MessageUtils.loadJsFile(view, "WebViewJavascriptBridge.js");

            DebugLog.i(TAG, "onPageFinished url:" + url);
            // The page's own title is used only when no title was given, so a title from the
            // intent or from getDefaultTitle wins.
            if(navUi != null && view != null && !TextUtils.isEmpty(view.getTitle()) && TextUtils.isEmpty(title)) {
                navUi.setTitle(view.getTitle());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlOverride(view, url);
        }

        // The request-based overload is the one called from API 24 on. Both overloads share
        // handleUrlOverride, so the scheme check behaves the same on every version.
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlOverride(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning the default lets the WebView fetch every resource itself.
            return super.shouldInterceptRequest(view, request);
        }
    };

    protected WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Each request for a new window is logged and then left to the default handling, which
            // opens no window.
            Logger.log(".undefine event.undefine event.undefine event.undefine event." +
                    "undefine event.undefine event.");
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {  //随着网页加载的变化，返回（0-100）的整型变量newProgress
            // The bar is shown again on every update, so a new navigation brings it back after an
            // earlier hide. Values up to 10 are raised to 10 so some progress is always visible: 4
            // shows as 10, while 60 shows as 60.
            progressBar.setVisibility(View.VISIBLE);
            if(newProgress <= 10) {
                progressBar.setProgress(10);
            } else {
                progressBar.setProgress(newProgress);
            }
            if (newProgress >= 100) {
                progressBar.setProgress(100);
                // At 100 the full bar stays visible for 200 ms before it is hidden.
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 200);
            }
        }
    };

    /**
     * Every start method returns without opening anything when UserManager reports the user is not
     * available. When biz is 1, the URL is first handed to WebActivityManager.prepare.
     */
    public static void start(Activity activity, String url, int biz) {
        if(!UserManager.getInstance().isAvailable()) {
            return;
        }
        if(biz == 1) {
            WebActivityManager.getInstance().prepare(url);
        }
        Intent intent = new Intent(activity, PvWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        activity.startActivity(intent);
    }

    public static void startWithFullScreen(Activity activity, String url, int biz, boolean fullScreen) {
        if(!UserManager.getInstance().isAvailable()) {
            return;
        }
        if(biz == 1) {
            WebActivityManager.getInstance().prepare(url);
        }
        Intent intent = new Intent(activity, PvWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(FULL_SCREEN_KEY, fullScreen);
        activity.startActivity(intent);
    }
    /**
     * The title extra is left out when it is empty, so onPageFinished can fill the bar with the
     * page title instead.
     */
    public static void startWithTitle(Activity activity, String url, String title, boolean fullScreen) {
        if(!UserManager.getInstance().isAvailable()) {
            return;
        }
        Intent intent = new Intent(activity, PvWebViewActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(TITLE_KEY, title);
        }
        intent.putExtra(URL_KEY, url);
        intent.putExtra(FULL_SCREEN_KEY, fullScreen);
        activity.startActivity(intent);
    }
    public static void startFullScreen(Activity activity, String url, boolean fullScreen) {
        if(!UserManager.getInstance().isAvailable()) {
            return;
        }
        Intent intent = new Intent(activity, PvWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(FULL_SCREEN_KEY, fullScreen);
        activity.startActivity(intent);
    }

    /**
     * backColor must be a string that Color.parseColor accepts, such as #RRGGBB.
     * applyFullScreenMode tints the back arrow with it, so it takes effect only when fullScreen is
     * true.
     */
    public static void startWithBackColor(Activity activity, String url, boolean fullScreen, String backColor) {
        if(!UserManager.getInstance().isAvailable()) {
            return;
        }
        Intent intent = new Intent(activity, PvWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(FULL_SCREEN_KEY, fullScreen);
        intent.putExtra(BACK_COLOR_KEY, backColor);
        activity.startActivity(intent);
    }

    /**
     * Opens in non-full-screen mode. The subtitle menu uses this for internal URLs.
     */
    public static void startSimple(Activity activity, String url) {
        startFullScreen(activity, url, false);
    }

    /**
     * onBackPressed sets RESULT_OK before finishing, so the caller receives RESULT_OK when the
     * user leaves with back.
     */
    public static void startForResult(Activity activity, String url,  int requestCode) {
        if(!UserManager.getInstance().isAvailable()) {
            return;
        }
        Intent intent = new Intent(activity, PvWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result is delivered to the fragment's onActivityResult rather than to the host
     * activity's.
     */
    public static void startFromFragment(Context context, Fragment fragment, String url,  int requestCode) {
        if(!UserManager.getInstance().isAvailable()) {
            return;
        }
        Intent intent = new Intent(context, PvWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Whether url is a page of the app's own hosts: the API server's, or the H5 host of the global config.
     */
    public static boolean isAppHost(String url) {
        // Hosts are compared ignoring case. An empty URL, or one with no host, gives false. A
        // missing global config or an empty H5 address only rules out the second host.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        GlobalBean config = ApplicationModule.getInstance().getGlobalBean();
        return host != null && (host.equalsIgnoreCase(DNSManger.API_DOMAIN())
                || config != null && !TextUtils.isEmpty(config.getH5()) && host.equalsIgnoreCase(Uri.parse(config.getH5()).getHost()));
    }

    /**
     * loadPage sets the same agent string again right before loading.
     */
    private void applyUserAgent() {
        if (webView.getSettings() != null) {
            webView.getSettings().setUserAgentString(webView.getOseaUserAgent());
        }
    }

    /**
     * 获取url对应的cookie请求头
     */
    @NonNull
    public Map<String, String> getCookieHeaders(String url) {
        // The header value is whatever CookieManager holds for the URL, which may be null when
        // none is stored. If anything throws before the put, the map is returned empty.
        Map<String, String> headers = new HashMap<>();
        try {
            CookieManager cookieManager = CookieManager.getInstance();

            String cookie = cookieManager.getCookie(url);

            headers.put("Cookie", cookie);
        } catch (Throwable e) {
        }
        return headers;
    }

    protected void loadUrlInternal(String url) {
        // Does nothing when the WebView is missing, the URL is empty, or a subclass disables web
        // content. The URL passed on is stripped of placeholders, but the cookie headers are
        // looked up with the URL as given.
        if(webView != null && !TextUtils.isEmpty(url)) {
            if(!isWebEnabled()) {
                return;
            }
            String tmpUrl = stripUrlPlaceholders(url);
            Map<String, String> headers = getCookieHeaders(url);
            webView.initWebCache(getContext(), tmpUrl, isWebEnabled(), shouldAddHeaders(url), headers);
        }
    }

    protected void initViews() {
        // Must run after readIntentArgs, since it reads title and fullScreen, and after handler
        // exists, since Js2Android receives it.
        navUi = (SimpleCommNavUi)findViewById(R.id.common_nav_ui);
        progressBar = (ProgressBar) findViewById(R.id.web_load_pb);
        webView = (BridgeWebView) findViewById(R.id.web_webview);

        DeviceUtils.applyStatusBarStyle(this, true);

        // Draws a 0.5 dp divider under the nav bar in the parsed ARGB color.
        navUi.setLineColor(Color.parseColor("#43a89696"), DensityUtils.dpToPx(AppContext.getContext(), 0.5f));
        navUi.setOnBackPressedListener(this);
        progressBar.setMax(100);
        //设置webview加载的client
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        if(!TextUtils.isEmpty(title)) {
            navUi.setTitle(title);
        }

        if (fullScreen) {
            applyFullScreenMode();
        }

        // JavaScript must be enabled for both the bridge script and the Js2Android interface to
        // run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Exposes Js2Android to page scripts as window.xmyydb and gives it the activity's handler.
        webView.addJavascriptInterface(new Js2Android(handler), "xmyydb");

        applyUserAgent();
    }



    protected void registerJsHandlers() {
        if(webView != null) {
            if(bridgeHandlerNames != null && bridgeHandlerNames.size() > 0) {
                for(String handlerName : bridgeHandlerNames) {
                    // Each name gets its own PvBridgeHandler carrying the handler and the name, so
                    // every handler knows which bridge call it serves.
                    webView.registerHandler(handlerName, new PvBridgeHandler(handler, handlerName));
                }
            }
        }
    }

    /**
     * 入参错乱，url格式不正确去除多余参数
     *   http://xx.xx.xx?appFormId={appFormId}&minNum=100&acid={acid}&x=1
     *   http://xx.xx.xx?acid={acid}&minNum=100&x=1&appFormId={appFormId}
     *   http://xx.xx.xx?minNum=100&acid={acid}&appFormId={appFormId}&x=1
     */
    public  String stripUrlPlaceholders(String url) {
        // An empty URL finishes the activity and returns null, so callers must cope with a null
        // result.
        if(TextUtils.isEmpty(url)) {
            finish();
            return null;
        }
        // The three passes remove key={word} pairs whose value is still a placeholder. The first
        // removes pairs after an ampersand. The second removes a pair right after the question
        // mark and keeps the question mark for the next pair. The third removes a lone pair after
        // the question mark. For ?acid={acid}&minNum=100&x=1&appFormId={appFormId}, the first pass
        // gives ?acid={acid}&minNum=100&x=1 and the second gives ?minNum=100&x=1.
        String ret = url.replaceAll("[&].[^&]*=\\{\\w+\\}", "");
        ret = ret.replaceAll("[?].[^&]*=\\{\\w+\\}&", "?");
        ret = ret.replaceAll("[?].[^&]*=\\{\\w+\\}", "");
        return ret;
    }

    protected void setNavSubtitle(String data) {
        // eg:{"categroy":1,"subTitle":{"imgUrl":"","method":"","type":1,"webUrl":"http://wwww.baidu.com","content":"百度"},
        //  "share":{"shareDes":"","shareIconUrl":"","shareTitle":"","shareUrl":"","shareWay":-1}}
        //  categroy 1 使用webUrl，2 使用share，3 使用method
        //  type 1文字 2图片
        //  method 调用js方法名称
        //  webUrl  内链入口
        DebugLog.d(TAG, "setNativeSubtitle() called with: data = [" + data + "]");
        if(TextUtils.isEmpty(data)) {
            return;
        }

        // The menu item is created once. Later calls reuse it and only change its text, image and
        // tag. It starts hidden and disabled until a valid action is set.
        if(navUi != null && more_text == null) {
            more_view = navUi.addMenu(getContext(), R.layout.common_nav_more_txt_item, moreClickListener);
            more_text = (TextView)more_view.findViewById(R.id.nav_item_more_txt);
            more_image = (ImageView)more_view.findViewById(R.id.title_more_tx);
            more_text.setVisibility(View.GONE);
            more_text.setEnabled(false);
        }

        try {
            JSONObject obj = new JSONObject(data);
            // categroy picks the action (1 URL, 2 share, 3 JavaScript method) and subTitle.type
            // picks the look (1 text, 2 image). Missing keys read as 0 or as an empty string,
            // which fails the checks below.
            int categroy = obj.optInt("categroy");
            JSONObject subTitle = obj.optJSONObject("subTitle");
            JSONObject share = obj.optJSONObject("share");

            if(subTitle != null && more_text != null) {
                int type = subTitle.optInt("type"); // 1:文字
                String webUrl = subTitle.optString("webUrl");
                String method = subTitle.optString("method");
                String imgUrl = subTitle.optString("imgUrl"); // 图片或则gif地址
                String content = subTitle.optString("content");

                // Example: categroy 3 with subTitle type 1, content "More" and method "refresh"
                // passes validation. The item shows "More" and stores a NavTag of type 3, so a tap
                // calls the page handler named refresh.
                if(type == 1 && !TextUtils.isEmpty(content)) {
                    //校验参数
                    if(!isValidMoreArgs(categroy, webUrl, method, share)) {
                        // When validation fails, the menu keeps whatever it showed before.
                        return;
                    }
                    more_text.setEnabled(true);
                    more_text.setText(content);
                    updateMoreItem(categroy, share, webUrl, method);

                } else if(!TextUtils.isEmpty(imgUrl) && type == 2) {
                    //校验参数
                    if(!isValidMoreArgs(categroy, webUrl, method, share)) {
                        return;
                    }
                    // An image item enables and tags the same text view but leaves its text
                    // unchanged.
                    more_text.setEnabled(true);
                    ImageLoader.getInstance().load(this, more_image, imgUrl, ImageOptions.defaultOptions());
                    updateMoreItem(categroy, share, webUrl, method);
                }
            }
        } catch (Exception e) {
            // Malformed JSON is caught and only printed, and no tag or text is changed.
            e.printStackTrace();
        }
    }

    private boolean isValidMoreArgs(int categroy, String webUrl, String method, JSONObject share) {
        // Any categroy other than 1, 2 or 3 is rejected.
        return (categroy == 1 && !TextUtils.isEmpty(webUrl)) || (categroy == 3 && !TextUtils.isEmpty(method)) || (categroy == 2 && share != null);
    }

    private void updateMoreItem(int categroy, JSONObject share, String webUrl, String method) {
        if(categroy == 1) {
            // The URL is stripped of placeholders before it is stored, so a click opens the
            // cleaned address.
            more_text.setTag(new NavTag(categroy, stripUrlPlaceholders(webUrl)));
            more_text.setVisibility(View.VISIBLE);
        } else if(categroy == 2) {
            ShareBean shareBean = ShareBean.createNavTitleShareBean(share);
            // If the share JSON gives no ShareBean, the item stays hidden even though it was
            // already enabled.
            if(shareBean != null) {
                more_text.setTag(shareBean);
                more_text.setVisibility(View.VISIBLE);
            }
        } else if(categroy == 3) {//这个方法名称是js向native下发
            more_text.setTag(new NavTag(categroy, method));
            more_text.setVisibility(View.VISIBLE);
        }
    }

    // 处理JS桥发来的消息
    @RequiresApi(api = 19)
    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void handleMessageImpl(Message msg) {
        // Each what code selects one native action, and an unknown code is ignored.
        // ThreadMode.MAIN puts event-bus deliveries on the main thread. The evaluateJavascript
        // call below needs API 19, hence the annotation.
        int what = msg.what;
        if (what == 1718504351) {
            PlayerActionDispatcher.getInstance().openUrl(this, msg.obj.toString(), null);
        } else if (what == 1666432852) {
            Uri uri = Uri.parse(msg.obj.toString());
            // The URL is handed to the system to open in another app. If no app matches, the
            // failure is only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DebugLog.i(TAG, "no activity for url:" + uri);
            }
        } else if (what == -671345985) {
            if (navUi != null) {
                navUi.setTitle(msg.obj.toString());
            }
        } else if (what == 1404055121) {
            setNavSubtitle(msg.obj.toString());
        } else if (what == -375151930) {
            AppConfigManager.getInstance().checkUpgrade(this,false,null);
        } else if (what == -751085981) {
            // For this code msg.obj must be a ShareBean, and for the native-action code below it
            // must be a String. The other codes use its string form.
            showShare((ShareBean) msg.obj);
        } else if (what == -631556617) {
            UserManager2.getInstance().login(this, String.valueOf(msg.obj), LoginStrategy.MINE_TAB);
        } else if (what == 1643678930) {
            openLogin();
        } else if (what == -1680251201) {
            String from = "bind_phone_from_my_wallet";
            UserManager2.getInstance().bindPhone(this, from);
        } else if (what == -1447477589) {
            handleNativeAction((String)msg.obj);
        } else if (what == 980371670) {
            // Refreshes the current user's info with no callback.
            UserManager2.getInstance().refreshUserInfo(UserManager.getInstance().getUserId(), null);
        } else if (what == 648066225) {
                // Calls the page's global h5DepositFinish function and ignores its result.
                webView.evaluateJavascript("javascript:window.h5DepositFinish();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
 
                }
            });
        }
    }

    public void handleNativeAction(String type) {
        // Only "back" is acted on. It behaves like the back key, so the page steps back first when
        // it can.
        if(TextUtils.equals("back", type)) {
            onBackPressed();
        }
    }

    /**
     * 绑定手机号码 web回调
     */
    private void bindPhoneCallback(String phone) {
        // JSONObject.quote turns the phone number into an escaped JavaScript string literal, so
        // quotes in the value cannot break the call.
        webView.evaluateJavascript("javascript:nativeCallbackBindPhone(" + JSONObject.quote(phone) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Hook for subclasses. loadUrlInternal passes its result to initWebCache.
     */
    protected boolean shouldAddHeaders(String url) {
        return true;
    }

    /**
     * A non-empty value from a subclass replaces any title passed in the intent.
     */
    protected String getDefaultTitle() {
        return "";
    }

    public void showShare(ShareBean bean) {
        if(bean == null) {
            return;
        }
        // A negative shareWay means no channel is set yet, so the panel lets the user pick one.
        // Zero or more shares directly through that channel.
        if(bean.shareWay < 0) {
            UserManager2.getInstance().showSharePanel(this, bean);
        } else {
            UserManager2.getInstance().share(this, bean);
        }
    }

    public void openLogin() {
        UserManager2.getInstance().openLoginPanel(this);
    }

    protected void applyFullScreenMode() {
        if (backImage == null) {
            // The back image is looked up once and then reused.
            backImage = (ImageView)findViewById(R.id.title_back_img_simple_mode);
        }
        backImage.setVisibility(View.VISIBLE);
        // The tint is applied only for a non-empty color. An unparseable value makes
        // Color.parseColor throw.
        if (backColor != null && !backColor.equals("")) {
            backImage.setColorFilter(Color.parseColor(backColor));
        }
        // With the nav bar hidden, the page draws under a transparent status bar. The progress bar
        // and back button are pushed down by the status bar height so they stay visible.
        navUi.setVisibility(View.GONE);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setColor(this, Color.TRANSPARENT);

        ViewGroup.MarginLayoutParams slp = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
        slp.topMargin = ScreenUtils.getStatusBarHeight(this);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) backImage.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusBarHeight(this);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PvWebViewActivity.this.onBackPressed();
            }
        });
    }



    @Override
    protected int getPageDef() {
        return 0;
    }

    protected void callJsHandler(final String action, final Map<String, Object> param, final ResponseCallback callback) {
        // Posting to the WebView defers the call to its message queue. The check inside then skips
        // it once the activity is finishing. Each call carries status 200 and the given params.
        webView.post(new Runnable() {
            @Override
            public void run() {
                //activity 结束后不再调用JS
                if (!isFinishing()) {
                    webView.sendToHandler(action, BridgeWebView.ResponseBuilder.build(200, param), callback);
                }
            }
        });
    }

    /**
     * Hook for subclasses. loadUrlInternal returns early when it gives false.
     */
    protected boolean isWebEnabled() {
        return true;
    }

    private void readIntentArgs() {
        Intent t = getIntent();
        url = IntentUtils.getString(t, URL_KEY);
        // A non-empty getDefaultTitle wins over the intent title.
        title = TextUtils.isEmpty(getDefaultTitle()) ? IntentUtils.getString(t, TITLE_KEY) :  getDefaultTitle();
        fullScreen = IntentUtils.getBoolean(t, FULL_SCREEN_KEY, false);
        backColor = IntentUtils.getString(t, BACK_COLOR_KEY);
        videoItem = (OseaVideoItem) IntentUtils.getExtra(t, "params_mediaitem");
        if (videoItem != null) {
            startTime = System.currentTimeMillis();
        }
    }

    private void loadPage(String url) {
        // this.url gets the stripped URL, which is what the WebView loads. Cookies are prepared
        // for the URL as passed. The page loads only in the callback, after cookies for app hosts
        // were written, so the first request already carries them.
        final String tmpUrl = stripUrlPlaceholders(url);
        this.url = tmpUrl;
        prepareCookiesThen(url, new Runnable() {
            @Override
            public void run() {
                loadUrlInternal(url);
                if (webView != null) {
                    webView.getSettings().setUserAgentString(webView.getOseaUserAgent());
                    webView.loadUrl(PvWebViewActivity.this.url);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview_activity_ui);
        // handler must exist before initViews and registerJsHandlers, which hand it to Js2Android
        // and to the bridge handlers.
        handler = new ActivityHandler(this);
        ButterKnife.bind(this);

        readIntentArgs();
        initViews();
        // Registers the handlers before the first page loads. onPageStarted then keeps or removes
        // them according to each page's host.
        registerJsHandlers();
        loadPage(url);

        // Keyed by the stripped URL; onDestroy removes the same key.
        WebActivityManager.getInstance().addActivity(url, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterJsHandlers();
        webView.destroy();

        WebActivityManager.getInstance().removeActivity(url);

        if (videoItem != null) {
            // Reports the milliseconds since readIntentArgs saw the media item, together with the
            // page URL.
            new StatisticsBuilder()
                    .setMedia(videoItem)
                    .putLong("view_duration", System.currentTimeMillis() - startTime)
                    .putString("media_url", url)
                    .setEvent("link_view")
                    .send();
        }
    }

    protected void unregisterJsHandlers() {
        if(webView != null) {
            if(bridgeHandlerNames != null && bridgeHandlerNames.size() > 0) {
                for(String handlerName : bridgeHandlerNames) {
                    webView.unregisterHandler(handlerName);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //绑定手机号码 web回调
        if (resultCode == RESULT_OK && requestCode != 1641 && requestCode == 359
                && UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getUserPravicy() != null
                && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserPravicy().getPhone())) {
            bindPhoneCallback(UserManager.getInstance().getUserInfo().getUserPravicy().getPhone());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorizeEvent(AccountAuthorizeEvent event) {
        if(DebugLog.isDebug()) {
            DebugLog.i(TAG, "AccountAuthorizeEvent openId:" + UserManager.getInstance().getOpenId() + " nickName:" + UserManager.getInstance().getNickName());
        }
        // Both a failed authorization and a success without an open id send an empty code. The
        // nickname and package name are sent in every case.
        if(!event.isAuthorizeSucceed()) {
            //返回错误码
            sendWeChatAuthorize("", UserManager.getInstance().getNickName(), getPackageName());
        } else if(TextUtils.isEmpty(UserManager.getInstance().getOpenId())) {
            sendWeChatAuthorize("", UserManager.getInstance().getNickName(), getPackageName());
        } else {
            //返回openId
            sendWeChatAuthorize(UserManager.getInstance().getOpenId(), UserManager.getInstance().getNickName(), getPackageName());
        }
    }

    /**
     * 微信授权
     */
    private void sendWeChatAuthorize(String code, String userName, String packageName) {
        // String.valueOf turns a null argument into the text null before quoting. JSONObject.quote
        // escapes each value so it forms a valid JavaScript string argument.
        webView.evaluateJavascript("javascript:getWXAuthorize(" + JSONObject.quote(String.valueOf(code)) + ","
                + JSONObject.quote(String.valueOf(userName)) + "," + JSONObject.quote(String.valueOf(packageName)) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwarding the lifecycle lets the WebView pause and resume its work along with the
        // activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private XWebView.CookieFilter cookieFilter = new XWebView.CookieFilter() {
        @Override
        public boolean applyCookies(String url, CookieManager manager) {
            // Every cookie expires 30 days from now, written as dd MMM yyyy HH:mm:ss GMT.
            // Locale.US keeps the month names in English whatever the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            Calendar now2 = Calendar.getInstance();
            now2.add(Calendar.DAY_OF_MONTH, 30);

            String expires = dateFormat.format(now2.getTime()) + " GMT";
            // Each session value is written as a separate cookie for the URL. The common cookie
            // holds all CommonParams entries as one JSON object.
            manager.setCookie(url, String.format("openData=%s;expires=%s", DeviceIdUtils.getOpenData(), expires));
            manager.setCookie(url, String.format("userId=%s;expires=%s", UserManager.getInstance().getUserId(), expires));
            manager.setCookie(url, String.format("udid=%s;expires=%s", DeviceIdUtils.getUdid(AppContext.getContext()), expires));
            manager.setCookie(url, String.format("token=%s;expires=%s", UserManager.getInstance().getToken(), expires));
            manager.setCookie(url, String.format("userName=%s;expires=%s", UserManager.getInstance().getNickName(), expires));

            Map<String, String> params = CommonParams.getInstance().getParams();
            JSONObject jsonObject = new JSONObject(params);
            manager.setCookie(url, String.format("common=%s;expires=%s", jsonObject.toString(), expires));

            return true;
        }

        @Override
        public boolean hasCookie(String url) {
            Map<String, String> params = CommonParams.getInstance().getParams();
            JSONObject jsonObject = new JSONObject(params);
            // True only when the URL string itself contains the encoded user id, udid and token,
            // and also the JSON of the common params.
            return url != null
                    && url.contains(StringUtils.encode(UserManager.getInstance().getUserId()))
                    && url.contains(StringUtils.encode(DeviceIdUtils.getUdid(AppContext.getContext())))
                    && url.contains(StringUtils.encode(UserManager.getInstance().getToken()))
                    && url.contains(jsonObject.toString())
                    ;
        }
    };

    protected void prepareCookiesThen(final String url, @Nullable final Runnable callback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                // Runs on the background scheduler. Cookies are written only for app hosts that,
                // by cookieFilter, don't have them yet. The callback is posted through
                // ThreadManager in every case, including non-app hosts and skipped syncs.
                XWebView xWebView = webView;
                // the session cookies are set only for the app's own hosts
                if(xWebView != null && isAppHost(url) && !xWebView.hasCookies(url, cookieFilter)) {
                    webView.syncCookies(AppContext.getContext(), url, cookieFilter);
                }
                if(callback != null) {
                    ThreadManager.getInstance().post(callback);
                }
            }
        }).subscribeOn(RxSchedulers.background())
          .subscribe();
    }

    @Override
    public void onBackPressed() {
        // When the WebView reports that it handled the back press, the activity stays open.
        if(webView.handleBack()) {
            return;
        }
        // Callers that started this activity for a result always see RESULT_OK when it closes this
        // way.
        setResult(RESULT_OK);
        finish();
    }

    private static class ActivityHandler extends Handler {
        /**
         * Held weakly so queued messages don't keep a closed activity in memory. Messages that
         * arrive after it is finishing or collected are dropped.
         */
        WeakReference<PvWebViewActivity> activityRef;

        ActivityHandler(PvWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PvWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessageImpl(msg);
            }
        }

        public PvWebViewActivity getActivity() {
            return activityRef.get();
        }
    }
}
