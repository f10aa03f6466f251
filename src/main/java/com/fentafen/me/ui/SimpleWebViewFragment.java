/*
 * Shows one web page inside a fragment, configured by three bundle arguments: the URL, whether to
 * hide the title bar and progress bar, and an optional fixed title. onCreate reads the arguments,
 * onInitView finds the views and attaches the clients and the download handler, and onViewCreated
 * loads the URL. The clients drive the progress bar and, when no title was passed, adopt the
 * page's own title. Back presses walk the page history first. When the view is destroyed, cookies
 * are cleared, the clients are detached and the WebView is torn down.
 */
package com.fentafen.me.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.me.R;
import com.fentafen.utils.utils.IntentUtils;
import com.fentafen.utils.utils.StringUtils;

import com.fentafen.core.util.Logger;

public class SimpleWebViewFragment extends CommonActivityFragment {

  /**
   * These are the argument keys read in onCreate; a caller puts the URL, the hide flag and the
   * title under these names.
   */
  public static final String KEY_WEB_URL    = "webUrl";
  public static final String KEY_HIDE_TITLE = "hideTitle";
  public static final String KEY_OPEN_TITLE = "openTitle";

  private static final String TAG = "SimpleWebViewActivity";

  private String                    webUrl          = null;
  private String                    openTitle       = null;
  private ProgressBar               progressBar;
  private WebView                   webView;
  private boolean                   hideTitle;
  /**
   * handleUrl returns false for every URL, so both shouldOverrideUrlLoading overloads let the
   * WebView load links itself.
   */
  private WebViewClient webViewClient   = new WebViewClient() {

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (Logger.isDebug()) {
        Logger.debug(TAG, "onPageFinished url:" + url);
      }
      // A title passed in the arguments wins; the page title is used only while openTitle is
      // empty. Once it is taken it is kept, so later pages in the same view do not change it.
      if (view != null && !TextUtils.isEmpty(view.getTitle()) && TextUtils.isEmpty(openTitle)) {
        openTitle = view.getTitle();
        if (navUi != null) {
          navUi.setTitle(StringUtils.nullToEmpty(openTitle));
        }
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return handleUrl(url);
    }

    // This overload is used on API 24 and above, where the URL arrives inside the request object;
    // older versions call the String variant.
    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return handleUrl(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

      return super.shouldOverrideKeyEvent(view, event);
    }
  };
  private WebChromeClient webChromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // With the title hidden, the bar stays gone, matching the state set in onInitView.
      if (hideTitle) {
        return;
      }
      progressBar.setVisibility(View.VISIBLE);
      // Values up to 10 are raised to 10 so that some bar shows at once. For example, progress 3
      // draws 10, progress 45 draws 45, and 100 draws full and then hides the bar.
      if (newProgress <= 10) {
        progressBar.setProgress(10);
      } else {
        progressBar.setProgress(newProgress);
      }
      if (newProgress == 100) {
        progressBar.setVisibility(View.GONE);
      }
      super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      if (Logger.isDebug()) {
        Logger.debug(TAG, "onReceivedTitle title:" + title);
      }
      if (!TextUtils.isEmpty(title)) {
        title.toLowerCase().contains("error");
      }
    }
  };
  private DownloadListener downloadListener = new DownloadListener() {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      // The download is handed to whatever app handles ACTION_VIEW for this URL. Any failure, such
      // as no app able to handle it, is dropped silently.
      try {
        Uri uri = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(mIntent);
      } catch (Throwable ignored) {
      }
    }
  };

  @Override
  protected void initData() {

  }

  @Override
  public int getPageDef() {
    return 0;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.common_webview_ui;
  }

  @Override
  protected void onInitView(View view) {
    progressBar = view.findViewById(R.id.common_web_load_pb);
    webView = view.findViewById(R.id.common_webview);

    progressBar.setMax(100);

    setupWebView(webView);

    if (hideTitle) {
      progressBar.setVisibility(View.GONE);
    } else {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean onBackPressed() {
    // Consumes the back press only while the page has history; returning false leaves the press to
    // the caller.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    hideTitle = IntentUtils.getBoolean(bundle, KEY_HIDE_TITLE, false);
    webUrl = IntentUtils.getString(bundle, KEY_WEB_URL);
    openTitle = IntentUtils.getString(bundle, KEY_OPEN_TITLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The clients are detached before the WebView is destroyed, so progress and title callbacks
    // cannot touch progressBar or navUi during teardown.
    clearCookiesAndClients();
    destroyWebView();
  }

  @Override
  public void onPause() {
    if (webView != null) {
      webView.onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
    }
  }


  private void clearCookiesAndClients() {
    // The cookie store is shared by the whole process, so this clears cookies for every WebView in
    // the app. API 22 and newer remove cookies and then flush to persist the removal; older
    // versions go through CookieSyncManager to sync it.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
      CookieManager.getInstance().removeAllCookies(null);
      CookieManager.getInstance().flush();
    } else {
      final CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getContext());
      cookieSyncMngr.startSync();
      final CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.removeAllCookie();
      cookieManager.removeSessionCookie();
      cookieSyncMngr.stopSync();
      cookieSyncMngr.sync();
    }
    if (webView != null) {
      webView.setWebChromeClient(null);
      webView.setWebViewClient(null);
      webView.getSettings().setJavaScriptEnabled(false);
      webView.clearCache(true);
    }
  }

  private void destroyWebView() {
    if (webView != null) {
      // The WebView is detached from its parent before it is stopped and destroyed.
      ViewParent viewParent = webView.getParent();
      if (viewParent != null) {
        ((ViewGroup) viewParent).removeView(webView);
      }
      webView.stopLoading();
      webView.clearHistory();
      webView.clearView();
      webView.removeAllViews();
      // Errors from destroy are only logged, so that view teardown still completes.
      try {
        webView.setVisibility(View.GONE);
        webView.destroy();
      } catch (Exception e) {
        Logger.debug(TAG, "destroyWebview destroyError");
      }
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // This relies on webView having been assigned in onInitView. It forces software rendering for
    // this view before the first load.
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    loadUrl(webUrl);
  }

  private void setupWebView(WebView webView) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(webChromeClient);
    webView.setWebViewClient(webViewClient);
    //下载资源
    webView.setDownloadListener(downloadListener);
  }

  private boolean handleUrl(String url) {
    return false;
  }

  private void loadUrl(String url) {
    // Title bar visibility is set on every load: hidden when hideTitle is true, otherwise shown
    // with openTitle, or an empty string if openTitle is null.
    if (hideTitle) {
      if (navUi != null) {
        navUi.setVisibility(View.GONE);
      }
    } else {
      if (navUi != null) {
        navUi.setVisibility(View.VISIBLE);
        navUi.setTitle(StringUtils.nullToEmpty(openTitle));
      }
    }
    webView.loadUrl(url);
  }
}
