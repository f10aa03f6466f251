package com.fentafen.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.pelteno.view.statusbar.StatusBarCompat;
import com.pelteno.view.toast.Tip;
import com.fentafen.app.push.PushClientProxy;
import com.fentafen.app.ui.PGCHomeFragment;
import com.fentafen.app.ui.UserHomeActivity;
import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.IPublishProvider;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.env.LocalEnv;
import com.fentafen.commonbusiness.global.DYPlayerManager;
import com.fentafen.commonbusiness.model.OseaVideoItemWrapper;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.permission.PermissionUtil;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.commonbusiness.utils.AnimationHelper;
import com.fentafen.commonbusiness.utils.ClipboardSuperlinkChecker;
import com.fentafen.core.gpuinfo.GpuChecker;
import com.fentafen.core.util.FileUtil;
import com.fentafen.net.utils.GsonUtils;
import com.fentafen.player.player.PlayerCommentListener;
import com.fentafen.player.player.PlayerFragmentForSquare;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;
import com.fentafen.utils.system.ClipboardUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical-swipe player screen that hosts PlayerFragmentForSquare under a bottom bar with upload
 * and user-page buttons. PARAMS_IS_HOME_PAGE chooses whether it acts as the home page (double back
 * exits, no swipe-back) or as a page opened from elsewhere.
 */
public class DYPlayerActivity extends SwipeActivity implements PlayerCommentListener, View.OnClickListener {

    private static final String TAG = "DYPlayerActivity";

    public final static String PARAMS_IS_HOME_PAGE = "isHomePage";
    public final static String PARAMS_NAV_ID = "navId";

    public final static int LOGIN_REQUEST_CODE_FOR_RECORDING = 0x666;
    public final static int LOGIN_REQUEST_CODE_FOR_MINE = 0x667;

    private PlayerFragmentForSquare squareFragment;

    /**
     * Time of the last back press that showed the exit tip. With 0 the first press on the home
     * page always gets the tip and never exits.
     */
    private long lastBackPressedTime = 0; //退出计时
    private int navId;
    /**
     * Used when the intent has no PARAMS_NAV_ID, which includes every startActivity call made with
     * navId -1.
     */
    private static final int DEFAULT_NAV_ID = 6;

    private View rl_main_bottom_select;
    private ViewStub vs_main_bottom_select;
    private View v_main_bottom_select;

    /**
     * Index 0 shows the panel and index 1 hides it. This stays null until initAnim runs on the
     * first upload tap.
     */
    private AnimatorSet[] animatorSets;
    /**
     * Pending delayed reveal of the superlink item. While it is non-null no second reveal is
     * scheduled.
     */
    private MainActivity.BottomSuperlinkShowWorker mBottomSuperlinkShowWorker;

    /**
     * @param context
     * @param item
     * @param navId "出现底部tab点击触发的跳转"或者"底部tab那走输几级频道跳转"，不做限制
     * @param isHomePage 这个参数比较重要，当前只用于判断抖音模式页面是首页还是跳转页，首页允许退出APP，非首页不允许退出APP
     */
    public static void startActivity(Activity context, OseaVideoItem item, int navId, boolean isHomePage) {
        Intent intent = new Intent(context, DYPlayerActivity.class);
        // The item travels as JSON so onCreate can rebuild it. With no item the page loads its own
        // feed instead of starting from one video.
        if (item != null) {
            intent.putExtra("params_mediaitem", GsonUtils.toJson(item));
        }
        // -1 means not given, so onCreate falls back to DEFAULT_NAV_ID.
        if (navId != -1) {
            intent.putExtra(PARAMS_NAV_ID, navId);
        }
        intent.putExtra(PARAMS_IS_HOME_PAGE, isHomePage);
        context.startActivity(intent);
        // Only the enter animation is set; the caller keeps its default exit.
        context.overridePendingTransition(R.anim.oseaview_slide_right_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        StatusBarCompat.setStatusBarColor(this , Color.parseColor("#000000"));
        setContentView(R.layout.activity_dy_player);

        navId = getIntent().getIntExtra(PARAMS_NAV_ID, DEFAULT_NAV_ID);

        String mediaJson = getIntent().getStringExtra("params_mediaitem");
        OseaVideoItem mediaItem = null;
        // An empty or absent extra leaves mediaItem null. That selects the plain feed load below
        // and also runs delayStart.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("params_mediaitem"))) {
            mediaItem = GsonUtils.fromJson(mediaJson, OseaVideoItem.class);
        }

        // Cleared in onDestroy, so the flag is true for this page's whole life.
        DYPlayerManager.getInstance().setAtDYPlayPage(true);

        squareFragment = new PlayerFragmentForSquare();
        squareFragment.setPlayerCommentListener(this);
        squareFragment.setUserVisibleHint(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.player_square_framelayout, squareFragment, null);
        // Allowing state loss means the commit does not throw if state was already saved; the
        // transaction may then be dropped on restore.
        transaction.commitAllowingStateLoss();

        // 非首页时允许侧滑返回
        setSwipeEnabled(!getIntent().getBooleanExtra(PARAMS_IS_HOME_PAGE, false));

        vs_main_bottom_select = findViewById(R.id.vs_main_bottom_select);
        v_main_bottom_select = findViewById(R.id.v_main_bottom_select);
        v_main_bottom_select.setOnClickListener(this);
        findViewById(R.id.iv_upload).setOnClickListener(this);
        findViewById(R.id.iv_mine_page).setOnClickListener(this);

        FrameLayout gpuRootView = findViewById(R.id.gpu_root_view);
        // Init is skipped once the checker reports enabled. The same flag later decides whether
        // the upload and superlink items are offered.
        if (gpuRootView != null && !GpuChecker.getInstance().enabled()) {
            GpuChecker.getInstance().init(gpuRootView);
        }

        // ==================抖音模式  START====================
        if (mediaItem != null) {
            // 拉取一次视频详情，确保媒体列表有值
            HashMap<String, Object> params = new HashMap<>();
            // Only the media id of the passed item is used; the list is rebuilt from the server's
            // copy.
            params.put("videoId", mediaItem.getMediaId());
            ApiClient.getInstance()
                    .getApiService()
                    .getVideoDetails(params)
                    .compose(RxHelp.applySchedulers_io2main_flowable())
                    .compose(RxHelp.applySchedulers_io2main_flowable())
                    .subscribe(new Consumer<ServerDataResult<OseaVideoItemWrapper>>() {
                        @Override
                        public void accept(ServerDataResult<OseaVideoItemWrapper> result) throws Exception {
                            // A missing payload falls back to the same plain feed load as having
                            // no item.
                            if (result.getData() == null || result.getData().getMedia() == null) {
                                initSquareFragment(null);
                            } else {
                                List<OseaVideoItem> list = new ArrayList<>();
                                list.add(result.getData().getMedia());
                                VideoDataWrapper oseaDataWrapper = new VideoDataWrapper();
                                oseaDataWrapper.setVideos(list);
                                List<CardDataItemForPlayer> playDataList = CardDataParseUtils.parseCardDataForOseaMediaItem(oseaDataWrapper, 18, "",true, 18);
                                // Null from the parser becomes an empty list, which makes
                                // initSquareFragment refresh instead of loading more.
                                if (playDataList == null) {
                                    playDataList = new ArrayList<>();
                                }
                                // Every card is marked for this page before the fragment sees it.
                                for (CardDataItemForPlayer playData : playDataList) {
                                    playData.setAtDouyinPage(true);
                                }
                                initSquareFragment(playDataList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // On error initSquareFragment is not called on this path.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //忽略错误
                        }
                    });
        } else {
           initSquareFragment(null);
        }
        // ==================抖音模式  END====================

        if (mediaItem == null) {
            // Push dispatch, the permission check and the config sync run only when no video was
            // passed in.
            delayStart();
        }
    }

    /**
     * Posted to the decor view so this work runs on the main thread after onCreate has returned.
     */
    private void delayStart() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                LocalEnv.getRegionCode();

                // 处理推送消息命令
                PushClientProxy.mMainActivtyIsCreated = true;
                PushClientProxy.mMainActivityIsVisible = true;
                PushClientProxy.dispatch(DYPlayerActivity.this, getIntent());

                // 读手机状态权限获取
                PermissionUtil.checkReadPhonePermission(DYPlayerActivity.this);

                //hp config init
                HpManager.getInstance(DYPlayerActivity.this).synHpInfo();
            }
        });
    }

    /**
     * The fragment transaction from onCreate is committed asynchronously, so setup waits 100 ms
     * before using the fragment's list.
     */
    private void initSquareFragment(List<CardDataItemForPlayer> playDataList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The snap helper makes each fling settle on exactly one item, giving page-by-page
                // scrolling.
                new PagerSnapHelper().attachToRecyclerView(squareFragment.getSquareRecyclerView());
                squareFragment.setUsedInWhichPage(getPageDef(), null , 0, playDataList, String.valueOf(navId));
                squareFragment.setVerticalVideoAutoPlay(true);
                // Only a non-null empty list triggers a fresh request; null or a filled list goes
                // to loadMoreCardData. For example, a detail result that parses to no cards
                // refreshes, while opening without a video loads more.
                if (playDataList != null && playDataList.isEmpty()) {
                    //请求数据
                    squareFragment.getSquareRecyclerView().refresh();
                } else {
                    squareFragment.loadMoreCardData(false);
                }
            }
        }, 100);
    }

    @Override
    protected int getPageDef() {
        // Same page value as the one passed to CardDataParseUtils above.
        return 18;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the user-page login is handled. The page opens only if the user is now logged in,
        // whatever resultCode says.
        if (requestCode == LOGIN_REQUEST_CODE_FOR_MINE) {
            if (PvUserInfo.getInstance().isLogin()) {
                jump2UserHome();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        if (getIntent().hasExtra("key1")) {
            PushClientProxy.dispatch(this, getIntent());
        }
    }

    @Override
    public void onHiddenTopAction(boolean hidden) {

    }

    @Override
    public void onCommentFragmentShow(boolean show) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setAtDYPlayPage(true) in onCreate.
        DYPlayerManager.getInstance().setAtDYPlayPage(false);
    }

    @Override
    public void onBackPressed() {
        // An open bottom panel consumes the back press: it is closed and nothing else happens.
        if (v_main_bottom_select != null
                && v_main_bottom_select.getVisibility() == View.VISIBLE) {
            dismissBottomSelectView();
            return;
        }
        // As home page, two presses within 2 s exit. Presses at 0 s and 1.5 s finish; at 0 s and
        // 2.5 s the second only shows the tip again and restarts the window.
        if (getIntent().getBooleanExtra(PARAMS_IS_HOME_PAGE, false)) {
            if (System.currentTimeMillis() - lastBackPressedTime < 2000/*2s 内连续点击退出App*/) {
                finish();
            } else {
                lastBackPressedTime = System.currentTimeMillis();
                Tip.makeText(this, getString(R.string.exit_app_tip)).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_upload) {
            onClickShotTab();
        } else if (view.getId() == R.id.iv_mine_page) {
            if (! PvUserInfo.getInstance().isLogin()) {
                // When not logged in, login starts and onActivityResult opens the user page after
                // a successful login.
                UserImpl.getInstance().loginForResult(this, LOGIN_REQUEST_CODE_FOR_MINE, "login_from_mine_tab", LoginStrategy.MINE_TAB);
                return;
            }
            jump2UserHome();
        }

        if (view.getId() == R.id.rl_item_main_bottom_upload) {
            // The editor component is registered only in the main process with shots enabled. If
            // it is absent the tap does nothing and the panel stays open.
            IPublishProvider provider = (IPublishProvider) ComponentManager.getInstance().getProvider("component.osea.videoeditor");
            if (provider == null) {
                return;
            }
            Map<String, String> args = new HashMap<>();
            args.put("app_host", getDomain());
            args.put("osea.video.config", "");
            provider.instantShot(this, 2, args);
            dismissBottomSelectView();
        } else if (view.getId() == R.id.rl_item_main_bottom_article) {
            PublishProviderProxy.getInstance().enterImagePublishActivity(this, getPageDef());
            dismissBottomSelectView();
        } else if (view.getId() == R.id.rl_item_main_bottom_superlink) {
            // Uses the clipboard link the checker currently holds, then clears it after use.
            PublishProviderProxy.getInstance().enterLinkPublishActivity(this , "", "",
                    ClipboardSuperlinkChecker.getInstance().getAvailableSuperlinkUrl(), getPageDef());
            dismissBottomSelectView();
            ClipboardSuperlinkChecker.getInstance().clearUsedSuperlinkUrl();
        } else if (view.getId() == R.id.iv_item_main_bottom_close
                || view.getId() == R.id.shot_container
                || view.getId() == R.id.bottom_bg) {
            dismissBottomSelectView();
        }
    }

    //加域名地址
    private String getDomain() {
        // An empty domain gives ""; otherwise the domain goes through FileUtil.pathAddBackslash
        // and gets "v1/" appended.
        return TextUtils.isEmpty(EngineerCache.getDataDomain()) ? "" : FileUtil.pathAddBackslash(EngineerCache.getDataDomain()) + "v1/";
    }

    private void jump2UserHome() {
        Intent intent = new Intent(this, UserHomeActivity.class);
        intent.putExtra(PGCHomeFragment.KEY_USER_ID, PvUserInfo.getInstance().getUserId());
        startActivity(intent);
    }

    private void onClickShotTab() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(150);
        sa.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(sa);

        Statistics.onEventDeliverForAll("tab_camera_click");
        Map<String, String> att = new HashMap<>();
        att.put("page", "50");
        Statistics.onEventDeliverForAll("add_button_click", att);

        // The panel is inflated and wired only on the first tap; later taps just show it again.
        if (rl_main_bottom_select == null) {
            rl_main_bottom_select = vs_main_bottom_select.inflate();
            int[] ids;
            // The upload item is listed only when the GPU checker is enabled. Otherwise it is
            // neither made visible nor given a listener here.
            if (GpuChecker.getInstance().enabled()) {
                ids = new int[]{R.id.rl_item_main_bottom_article,
                        R.id.rl_item_main_bottom_upload,
                        R.id.rl_item_main_bottom_superlink,
                        R.id.iv_item_main_bottom_close
                };
            } else {
                ids = new int[]{R.id.rl_item_main_bottom_article,
                        R.id.rl_item_main_bottom_superlink,
                        R.id.iv_item_main_bottom_close};
            }
            View[] views = new View[ids.length];
            for (int i = 0; i < views.length; i++) {
                views[i] = rl_main_bottom_select.findViewById(ids[i]);
            }
            // Items are wired and shown from last to first.
            for (int i = views.length; i > 0; i--) {
                View view = views[i - 1];
                view.setOnClickListener(this);
                view.setVisibility(View.VISIBLE);
            }
            rl_main_bottom_select.findViewById(R.id.bottom_bg).setOnClickListener(this);
            rl_main_bottom_select.setOnClickListener(this);
            findViewById(R.id.shot_container).setOnClickListener(this);
            // The animations get the same views array, so they cover exactly the listed items.
            initAnim((ViewGroup) rl_main_bottom_select, views);
        }
        // Both views are raised so the overlay and panel draw above the player.
        v_main_bottom_select.bringToFront();
        rl_main_bottom_select.bringToFront();
        showBottomSelectView();
    }

    /**
     * sequanAni must return at least two sets: [0] shows the panel and [1] hides it. Both views go
     * GONE only once the hide animation ends.
     */
    private void initAnim(ViewGroup vg, View[] views) {
        animatorSets = AnimationHelper.sequanAni(vg, views);
        animatorSets[0].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSets[1].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_main_bottom_select.setVisibility(View.GONE);
                v_main_bottom_select.setVisibility(View.GONE);
            }
        });
    }

    private void showBottomSelectView () {

        // Checked first so the 450 ms reveal delay counts from the moment the panel opens.
        checkAndShowClipboardAvailableLink();

        rl_main_bottom_select.setVisibility(View.VISIBLE);
        v_main_bottom_select.setVisibility(View.VISIBLE);
        animatorSets[0].start();
    }

    /**
     * Cancels a pending superlink reveal so it cannot fire while the panel closes. The worker is
     * reset so the next open can schedule a new one.
     */
    private void dismissBottomSelectView() {

        animatorSets[1].start();
        if (rl_main_bottom_select != null
                && mBottomSuperlinkShowWorker != null) {
            rl_main_bottom_select.removeCallbacks(mBottomSuperlinkShowWorker);
            mBottomSuperlinkShowWorker = null;
        }

        ClipboardSuperlinkChecker.getInstance().dismiss();
    }

    private void checkAndShowClipboardAvailableLink() {

        if (rl_main_bottom_select == null) return;

        String url = ClipboardUtil.getInstance(getContext()).getClipWebUrl();
        // A reveal is scheduled only with the GPU checker enabled, a web URL on the clipboard, and
        // no reveal already pending.
        if (GpuChecker.getInstance().enabled()
                && !TextUtils.isEmpty(url)
                && mBottomSuperlinkShowWorker == null) {
            View v = rl_main_bottom_select.findViewById(R.id.rl_item_main_bottom_superlink);
            mBottomSuperlinkShowWorker = new MainActivity.BottomSuperlinkShowWorker(v);
            rl_main_bottom_select.postDelayed(mBottomSuperlinkShowWorker, 450);
        }
    }
}
