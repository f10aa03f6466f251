/*
 * Hosts a bridge-enabled WebView that loads app pages with session cookies and lets page scripts
 * drive native features. onCreate reads the arguments and creates the Handler, onViewCreated wires
 * the WebView and its clients, and onActivityCreated registers the bridge handlers and starts the
 * load; the handler must exist before the views are wired. Page calls arrive through
 * PvBridgeHandler or Js2Android as Messages on that handler, and handleMessageImpl routes them to
 * navigation, login, sharing and subtitle code. Native results go back to the page through
 * evaluateJavascript or callHandler. The cookie filter and syncCookiesAndRun run on a background
 * scheduler before a load or a scheme jump.
 */
package com.fentafen.player.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;

import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.webview.base.XWebView;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.pelteno.view.webview.base.jsbridge.MessageUtils;
import com.pelteno.view.webview.base.jsbridge.ResponseCallback;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.base.BaseRxFragment;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.eventbus.AccountAuthorizeEvent;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.WebPageRouter;
import com.fentafen.commonbusiness.update.AppConfigManager;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleManager;
import com.fentafen.utils.thread.ThreadHelper;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import com.fentafen.player.webview.youtube.Js2Android;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.player.webview.params.CommonParams;

/**
 * Subclasses can override getDefaultTitle, shouldLoadUrl and shouldAppendParams to change the
 * title and how loadPage calls initWebCache.
 */
public class PvWebViewFragment extends BaseRxFragment {


    private final static String TAG = "PvWebViewFragment";
    //webView的url
    public static final String KEY_WEB_URL = "webUrl";
    //webView的标题，如果没有，则取网页中的标题
    public static final String KEY_OPEN_TITLE = "openTitle";
    //全屏显示，无标题 默认:false
    public static final String KEY_FULL_SCREEN = "full_screen";
    //返回按钮颜色
    public static final String KEY_BACK_COLOR = "back_color";

    /**
     * Holds the argument URL until openUrl runs, then the URL with its placeholder parameters
     * stripped; onDestroy reports this value.
     */
    protected String url = null;
    protected String title = null;
    protected BridgeWebView webView;
    protected ProgressBar progressBar;
    protected SimpleCommNavUi navUi;
    protected ImageView navIcon;
    /**
     * Created in onCreate and shared by every PvBridgeHandler and by Js2Android, so all page calls
     * come back through handleMessageImpl on this handler's thread.
     */
    protected Handler handler;
    //全屏显示，无标题 默认: false
    private boolean fullScreen;
    private String backColor;

    private View subtitleItemView;
    private TextView subtitleView;
    private ImageView subtitleIcon;


    private OseaVideoItem mediaItem;
    /**
     * Set only when a media item was passed in, so onDestroy can report how long the page was
     * viewed.
     */
    private long startTime;

    public PvWebViewFragment() {
    }

    /**
     * Sets the page to open when the fragment is created (before it is added).
     */
    public void setUrl(String url) {
        // Reuses any existing arguments so other keys already set are kept; it only takes effect
        // if called before onCreate, because parseArguments reads the URL there.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putString(KEY_WEB_URL, url);
        setArguments(args);
    }

    @Override
    public int getPageDef() {
        return 0;
    }


    /**
     * Holds the fragment weakly so queued messages do not keep a finished fragment alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class WebViewHandler extends Handler {
        WeakReference<PvWebViewFragment> fragmentRef;

        WebViewHandler(PvWebViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PvWebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.handleMessageImpl(msg);
        }
    }

    /**
     * 处理消息所有消息
     *
     * @param msg
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void handleMessageImpl(Message msg) {

    /* -------------- 通用模块 ----------------------- */
        switch (msg.what) {
            // Each case reads msg.obj in the form its sender put there, either a string or, for
            // sharing, a ShareBean; values matching no case are ignored.
            case 1718504351: {
                //打开网页
                WebPageRouter.getInstance().openUrl(getHostActivity(), msg.obj.toString(), null);
                break;
            }
            case -1447477589: {
                //h5请求的原生动作，返回时交由webview处理回退
                onNativeAction((String) msg.obj);
                break;
            }
            case 1666432852: {
                //唤起Intent跳转
                Uri uri = Uri.parse(msg.obj.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // If no app can open the URI, the failure is only logged and the page stays as
                    // it was.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DebugLog.i(TAG, "no activity for url:" + uri);
                }
                break;
            }
            case -671345985: {
                //设置标题
                if (navUi != null) {
                    navUi.setTitle(msg.obj.toString());
                }
                break;
            }
            case 1404055121: {
                //设置子标题
                updateSubtitle(msg.obj.toString());
                break;
            }
            case 1643678930: {
                //唤起登录
                callLogin();
                break;
            }
            case -751085981: {
                //调用分享功能
                showSharePanel((ShareBean) msg.obj);
                break;
            }
            case 980371670: {
                //刷新用户信息
                UserManager2.getInstance().refreshUserInfo(UserManager.getInstance().getUserId(), null);
                break;
            }
            case -1680251201: {
                UserManager2.getInstance().bindPhone(getHostActivity(), "bind_phone_from_my_wallet");
                break;
            }
            case -631556617: {
                UserManager2.getInstance().wxAuthorize(getHostActivity(), String.valueOf(msg.obj), LoginStrategy.MINE_TAB);
                break;
            }
            case -375151930: {
                //检查APP的版本
                AppConfigManager.getInstance().checkUpgrade(getHostActivity(), false, null);
                break;
            }
            case 648066225:{
                // Calls a function the page is expected to define; the returned value is ignored.
                webView.evaluateJavascript("javascript:window.h5DepositFinish();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                break;
            }
        }
    }


    /**
     * Twelve handler names; registerJsHandlers and unregisterJsHandlers both walk this list, so a
     * name added here is exposed and removed with the rest.
     */
    private List<String> jsMethodNames = Arrays.asList(

            /* -------------- 通用模块 ----------------------- */
            "getNativePublicParams",
            "setJumpUrl",
            "openOutSideUrl",
            "setNativeTitle",
            "setNativeSubtitle",
            "callUpgradePanel",
            "callSharePanel",
            "callLoginModule",
            "getWxAuthorize",
            "callBindPhoneModule",
            "callNativeAction",
            "callRefreshUserInfo"

    );

    /**
     * 调用H5注册的方法
     *
     * @param typeStr
     */
    protected void callHandler(final String typeStr, final Map<String, Object> data, ResponseCallback responseCallback) {
        // Posting to the WebView makes sendToHandler run on its thread even when the caller is
        // elsewhere; data is wrapped with status code 200.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.sendToHandler(typeStr, BridgeWebView.ResponseBuilder.build(200, data), responseCallback);
            }
        });
    }


    protected String getDefaultTitle() {
        return "";
    }


    /**
     * Handles taps on the subtitle menu item according to the tag updateSubtitleTag set: type 1
     * opens a URL, type 3 calls the H5 handler named in content, a ShareBean opens sharing; with
     * no tag the tap does nothing.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (subtitleView.getTag() == null) {
                return;
            }

            if (subtitleView.getTag() instanceof NavTag) {
                NavTag subTitle = (NavTag) subtitleView.getTag();
                if (subTitle.type == 1) {
                    WebPageRouter.getInstance().openUrl(getHostActivity(), subTitle.content, null);
                } else if (subTitle.type == 3) {
                    callHandler(subTitle.content, null, new ResponseCallback() {
                        @Override
                        public void onCallBack(String data) {
                            DebugLog.i(TAG, "data = " + data);
                        }
                    });
                }
            } else if (subtitleView.getTag() instanceof ShareBean) {
                showSharePanel(((ShareBean) subtitleView.getTag()));
            }
        }
    };

    public void showSharePanel(ShareBean shareDate) {
        if (shareDate == null) {
            return;
        }

        // A negative shareWay means no channel was chosen, so the panel is shown; otherwise
        // sharing goes straight to the given way.
        if (shareDate.shareWay < 0) {
            UserManager2.getInstance().showSharePanel(getHostActivity(), shareDate);
        } else {
            UserManager2.getInstance().share(getHostActivity(), shareDate);
        }
    }

    private void callBindPhone(String phoneNum) {
        // JSONObject.quote turns the value into a JavaScript string literal with escaping; a null
        // number becomes the text "null" through String.valueOf.
        webView.evaluateJavascript("javascript:nativeCallbackBindPhone(" + JSONObject.quote(String.valueOf(phoneNum)) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    private void callWxAuthorize(String openId, String nickname, String packageId) {
        // All three arguments are quoted separately, e.g. openId "abc", nickname null, package "p"
        // gives getWXAuthorize("abc","null","p").
        webView.evaluateJavascript("javascript:getWXAuthorize(" + JSONObject.quote(String.valueOf(openId)) + ","
                + JSONObject.quote(String.valueOf(nickname)) + "," + JSONObject.quote(String.valueOf(packageId)) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }


    protected WebViewClient webViewClient = new WebViewClient() {

        // Returns true to stop the WebView from loading the URL when PlayerModuleManager claims
        // its scheme; cookies are synced first, then the scheme is opened natively. Empty URLs and
        // other schemes return false so the WebView loads them itself.
        private boolean handleUrl(WebView view, String url) {
            DebugLog.i(TAG, "shouldOverrideUrlLoading url:" + url);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (PlayerModuleManager.getInstance().canHandleScheme(scheme)) {
                    syncCookiesAndRun(url, new Runnable() {
                        @Override
                        public void run() {
                            PlayerModuleManager.getInstance().openScheme(getHostActivity(), url, 17);
                        }
                    });
                    return true;
                }
            }
            return false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs on every navigation, so moving from an app page to an external one removes the
            // handlers and returning adds them again.
            super.onPageStarted(view, url, favicon);
            // the native bridge answers only the app's own pages
            if (PvWebViewActivity.isAppHost(url)) {
                registerJsHandlers();
            } else {
                unregisterJsHandlers();
            }
        }

        /**界面加载完成*/
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injects the bridge script after every finished load, since each new page starts
            // without it.
            MessageUtils.loadJsFile(view, "WebViewJavascriptBridge.js");
            DebugLog.i(TAG, "onPageFinished url:" + url);
            if (navUi != null && view != null) {
                // 设置标题
                if (!TextUtils.isEmpty(view.getTitle()) && TextUtils.isEmpty(title)) {
                    navUi.setTitle(view.getTitle());
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads use handleUrl, so old and new platform versions behave the same.
            return handleUrl(view, request.getUrl().toString());
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };


    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A reported 5 shows as 10 so the bar is always visible, 50 shows as 50, and 100 fills
            // it and hides it 200 ms later.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress <= 10) {
                progressBar.setProgress(10);
            } else {
                progressBar.setProgress(newProgress);
            }
            if (newProgress >= 100) {
                progressBar.setProgress(100);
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
     * 同步cookie后加载url
     *
     * @param url
     */
    public void openUrl(final String url) {
        // Only the stored URL is stripped; the raw URL still goes to the cookie check and to
        // loadPage, which strips its own copy.
        this.url = stripUrlPlaceholders(url);  // 去掉参数
        syncCookiesAndRun(url, new Runnable() {
            @Override
            public void run() {
                loadPage(url);
                if (webView != null) {
                    // The user agent is set again just before loading, after cookies have been
                    // synced off the main path.
                    webView.getSettings().setUserAgentString(webView.getOseaUserAgent());
                    webView.loadUrl(PvWebViewFragment.this.url);
                }
            }

        });


    }

    /**
     * 注册H5对应的js方法
     */
    protected void registerJsHandlers() {
        if (webView == null) {
            return;
        }
        if (jsMethodNames != null && jsMethodNames.size() > 0) {
            for (String handlerName : jsMethodNames) {
                // Each handler gets the shared Handler plus its own name, so the handler can tell
                // which page call it is answering.
                webView.registerHandler(handlerName, new PvBridgeHandler(handler, handlerName));
            }
        }
    }

    public void callLogin() {
        UserManager2.getInstance().login(getHostActivity());
    }

    protected void unregisterJsHandlers() {
        if (webView == null) {
            return;
        }
        if (jsMethodNames != null && jsMethodNames.size() > 0) {
            for (String str : jsMethodNames) {
                webView.unregisterHandler(str);
            }
        }
    }

    protected boolean shouldAppendParams(String url) {
        return true;
    }


    protected void loadPage(String url) {

        // Does nothing without a WebView or URL, or when a subclass returns false from
        // shouldLoadUrl.
        if (webView != null && !TextUtils.isEmpty(url)) {

            if (!shouldLoadUrl()) {
                return;
            }
            String noParamUrl = stripUrlPlaceholders(url);
            Map<String, String> cookieHeaders = getCookieHeaders(url);
            webView.initWebCache(getContext(), noParamUrl, shouldLoadUrl(), shouldAppendParams(url), cookieHeaders);
        }
    }

    protected boolean shouldLoadUrl() {
        return true;
    }

    // 去掉url中值为 {占位符} 形式的参数
    public String stripUrlPlaceholders(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.replaceAll("[&].[^&]*=\\{\\w+\\}", "").replaceAll("[?].[^&]*=\\{\\w+\\}[&]", "?").replaceAll("[?].[^&]*=\\{\\w+\\}", "");
    }

    @NonNull
    public Map<String, String> getCookieHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String usCookie = cookieManager.getCookie(url);
            // The Cookie value may be null if nothing is stored for the URL; any failure in
            // CookieManager leaves the map empty rather than failing the load.
            headers.put("Cookie", usCookie);
        } catch (Throwable ignore) {
        }
        return headers;
    }



    /**
     * Supplies the cookies syncCookiesAndRun writes for app hosts and the check for whether that
     * sync can be skipped.
     */
    private XWebView.CookieFilter webViewCallback = new XWebView.CookieFilter() {
        @Override
        public boolean applyCookies(String url, CookieManager manager) {
            // Each cookie expires 30 days from now, written in GMT as day, short month, year and
            // time followed by " GMT", as cookie expiry requires.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 30);
            String date = sdf.format(c.getTime());
            String expireInfo = date + " GMT";
            manager.setCookie(url, String.format("openData=%s;expires=%s", DeviceIdUtils.getOpenData(), expireInfo));
            manager.setCookie(url, String.format("userId=%s;expires=%s", UserManager.getInstance().getUserId(), expireInfo));
            manager.setCookie(url, String.format("udid=%s;expires=%s", DeviceIdUtils.getUdid(AppContext.getContext()), expireInfo));
            manager.setCookie(url, String.format("token=%s;expires=%s", UserManager.getInstance().getToken(), expireInfo));
            manager.setCookie(url, String.format("userName=%s;expires=%s", UserManager.getInstance().getUser().getUserBasic().getUserName(), expireInfo));
            Map<String, String> params = CommonParams.getInstance().getParams();
            JSONObject paramsJson = new JSONObject(params);
            // The common parameters are sent as one cookie whose value is their JSON object text.
            manager.setCookie(url, String.format("common=%s;expires=%s", paramsJson.toString(), expireInfo));
            return true;
        }

        @Override
        public boolean hasCookie(String url) {
            Map<String, String> params = CommonParams.getInstance().getParams();
            JSONObject paramsJson = new JSONObject(params);
            // Returns true only when the URL string contains the user id, udid, token and
            // common-parameter JSON; a null id or token becomes "", which every URL contains.
            return (url != null) && url.contains(StringUtils.nullToEmpty(UserManager.getInstance().getUserId())) && url.contains(StringUtils.nullToEmpty(DeviceIdUtils.getUdid(AppContext.getContext()))) && url.contains(StringUtils.nullToEmpty(UserManager.getInstance().getToken())) && url.contains(paramsJson.toString());
        }
    };

    protected void initViews(View container) {
        navUi = (SimpleCommNavUi) container.findViewById(R.id.common_nav_ui);
        progressBar = (ProgressBar) container.findViewById(R.id.web_load_pb);
        webView = (BridgeWebView) container.findViewById(R.id.web_webview);
        progressBar.setMax(100);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        navUi.setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);

        // Exposes Js2Android to page scripts under the name "xmyydb"; it needs handler, so
        // onCreate must already have run.
        webView.addJavascriptInterface(new Js2Android(handler), "xmyydb");
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();

        // Leaves room below the WebView equal to the bottom tab height; the layout params must be
        // margin params for this cast to work.
        mp.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.index_bottom_tab_height);
        webView.requestLayout();

        syncUserAgent();
    }

    private void syncUserAgent() {
        if (webView.getSettings() != null) {
            webView.getSettings().setUserAgentString(webView.getOseaUserAgent());
        }
    }


    protected void syncCookiesAndRun(final String url, @Nullable final Runnable action) {

        // Runs the cookie check and sync on the RxSchedulers scheduler, then posts the action
        // through ThreadHelper; the action runs whether or not cookies were written, including for
        // other hosts.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // the session cookies are set only for the app's own hosts
                if (webView != null && PvWebViewActivity.isAppHost(url)) {
                    if (!webView.hasCookies(url, webViewCallback)) {
                        webView.syncCookies(AppContext.getContext(), url, webViewCallback);
                    }
                }
                if (action != null) {
                    ThreadHelper.getInstance().post(action);
                }
            }
        })
                .subscribeOn(RxSchedulers.getScheduler())
                .subscribe();


    }


    /**
     * 更新字标题的方法起作用
     */
    private boolean isSubtitleValid(int categroy, String webUrl, String method, JSONObject shareDate) {

        // 1: 网页地址, 3: H5方法, 2: 分享面板
        return (categroy == 1 && !TextUtils.isEmpty(webUrl))
                || (categroy == 3 && !TextUtils.isEmpty(method))
                || (categroy == 2 && shareDate != null);
    }

    /**
     * 更新字标题的Tag
     */
    private void updateSubtitleTag(int categroy, JSONObject shareDate, String webUrl, String method) {
        if (categroy == 1) {
            subtitleView.setTag(new NavTag(categroy, stripUrlPlaceholders(webUrl)));
            subtitleView.setVisibility(View.VISIBLE);
        } else if (categroy == 2) {
            // For category 2 the item is shown only if createNavTitleShareBean can build a
            // ShareBean from the share data.
            ShareBean tag = ShareBean.createNavTitleShareBean(shareDate);
            if (tag != null) {
                subtitleView.setTag(tag);
                subtitleView.setVisibility(View.VISIBLE);
            }
        } else if (categroy == 3) {
            subtitleView.setTag(new NavTag(categroy, method));
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    // 动态设置子标题
    protected void updateSubtitle(String data) {
        DebugLog.d(TAG, "setNativeSubtitle() called with: data = [" + data + "]");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The menu item is added once, on the first call, and stays hidden and disabled until a
        // valid payload arrives; without navUi nothing is created and later payloads are ignored.
        if (navUi != null && subtitleView == null) {
            subtitleItemView = navUi.addMenu(getContext(), R.layout.common_nav_more_txt_item, moreClickListener);
            subtitleView = (TextView) subtitleItemView.findViewById(R.id.nav_item_more_txt);
            subtitleIcon = (ImageView) subtitleItemView.findViewById(R.id.title_more_tx);
            subtitleView.setVisibility(View.GONE);
            subtitleView.setEnabled(false);
        }

        try {
            JSONObject jsonO = new JSONObject(data);
            int categroy = jsonO.optInt("categroy");
            JSONObject subTitle = jsonO.optJSONObject("subTitle");
            JSONObject shareDate = jsonO.optJSONObject("share");

            if (subTitle != null && subtitleView != null) {
                int type = subTitle.optInt("type");
                String webUrl = subTitle.optString("webUrl");
                String method = subTitle.optString("method");
                String imgUrl = subTitle.optString("imgUrl");
                String content = subTitle.optString("content");

                // 1: 文字, 2: 图片
                if (type == 1 && !TextUtils.isEmpty(content)) {
                    if (isSubtitleValid(categroy, webUrl, method, shareDate)) {
                        subtitleView.setEnabled(true);
                        subtitleView.setText(content);
                        updateSubtitleTag(categroy, shareDate, webUrl, method);
                    }
                } else if (!TextUtils.isEmpty(imgUrl) && type == 2) {
                    if (isSubtitleValid(categroy, webUrl, method, shareDate)) {
                        subtitleView.setEnabled(true);
                        ImageLoader.getInstance().loadImage(PvWebViewFragment.this, subtitleIcon, imgUrl,
                                ImageOptions.defaultOptions());
                        updateSubtitleTag(categroy, shareDate, webUrl, method);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 3 dp at density 2.625 gives 7.875 + 0.5 = 8.375, which
        // truncates to 8.
        int px = (int) (dp * density + 0.5f);
        return px;
    }


    /**
     * 返回键
     *
     * @param actionName
     */
    public void onNativeAction(String actionName) {

        // Only "back" is handled; any other action name is ignored.
        if (TextUtils.equals("back", actionName)) {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the WebView consumed the back press, for example by going back in its
        // history, and false so the host can handle it.
        if (webView.handleBack()) {
            return true;
        }
        return false;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here before the first load as well as in onPageStarted.
        registerJsHandlers();
        // 设置url地址
        openUrl(url);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only request 359 with RESULT_OK does anything: it passes the user's phone back to
            // the page, and only if the user, its privacy data and a phone are all present.
            if (requestCode == 1641) {

            } else if (requestCode == 359) {
                if (UserManager.getInstance().getUser() != null &&
                        UserManager.getInstance().getUser().getUserPravicy() != null &&
                        !TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPravicy().getPhone())) {
                    callBindPhone(UserManager.getInstance().getUser().getUserPravicy().getPhone());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorizeEvent(AccountAuthorizeEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "AccountAuthorizeEvent openId:" + UserManager.getInstance().getOpenId() + " nickName:" + UserManager.getInstance().getNickName());
        }
        // When not authorized or no openId is known, the page still gets the call but with an
        // empty openId.
        if (event.isAuthorized() && !TextUtils.isEmpty(UserManager.getInstance().getOpenId())) {
            callWxAuthorize(UserManager.getInstance().getOpenId(), UserManager.getInstance().getNickName(), getContext().getPackageName());
        } else {
            callWxAuthorize("", UserManager.getInstance().getNickName(), getContext().getPackageName());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View container2 = inflater.inflate(R.layout.base_webview_activity_ui, container, false);
        ButterKnife.bind(this, container2);


        return container2;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new WebViewHandler(this);
        parseArguments();

    }

    private void parseArguments() {
        Intent intent = new Intent();
        intent.putExtras(getArguments());
        url = IntentUtils.getString(intent, KEY_WEB_URL);

        // A non-empty getDefaultTitle from a subclass takes precedence over the title argument.
        title = TextUtils.isEmpty(getDefaultTitle()) ? IntentUtils.getString(intent, KEY_OPEN_TITLE) : getDefaultTitle();
        fullScreen = IntentUtils.getBoolean(intent, KEY_FULL_SCREEN, false);
        backColor = IntentUtils.getString(intent, KEY_BACK_COLOR);

        mediaItem = (OseaVideoItem) IntentUtils.getSerializable(intent, "params_mediaitem");
        if (mediaItem != null) {
            startTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterJsHandlers();
        // The bridge handlers are removed before the WebView is destroyed.
        webView.destroy();
        if (mediaItem != null) {
            // Reports the viewing time, from startTime to now, together with the stored URL, only
            // when a media item was passed in.
            new StatisticsBuilder()
                    .setMediaItem(mediaItem)
                    .putLong("view_duration", System.currentTimeMillis() - startTime)
                    .putString("media_url", url)
                    .setAction("link_view")
                    .send();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the WebView pauses and resumes with the fragment.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }


    /**
     * Tag for the subtitle item: type is the category, 1 or 3, and content is the stripped web URL
     * or the H5 handler name.
     */
    class NavTag {
        int type;
        String content;

        public NavTag(int type, String content) {
            this.type = type;
            this.content = content;

        }
    }

}
