/*
 * Performs the app-wide startup work on behalf of an Application, whose lifecycle callbacks
 * forward into these methods. attachBaseContext returns a context wrapped for the chosen language.
 * onCreate sets up globals and the crash handler first, then branches by process. Every process
 * except the push process installs the indexed default EventBus and the common business modules.
 * The main process also configures flavor fields, the player core, UI navigation, networking and
 * the server-side remote hook. UGC and musical/master processes get only their module manager or
 * client-side hook. The secret library and push client are set up in every process. The memory
 * callbacks forward to the image layer and tip cleanup.
 */
package com.fentafen.app;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.pelteno.view.toast.Tip;
import com.fentafen.app.dynamic.ModuleMgr;
import com.fentafen.app.eventbus.EventBusReceiveCenter;
import com.fentafen.app.module.ModuleCooperationManager;
import com.fentafen.app.module.net.HookForOseaDnsManager;
import com.fentafen.app.module.player.HookForPlayCoreLib;
import com.fentafen.app.push.PushClientProxy;
import com.fentafen.app.push.PushSpacingTask;
import com.fentafen.app.ui.UiNavDispatchImpl;
import com.fentafen.commonbusiness.CommonBusinessModuleInitialization;
import com.fentafen.commonbusiness.FlavorHelper;
import com.fentafen.commonbusiness.api.osea.OseaNetModuleImpl;
import com.fentafen.commonbusiness.deliver.pc.HookForOseaRemote;
import com.fentafen.commonbusiness.dynamic.ModuleMgrProxy;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.eventbus.OseaEventBusIndex;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.global.SystemUtils;
import com.fentafen.commonbusiness.plugin.proxy.OseaClientCooperationProxy;
import com.fentafen.commonbusiness.plugin.proxy.OseaServerCooperationProxy;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.commonbusiness.utils.ChannelUtil;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.me.utils.UserHelper;
import com.fentafen.net.okhttp.NetModuleConfig;
import com.fentafen.net.utils.SecretManager;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.cp.ExtraCooperationForPlayer;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.social.base.GlobalInitializer;
import com.fentafen.utils.extra.AssistantTools;
import com.fentafen.utils.logger.DebugLog;
import com.oversea.eventrecord.FurryEventAgent;
import com.oversea.lanlib.LangHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.EventBusException;

/**
 * 此类处理 Application 中相关的初始化
 */
public class ApplicationInit {

    /**
     * Library version recorded together with "ijk" only after a player library load reports
     * success.
     */
    private final static int LOAD_CORE_VERSION = 10120;


    /**
     * A missing key reads as true, so shots stay enabled until the stored flag is set to false.
     */
    private void checkShotEnbale() {
        GlobalVersionCtl.OverSea.enableShot = NewSPTools.getInstance().getBoolean("osea.shot.open", true);
    }

    /**
     * Fills the shared FlavorHelper fields with fixed values; onCreate calls it only in the main
     * process, before anything that reads them.
     */
    private void initFlavorParamsTask() {
        FlavorHelper.getInstance().mFlavorName = "shotshow";
        FlavorHelper.getInstance().mWeChatAppId = "";
        FlavorHelper.getInstance().mWeChatSecret = "";
        DebugLog.isDebug();
        FlavorHelper.getInstance().mServerURL = "http://api.server.example";
    }

    /**
     * Tears down what CommonBusinessModuleInitialization.init set up in onCreate.
     */
    public static void onExitApp() {
        CommonBusinessModuleInitialization.destroy();
    }

    /**
     * Both branches initialise LangHelper before wrapping; foreign-market builds use the stored
     * current language, all other builds are pinned to "zh".
     */
    protected Context attachBaseContext(Context base) {
        Global.PACKAGE_NAME = base.getPackageName();
        Context context;
        if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
            LangHelper.getInstance().init(base);
            context = LangHelper.attachBaseContext(base, LangHelper.getInstance().getCurrentLang());

        } else {
            LangHelper.getInstance().init(base);
            context = LangHelper.attachBaseContext(base, "zh");
        }
        return context;
    }

    /**
     * Copies the new configuration onto the application's own resources, so later resource lookups
     * see it.
     */
    protected void onConfigurationChanged(Application application, Configuration newConfig) {
        application.getResources().getConfiguration().updateFrom(newConfig);
    }

    ;

    protected void onCreate(Application application) {
        try {
            // Forces the class to load, and its static initialisation to run, on the thread
            // calling onCreate; any failure is swallowed so startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored.
        }
        GlobalVersionCtl.init();
        Global.setGlobalContext(application);
        GlobalInitializer.init(application);
        String processName = AssistantTools.getCurrentProcessName(application);
        // Runs before any process-specific work, so crashes during the rest of startup are
        // reported with this process name.
        CrashHandler.getInstance().init(application, processName);

        // 因为推送进程的存在，这里要当推送的存在的时候拒绝多开EventBus的EventBusException.
        if (!PushClientProxy.isPushProcess(application)) {
            // In debug builds the bus logs missing subscribers and subscriber exceptions, and
            // rethrows the exceptions instead of only logging them.
            EventBusBuilder eventBusBuilder = EventBus.builder()
                    .logNoSubscriberMessages(DebugLog.isDebug())
                    .logSubscriberExceptions(DebugLog.isDebug())
                    .throwSubscriberException(DebugLog.isDebug())
                    .addIndex(new OseaEventBusIndex());
            try {
                // Throws if a default bus already exists; catching it keeps startup going with the
                // existing instance.
                eventBusBuilder.installDefaultEventBus();
            } catch (EventBusException e) {
                e.printStackTrace();
            }
            // If the install succeeded, EventBus.getDefault() now returns the indexed bus built
            // above.
            EventBusReceiveCenter.getInstance().registerEventBus();
            CommonBusinessModuleInitialization.init(application);
            // The channel id is set only in non-push processes, so it stays unset in the push
            // process.
            Global.CHANNEL_ID = ChannelUtil.getChannel(application);
            UserImpl.getInstance().create(new UserHelper()).init(application);
            new FurryEventAgent().init();
        }

        if (AssistantTools.isMainProcess(application)) {
            initFlavorParamsTask();
            checkShotEnbale();
            EngineerCache.init(application);
            PlayerCoreLibApp.getInstance().onAppCreate(application);
            PlayerCoreLibApp.getInstance().openDebug(DebugLog.isDebug());
            ExtraCooperationForPlayer.getInstance().injectIExtraPlayerCP(new HookForPlayCoreLib());
            UiNavDispatchProxy.shared().init(new UiNavDispatchImpl());
            // 模块间的通信的注入
            ModuleCooperationManager.getInstance().injectModuleHook();
            SystemUtils.init(application);
            // Foreign-market builds load the "ijk" player library now; other builds install
            // ModuleMgr instead.
            if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
                // 是否使用本地so
                boolean useLocalSoForTest = SPTools.getInstance().getBoolean("use_local_so_switch", false);
                // Normally the packaged library is loaded; the stored test switch loads it from a
                // private directory instead, and a failed load leaves version and preload
                // untouched.
                if (!useLocalSoForTest) {
                    boolean state = PlayerCoreLibApp.getInstance().loadPlayLibrary(application, "ijk");
                    if (state) {
                        ExtraCooperationForPlayer.getInstance().setCurrentLoadSoVersion(LOAD_CORE_VERSION, "ijk");
                        PlayerCoreLibApp.getInstance().initPreLoad(Global.getGlobalContext());
                    }
                } else {
                    // getDir prefixes the name with "app_", so the path ends in the app's private
                    // "app_test_libs" folder plus a separator.
                    String path = application.getDir("test_libs", Application.MODE_PRIVATE).toString() + "" + File.separator;
                    boolean state = PlayerCoreLibApp.getInstance().loadPlayLibrary(path, "ijk");
                    if (state) {
                        ExtraCooperationForPlayer.getInstance().setCurrentLoadSoVersion(LOAD_CORE_VERSION, "ijk");
                        PlayerCoreLibApp.getInstance().initPreLoad(Global.getGlobalContext());
                    }
                }


            } else {
                ModuleMgrProxy.shared().initModuleMgrImpl(new ModuleMgr());
            }

            NetModuleConfig.Builder builder = new NetModuleConfig.Builder(application, new OseaNetModuleImpl());
            // The DNS hook is bound before build, so executeInit starts networking with it in
            // place.
            builder.bindNetExtraBusiness(new HookForOseaDnsManager()).build().executeInit();
            PushSpacingTask.getInstance().sendDelayMessageToPush();
            HookForOseaRemote HookForOseaRemote = new HookForOseaRemote();
            // The main process injects the server-side proxy, while musical/master processes
            // inject the client side with the same hook type.
            OseaServerCooperationProxy.getInstance().inject(HookForOseaRemote);
        } else if (com.fentafen.commonbusiness.global.AssistantTools.isUGCProcess(application)) {
            // Matches the main process's non-foreign branch, so ModuleMgr is installed wherever
            // UGC runs outside foreign-market builds.
            if (!FlavorsManager.getInstance().isVest4ForeignMarket()) {
                ModuleMgrProxy.shared().initModuleMgrImpl(new ModuleMgr());
            }
        } else if (com.fentafen.commonbusiness.global.AssistantTools.isMusicalOrMasterProcess(application)) {
            HookForOseaRemote HookForOseaRemote = new HookForOseaRemote();
            OseaClientCooperationProxy.getInstance().inject(HookForOseaRemote);
        }
        // 加载 SecretManager 所需的 so 库
        SecretManager.getInstance().loadSecretSo(application);

        PushClientProxy.init(application);
        // Registered in every process, so player statistics see activity changes wherever
        // activities run.
        application.registerActivityLifecycleCallbacks(StatisticsCollectorForPlayer.getInstance());
    }

    protected void onLowMemory(Application application) {
        ImageDisplayProxy.getInstance().onLowMemory(application);
    }

    ;

    /**
     * Every trim level goes to the image layer and to Constants.
     */
    protected void onTrimMemory(Application application, int level) {
        ImageDisplayProxy.getInstance().onTrimMemory(application, level);
        // 界面隐藏时清理所有的提示
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Tip.cancelAll();
        }
        Constants.onTrimMemory(level);
    }


}
