/*
 * Launch screen: it answers a launcher's shortcut-creation request, finishes at once when it is
 * not the task root and has no data URI, and otherwise fetches the global config from the server.
 * The success callback stores the config, restores the saved user session, starts the app's
 * background services, then opens the home screen named by the config's home type and forwards any
 * incoming data URI before this screen finishes. initServices and restoreUserSession are static
 * and read no instance state. Every exit except the back key goes through the overridden finish
 * and fades out.
 */
package com.fentafen.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentafen.player.playercard.CardStyleUtil;

import com.fentafen.app.utils.BackgroundTaskHelper;
import com.fentafen.app.utils.StartupHelper;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.flavors.FlavorConfig;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.AppPreferences;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.commonbusiness.logic.LogicManager;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.v1.CommmonStrTypeNavDataWrap;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.commonbusiness.utils.FeatureSwitch;
import com.fentafen.commonbusiness.utils.ModuleServiceManager;
import com.fentafen.commonbusiness.utils.PrefsUtils;
import com.fentafen.download.DownloadManager2;
import com.fentafen.me.reward.RewardManager;
import com.fentafen.player.precache.PreCacheController;
import com.fentafen.utils.thread.ThreadPool;
import com.fentafen.utils.utils.ShortcutUtils;

import java.util.HashMap;
import java.util.List;

import com.fentafen.core.util.Logger;

import io.reactivex.functions.Consumer;

public class WelcomeActivity extends BaseRxActivity {


    private static String appScheme = "osea";
    private static String webScheme = "oseaweb";
    private static String videoPathPrefix = "/v";
    private static String userPathPrefix = "/u";
    private String deepLinkScheme;
    private String deepLinkHost;
    private String deepLinkPath;
    /**
     * Set only after onCreate passes both early exits, which is why onDestroy checks it for null
     * before unbinding.
     */
    private Unbinder unbinder;

    /**
     * 记录当前进入的来源
     */
    private void reportLaunchSource(Intent intent){
        // Called only from the "feed" branch of applyGlobalConfig, so a launch that goes to the
        // "douyin" home records no launch source here.
        Uri uri = intent.getData();
        if (Logger.isDebug()) {
            Log.e("intent","uri = " + uri);
        }
        if (uri != null) {
            // 是协议跳转
            EventTracker.getInstance().setLaunchSource(3);
        } else {
            // 是icon跳转
            EventTracker.getInstance().setLaunchSource(1);
        }
    }

    private void loadGlobalConfig() {
        HashMap<String,String> params = new HashMap<>();
        // The request is sent with an empty parameter map. On failure a toast is shown and this
        // screen finishes with no next screen, as it does for a home type it cannot open.
        com.fentafen.commonbusiness.api.osea.ApiClient.getInstance().getApiService().getGlobalConfig(params)
                .compose(RxSchedulers.schedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(
                        new Consumer<GlobalBean>() {
                            @Override
                            public void accept(GlobalBean globalBean) throws Exception {
                                // All work after the fetch, including leaving this screen, happens
                                // in applyGlobalConfig on success or in the error consumer below.
                                applyGlobalConfig(globalBean);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.show(getString(R.string.tip_unknown_error));
                                finish();
                            }
                        }
                );
    }

    /**
     * The steps run in this order: store the config, restore the session, start services,
     * navigate. So the config is already stored when services start and when the next screen
     * opens.
     */
    private void applyGlobalConfig(GlobalBean config) {
        // 把配置信息保存下来
        ApplicationModule.getInstance().setGlobalBean(config);
        // OPEN_VIP is stored as true only when getOpenVip() is exactly 1; a value of 0 or 2 both
        // store false.
        PrefsUtils.putBoolean("OPEN_VIP", config.getOpenVip() == 1);
        PrefsUtils.putString("OPEN_WATER_DOMAIN", config.getWaterDomain());

        restoreUserSession();
        initServices();

        // Only the two cases below open a screen; for any other value the switch does nothing and
        // only the finish below runs.
        String type = config.getHomeType();
        switch(type){
            case "feed":
                // MainActivity is started before the URI is handed to PlayerActionDispatcher, so
                // any screen the URI leads to is started after it.
                startActivity(new Intent(this, MainActivity.class));
                // 处理外部跳转带入的uri
                if (getIntent() != null) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("source", 17);
                        PlayerActionDispatcher.getInstance().handleUri(this, uri.toString(), bundle);
                    }
                }
                // 记录入口uri跳转
                reportLaunchSource(getIntent());
                break;
            case "douyin":
                DYPlayerActivity.startActivity(this, null, -1, true);
                break;
        }
        // Runs after every branch, so this screen is removed once the next one has been started.
        finish();
    }

    /**
     * Returns true only when the intent's action is ACTION_CREATE_SHORTCUT; a null intent or
     * action gives false. On true, the shortcut intent goes back to the caller as RESULT_OK. That
     * intent carries the app name and the launcher icon and points back at this class, and this
     * screen then finishes.
     */
    private boolean handleShortcutCreation() {
        // 处理App被创建桌面Shortcut
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_CREATE_SHORTCUT)) {
            int icon_id = R.mipmap.ic_launcher_1;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),icon_id);
            //设置快捷方式的名称
            String name = AppContext.getContext().getResources().getString(R.string.app_name);
            Intent shortCut = ShortcutUtils.createShortcutIntent(getBaseContext(), name, icon_id, bitmap, WelcomeActivity.class);
            setResult(RESULT_OK, shortCut);
            this.finish();
            return true;
        }
        return false;
    }

    /**
     * 当前页面不是任务栈的根且没有携带跳转数据时，结束这个页面
     * @return 页面被结束时返回false
     */
    private boolean finishIfNotTaskRoot() {
        // isTaskRoot is false when other activities sit below this one in its task; an instance
        // that carries a data URI is kept so the link is still handled.
        if (!isTaskRoot() && getIntent().getData() == null) {
            if (Logger.isDebug()) {
                Log.e("intent","ignore");
            }
            finish();
            return false;
        }
        return true;
    }

    /**
     * 初始化App启动后需要的各项服务
     */
    public static void initServices() {
        LogicManager.getInstance();
        StartupHelper.getInstance().init();
        BackgroundTaskHelper.getInstance().start();
        RewardManager.getInstance().init();
        if (FeatureSwitch.isEnabled()) {
            ModuleServiceManager.getInstance().startService(2);
        }
        if (!FlavorConfig.getInstance().isEnabled()) {
            ModuleServiceManager.getInstance().startService(3);
        }
        ModuleServiceManager.getInstance().startService(4);
        ModuleServiceManager.getInstance().startService(1);

        ModuleServiceManager.getInstance().startServiceWithCallback(5,new NavDataCallback());

        PreCacheController.getInstance().secondCheckInit(AppContext.getContext());
    }

    /**
     * Registers each returned navigation entry's tabSource with CardStyleUtil. super.onResult runs
     * first in every case, and a null list registers nothing.
     */
    static class NavDataCallback extends ModuleServiceManager.Callback<List<CommmonStrTypeNavDataWrap>> {

        @Override
        public void onResult(List<CommmonStrTypeNavDataWrap> data) {
            super.onResult(data);
            if (data != null) {
                for (CommmonStrTypeNavDataWrap commmonStrTypeNavDataWrap : data) {

                    CardStyleUtil.register(commmonStrTypeNavDataWrap.tabSource);
                }
            }
        }
    }

    /**
     * True only when the JVM property http.proxyHost is non-empty and http.proxyPort is set. For
     * example, a host with port "8888" gives true, while a missing port is replaced by "-1",
     * parses to -1 and gives false.
     */
    public static boolean isProxyEnabled(Context ctx) {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both early exits come before binding and download init, so a skipped or shortcut launch
        // does none of that work.
        // A launcher asks for its shortcut from its own task, so that request is answered before
        // the task-root check.
        if (handleShortcutCreation()) {
            return;
        }
        if (!finishIfNotTaskRoot()) {
            return;
        }

        unbinder = ButterKnife.bind(this);
        DownloadManager2.getInstance().init(getApplicationContext());

        // Runs last; onCreate then returns, and navigation continues only when the config request
        // calls back.
        loadGlobalConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onStart() {
        isStopped = false;
        super.onStart();
    }

    @Override
    protected int getPageDef() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs three independent steps, each skipped when its stored string is empty, the default.
     * First it restores the token. Then cached user info marks the user as logged in and as loaded
     * from cache. Last, user info is reloaded by id with a null callback. The steps are handed to
     * ThreadPool as one Runnable, so they keep this order relative to each other.
     */
    public static void restoreUserSession() {
        ThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                String token = AppPreferences.getInstance().getString("oseaUserToken","");
                if (!TextUtils.isEmpty(token)) {
                    UserManager2.getInstance().restoreToken(token);
                }
                String userInfo =  AppPreferences.getInstance().getString("oseaUserInfo","");
                if (!TextUtils.isEmpty(userInfo)) {
                    UserManager.getInstance().setLoggedIn(true);
                    UserManager.getInstance().setFromCache(true);
                    UserManager.getInstance().restoreUserInfo(userInfo);
                }
                String userId =  AppPreferences.getInstance().getString("oseaUserId","");
                if (!TextUtils.isEmpty(userId)) {
                    UserManager2.getInstance().loadUserInfo(userId,null);
                }
            }
        });
    }
}
