/*
 * Sets up the app process at startup. A static block installs refresh-layout defaults, and
 * onCreate then runs the shared ApplicationInit helper, the video editor and publish components,
 * preferences, the floating view, analytics with a one-time first-open report, the native editor
 * SDK, background asset copying, drafts, language and a resumed-activity tracker. Only the
 * component registration is limited to the main process. Context attachment, configuration changes
 * and memory callbacks are all forwarded to the same ApplicationInit instance.
 */
package com.fentafen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fentafen.app.utils.FirebaseEvent;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.IApplicationLike;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.utils.SPUtils;
import com.fentafen.core.base.BaseApplication;
import com.fentafen.core.util.AppExecutors;
import com.fentafen.core.util.DeviceInfoUtils;
import com.fentafen.core.util.Utils;
import com.fentafen.publish.VSPublishAppLike;
import com.fentafen.publish.draft.PublishExtraCooperationImpl;
import com.fentafen.utils.extra.AssistantTools;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.player.utils.IUgc;
import com.fentafen.player.utils.UgcModule;
import com.fentafen.videoedit.VideoEditApp;
import com.fentafen.videoedit.business.Bridge;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.business.media.util.FolderUtils;
import com.fentafen.videoedit.nativeAPI.OseaVEInterface;
import com.oversea.lanlib.LangHelper;
import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.assist.helper.AppHelper;
import com.petterp.floatingx.impl.lifecycle.FxTagActivityLifecycleImpl;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

public class OseaApplication extends BaseApplication {
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.transparent, R.color.color_999999);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Configures the app-wide floating view from float_layout with all-install off, edge snapping,
     * side and bottom margins, touch dragging and scrolling beyond the screen edge enabled.
     */
    private void initFloat() {
        FloatingX.init(AppHelper.builder()
                .setLayout(R.layout.float_layout)
                .setEnableLog(true, "boom")
                .setEnableAllInstall(false)
                .setEnableAssistDirection(0, 0, 0, 10)
                .setEnableEdgeAdsorption(true)
                .setEdgeOffset(3f)
                .setEnableScrollOutsideScreen(true)
                .setEnableAbsoluteFix(true)
                .setBottomBorderMargin(140f)
                .setLeftBorderMargin(10f)
                .setRightBorderMargin(10f)
                .setEnableTouch(true)
                .setTagActivityLifecycle(new FxTagActivityLifecycleImpl() {
                    @Override
                    public void onCreated(Activity activity, Bundle savedInstanceState) {
                    }
                })
                .build());
    }

    /**
     * Field initialisers run in the constructor, so this helper exists before attachBaseContext
     * and is shared by every lifecycle override below.
     */
    ApplicationInit mApplicationInit = new ApplicationInit();

    @Override
    protected void attachBaseContext(Context base) {
        // The helper may return a different context, and that returned context becomes the base,
        // which is why its call is nested inside super.
        super.attachBaseContext(mApplicationInit.attachBaseContext(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The helper sees the new configuration before the superclass handles it.
        mApplicationInit.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.setIsDebug(false);

        mApplicationInit.onCreate(this);

        // The editor and publish components are registered only in the main process, while every
        // later step runs in each process that starts the application.
        if (AssistantTools.isMainProcess(this)) {
            // 和小视频编辑器相关
            if (GlobalVersionCtl.OverSea.enableShot()) {
                IApplicationLike videoEditorLike = new VideoEditApp();
                // Each component is registered under its key before onAppCreate runs. The editor
                // instance is also handed to UgcModule, so VideoEditApp must implement IUgc or the
                // cast throws ClassCastException.
                ComponentManager.getInstance().registerComponent("component.osea.videoeditor", videoEditorLike);
                videoEditorLike.onAppCreate(this);
                UgcModule.getInstance().setiUgc((IUgc) videoEditorLike);

                IApplicationLike publishLike = new VSPublishAppLike();
                ComponentManager.getInstance().registerComponent("component.osea.publish.publish", publishLike);
                publishLike.onAppCreate(this);

                PublishProviderProxy.getInstance().bindPublishExtraCooperation(new PublishExtraCooperationImpl());
            }
        }

        // Preferences must be initialised before the first-open check below reads them.
        SPUtils.init(this);

        // 系统浮窗初始化
        initFloat();
        FirebaseEvent.init(OseaApplication.this);
        // A missing flag reads as true, so a fresh install sends the first-open event, group and
        // install info once and then stores false so that later launches skip this.
        if (SPUtils.getBoolean("IS_FIRST_OPEN", true)) {
            FirebaseEvent.isFirstOpen(OseaApplication.this);
            FirebaseEvent.addGroup();
            Statistics.sendInstallInfo();
            SPUtils.putBoolean("IS_FIRST_OPEN", false);
        }

        Bridge.load(getApplicationContext());

        // 初始化SDK
        OseaVEInterface.getInstance().init();

        DeviceInfoUtils.init(getApplicationContext());

        // 拷贝视频编辑相关素材资源文件
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                FolderUtils.copyFilesFromAssets(getApplicationContext());
            }
        });

        Utils.init(this);

        VSDraftManager.initialize(OseaApplication.this);

        StaticsUtil.initStaticsRemote(this);

        LangHelper.getInstance().init(this);

        // Only the resume callback does anything: it stores the activity as the current top one in
        // Global, so Global holds whichever activity resumed last.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Global.setCurTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The superclass handles low memory before the helper, and onTrimMemory keeps the same
        // order and passes the level through unchanged.
        mApplicationInit.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mApplicationInit.onTrimMemory(this, level);
    }
}
