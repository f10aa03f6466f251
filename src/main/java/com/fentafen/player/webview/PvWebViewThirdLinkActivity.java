/*
 * Shows an external web page in a BridgeWebView with a nav bar, a progress bar and an optional
 * full-screen back button, and looks for a playable video on YouTube watch pages. initData reads
 * the URL, title, full-screen flag and back color from the launch intent. initViews then wires the
 * views, the two JavaScript bridges and the clients, and onCreate strips template parameters from
 * the URL and loads it. The bridges post messages to mWorkerHandler, and handleMessageImpl turns a
 * found video into a sliding play tip whose buttons open the player or hide the tip. When a media
 * item was passed in, the time spent on the page and the URL are recorded in onDestroy.
 */
package com.fentafen.player.webview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.statusbar.StatusBarCompat;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;
import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.webview.youtube.Js2Android2;
import com.fentafen.player.webview.youtube.YoutubeJavaScript;
import com.fentafen.utils.device.SystemBarTintManager;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.SystemProperty;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.IntentUtils;
import com.startapp.sdk.adsbase.StartAppAd;

import java.lang.ref.WeakReference;

/*
 * 可作为通用的webview 展示页面
 */
public class PvWebViewThirdLinkActivity extends BaseRxActivity implements SimpleCommNavUi.IOnBackPressed, View.OnClickListener {

    private final static String TAG = "PvWebViewThirdLinkActivity";
    public static final String PARAMS_WEB_URL = "webUrl";
    protected SimpleCommNavUi mCommonNavUi;
    protected ProgressBar mProgressBar;
    protected BridgeWebView mWebView;
    protected ImageView back;
    protected String loadUrl = null;
    protected String title = null;
    /**
     * Created in onCreate before initViews, because both bridge objects take this handler when
     * they are built; created later, they would receive null.
     */
    protected Handler mWorkerHandler;

    public static final String FULL_SCREEN = "full_screen";
    public static final String EXTRA_TITLE = "openTitle";
    public static final String BACK_COLOR = "back_color";
    private boolean isFullScreen;
    private String backColor;

    private ViewGroup mSniffViewGroup;
    private VideoModel mSniffVideoModel;
    private OseaVideoItem oseaVideoItem;
    /**
     * Set only when a media item came with the intent; onDestroy subtracts it from the current
     * time to get view_duration.
     */
    private long startReadTime;


    @Override
    protected int getPageDef() {
        return 0;
    }

    /**
     * Subclasses can override this; a non-empty result takes precedence over the title passed in
     * the intent.
     */
    protected String getWebViewTitle() {
        return "";
    }

    /**
     * Holds the activity weakly so that queued bridge messages do not keep a closed activity
     * alive. Messages are dropped once the activity is gone or finishing.
     */
    static private class WorkerHandler extends Handler {

        WeakReference<PvWebViewThirdLinkActivity> ref;

        WorkerHandler(PvWebViewThirdLinkActivity activity) {
            ref = new WeakReference<PvWebViewThirdLinkActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PvWebViewThirdLinkActivity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessageImpl(msg);
            }
        }

    }

    /**
     * Both play-url codes are expected to carry a VideoModel in obj; any other object becomes
     * null, which showPlayTip ignores. MSG_RETRY re-runs the HTML extraction on the current page.
     */
    protected void handleMessageImpl(Message msg) {
        if (msg.what == YoutubeJavaScript.MSG_PLAY_URL || msg.what == Js2Android2.Js2Android_onGetPlayUrl) {
            VideoModel videoModel = null;
            Object _videoModel = msg.obj;
            if (_videoModel instanceof VideoModel) {
                videoModel = (VideoModel) _videoModel;
            }
            showPlayTip(videoModel);
        } else if (msg.what == YoutubeJavaScript.MSG_RETRY) {
            retryGetYoutubeVideoUrl();
        }
    }

    /**
     * Must run after initData and after mWorkerHandler is set, since it reads title and
     * isFullScreen and hands the handler to the bridges.
     */
    protected void initViews() {
        mCommonNavUi = (SimpleCommNavUi) findViewById(R.id.common_nav_ui);
        mProgressBar = (ProgressBar) findViewById(R.id.web_load_pb);
        mWebView = (BridgeWebView) findViewById(R.id.web_webview);
        SystemBarTintManager.translucentStatusBar(this, true);
        mCommonNavUi.setLineColor(Color.parseColor("#43a89696"), UIUtils.dipToPx(Global.getGlobalContext(), 0.5f));
        mCommonNavUi.setOnBackPressedListener(this);
        View popMenuView = mCommonNavUi.addMenu(getContext(), R.layout.common_nav_more_txt_item, this);
        View tv = popMenuView.findViewById(R.id.nav_item_more_txt);
        // The text item is hidden and the image slot becomes a close button that finishes the
        // activity at once, unlike back, which goes through the page history first.
        tv.setVisibility(View.GONE);
        ImageView closeImg = (ImageView)popMenuView.findViewById(R.id.title_more_tx);
        closeImg.setVisibility(View.VISIBLE);
        closeImg.setImageResource(R.mipmap.common_nav_close);
        closeImg.setBackground(getResources().getDrawable(R.drawable.transparent));
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Matches the 0 to 100 range that WebChromeClient reports.
        mProgressBar.setMax(100);

        mWebView.getSettings().setJavaScriptEnabled(true);  //支持js
        // The name youtube_Js2Android must match the object called by the script injected in
        // retryGetYoutubeVideoUrl.
        mWebView.addJavascriptInterface(new YoutubeJavaScript(mWorkerHandler), "youtube_Js2Android");    //添加一个对象给JavaScript脚本来访问


        mWebView.addJavascriptInterface(new Js2Android2(mWorkerHandler, this), "js2Android");
        mWebView.setWebViewClient(mViewClient);            //这个类用来帮助webview处理各种通知请求事件，如加载url
        mWebView.setWebChromeClient(mChrome);   //这个又是帮助webview处理Javascript对话框、网站图标、网站标题

        if (!TextUtils.isEmpty(title)) {
            mCommonNavUi.setTitle(title);
        }
        if (isFullScreen) {
            simpleBackModeFullScreenMode();
        }
        setUserAgent();
    }

    private void setUserAgent() {
        if (mWebView.getSettings() != null) {
            mWebView.getSettings().setUserAgentString(mWebView.getOseaUserAgent());
        }
    }

    protected void initData() {
        final Intent intent = getIntent();
        loadUrl = IntentUtils.getStringExtra(intent, PARAMS_WEB_URL);
        // The default getWebViewTitle returns "", so the intent title is used unless a subclass
        // supplies one.
        title = TextUtils.isEmpty(getWebViewTitle()) ? IntentUtils.getStringExtra(intent, EXTRA_TITLE) : getWebViewTitle();
        isFullScreen = IntentUtils.getBooleanExtra(intent, FULL_SCREEN, false);
        backColor = IntentUtils.getStringExtra(intent, BACK_COLOR);

        //for statistics
        oseaVideoItem =(OseaVideoItem)IntentUtils.getSerializableExtra(intent,"params_mediaitem");
        if(oseaVideoItem != null){
            startReadTime = System.currentTimeMillis(); //start read time
        }
    }

    private void loadContent(String url) {
        // loadUrl is overwritten with the cleaned form, so the WebActivityManager entry and the
        // link_view media_url use the cleaned URL.
        loadUrl = replaceCommonParams(url);
        if (mWebView != null) {
            mWebView.getSettings().setUserAgentString(mWebView.getOseaUserAgent());
            mWebView.loadUrl(loadUrl);
        }
    }

    protected WebViewClient mViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.e(TAG, "onPageFinished url:" + url);
            // The page title fills the nav bar only when neither a subclass nor the intent gave a
            // title.
            if (mCommonNavUi != null && view != null && !TextUtils.isEmpty(view.getTitle())) {
                if (TextUtils.isEmpty(title)) {
                    mCommonNavUi.setTitle(view.getTitle());
                }
            }
            // Any youtube.com URL triggers this, but retryGetYoutubeVideoUrl acts only on the
            // exact watch prefixes.
            if (url.contains("youtube.com")) {
                retryGetYoutubeVideoUrl();
            }
        }

    };

    protected WebChromeClient mChrome = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
            // Progress is shown as at least 10, so the bar is visible early: 3 shows as 10 and 45
            // shows as 45. At 100 the bar is hidden after 200 ms.
            if (newProgress <= 10) {
                mProgressBar.setProgress(10);
            } else {
                mProgressBar.setProgress(newProgress);
            }
            if (newProgress >= 100) {
                mProgressBar.setProgress(100);
                mProgressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, 200);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview_activity_ui);
        mWorkerHandler = new WorkerHandler(this);
        ButterKnife.bind(this);
        initData();
        initViews();

        // The tip layout is inflated once here; showPlayTip and onClick only toggle its
        // visibility.
        ViewStub stub = findViewById(R.id.sniff_player_tip_view_stub);
        mSniffViewGroup = (ViewGroup) stub.inflate();
        mSniffViewGroup.findViewById(R.id.id_sniff_video_play_action_full_tx).setOnClickListener(this);
        mSniffViewGroup.findViewById(R.id.id_sniff_video_play_action_full_close_img).setOnClickListener(this);

        // Runs after initViews because it needs mWebView.
        loadContent(loadUrl);

        WebActivityManager.getInstance().addActivity(loadUrl, this);
        Statistics.onEventDeliverForAll("third_link_open_h5");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        WebActivityManager.getInstance().removeActivity(loadUrl);
        // Drops any bridge messages still queued, so none reach handleMessageImpl after
        // destruction.
        mWorkerHandler.removeCallbacksAndMessages(null);

        if(oseaVideoItem != null){
            (new StatisticsRecoder())
                    .p(oseaVideoItem)
                    .p("view_duration",System.currentTimeMillis() - startReadTime)
                    .p("media_url",loadUrl)
                    .onEvent("link_view")
                    .record();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StartAppAd.showAd runs on every pause, including when the activity is being closed.
        StartAppAd.showAd(this);
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onBackPressed() {
        // When handleBack reports true the web view has dealt with the key; otherwise the activity
        // closes.
        if (mWebView.handleBack()) {
            return;
        }
        finish();
    }

    /**
     * Removes query parameters whose value is an unfilled {word} placeholder. The & pass runs
     * first: "p?x=1&u={id}&k=2" becomes "p?x=1&k=2". The second pass handles a leading placeholder
     * followed by more parameters: "p?u={id}&k=2" becomes "p?k=2". The third handles a lone one:
     * "p?u={id}" becomes "p". For "?a={x}&b={y}", pass one leaves "?a={x}", and pass three removes
     * it. An empty url finishes the activity and returns null.
     */
    public String replaceCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            finish();
            return null;
        }
        String for_replace = "[&].[^&]*=\\{\\w+\\}";
        url = url.replaceAll(for_replace, "");
        for_replace = "[?].[^&]*=\\{\\w+\\}&"; //如果问题参数是第一个且后面紧跟着是参数
        url = url.replaceAll(for_replace, "?");
        for_replace = "[?].[^&]*=\\{\\w+\\}";  //如果问题参数是第一个且后面后面没有参数了
        url = url.replaceAll(for_replace, "");
        return url;
    }

    /**
     * Hides the nav bar and shows the simple back icon, tinted only when a non-empty back color
     * was given. Both the progress bar and the icon are pushed down by the status bar height,
     * because the content now draws under a transparent status bar.
     */
    protected void simpleBackModeFullScreenMode() {
        if (back == null) {
            back = (ImageView) findViewById(R.id.title_back_img_simple_mode);
        }
        back.setVisibility(View.VISIBLE);
        if(this.backColor != null && !this.backColor.equals("")){
            back.setColorFilter(Color.parseColor(this.backColor));
        }
        mCommonNavUi.setVisibility(View.GONE);
        StatusBarCompat.fullScreen(this);
        StatusBarCompat.setStatusBarColor(this, 0x00000000);

        ViewGroup.MarginLayoutParams progressLp = (ViewGroup.MarginLayoutParams) mProgressBar.getLayoutParams();
        progressLp.topMargin = SystemProperty.getStatusBarHeight(this);

        ViewGroup.MarginLayoutParams ivLp = (ViewGroup.MarginLayoutParams) back.getLayoutParams();
        ivLp.topMargin = SystemProperty.getStatusBarHeight(this);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the web history is tried before the activity
                // closes.
                onBackPressed();
            }
        });
    }

    /**
     * Reads the web view's current URL and acts only on https www or m YouTube watch pages. It
     * injects script that passes the whole html innerHTML to the youtube_Js2Android bridge. That
     * bridge was built with mWorkerHandler, whose MSG_PLAY_URL and MSG_RETRY codes
     * handleMessageImpl handles.
     */
    private void retryGetYoutubeVideoUrl() {
        final String url = mWebView.getUrl();
        if (!TextUtils.isEmpty(url) && (
                (url.startsWith("https://www.youtube.com/watch") || url.startsWith("https://m.youtube.com/watch")))) {
            mWebView.loadUrl("javascript:window.youtube_Js2Android.showYoutubeSource(document.getElementsByTagName('html')[0].innerHTML);");
        }
    }

    /**
     * Keeps the latest model so a later full-play click plays it. Every call replays the slide-in
     * animation and logs the event, even when the tip is already visible.
     */
    private void showPlayTip(VideoModel videoModel) {
        if (videoModel == null) {
            return;
        }
        mSniffVideoModel = videoModel;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.oseaview_slide_left_in);
        mSniffViewGroup.startAnimation(anim);
        mSniffViewGroup.setVisibility(View.VISIBLE);
        Statistics.onEventDeliverForAll("third_link_play_tip_show");
    }


    /**
     * Also serves as the listener passed to addMenu; ids other than the two tip controls are
     * ignored. A full-play click logs its event even with no model, opens the player only when one
     * exists, and leaves the tip visible.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_sniff_video_play_action_full_tx) {
            Statistics.onEventDeliverForAll("third_link_full_play_click");
            if (mSniffVideoModel != null) {
                PlayerExtrasBusiness.play(this, mSniffVideoModel);
            }
        } else if ((view.getId() == R.id.id_sniff_video_play_action_full_close_img)) {
            Statistics.onEventDeliverForAll("third_link_tip_click_close");
            mSniffViewGroup.setVisibility(View.GONE);
        }
    }

}
