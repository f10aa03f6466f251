/*
 * Loads, downloads, installs and initializes the app's dynamic native modules: "player",
 * "musical", "ugc" and "videomaster". On startup, init loads any version already recorded as
 * installed in ConfigDb and keeps each one that initializes in an in-memory map, which is the only
 * test of "installed". When a config arrives through updateConfig, each module whose configured
 * vCode is newer than the loaded one is queued on ModuleDownloader; a finished download is
 * installed and then initialized, or is staged for a later start if an older copy is already
 * loaded. Results reach registered IModuleInstallCall listeners through a Handler, and statistics
 * are recorded for each result. A connectivity receiver and handleRetryInit either request the
 * global config again or retry downloads.
 */
package com.fentafen.app.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentafen.app.plugin.ConfigDb;
import com.fentafen.app.plugin.UpdatePuginInfo;
import com.fentafen.app.utils.GlobalConfig;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.dynamic.AbsModule;
import com.fentafen.commonbusiness.dynamic.IModuleMgr;
import com.fentafen.commonbusiness.dynamic.ModuleMgrProxy;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.utils.cache.StorageDetect;
import com.fentafen.utils.extra.AssistantTools;
import com.fentafen.utils.file.FileUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.utils.CollectionUtil;
import com.fentafen.utils.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements IModuleMgr; ModuleMgrProxy.shared() is used to reach the manager, and
 * checkModuleInitAppStart calls init through it.
 */
public class ModuleMgr implements IModuleMgr{
    private static final String TAG = "ModuleMgr";

    /**
     * Module id to an AbsModule whose init() succeeded; entries are only added by initSoModule, so
     * a key's presence is what moduleIsInstalledById reports.
     */
    private Map<String, AbsModule> mAllModuleInfos = new ConcurrentHashMap<>();

    private ConfigDb mConfigDb = ConfigDb.getDefault();
    /**
     * True while a global config fetch is treated as pending: set by init(false) and by
     * handleRetryInit, cleared by updateConfig and updateConfigErr. While true, handleRetryInit
     * won't request the config again and setOnModuleDownloadListener treats UGC as still
     * downloading.
     */
    private volatile boolean mStartInitGlobalConfig = false;
    /**
     * Assigned at the end of the non-retry branch of init; setOnModuleDownloadListener and
     * downloadThenInstallModuleInner call it.
     */
    private ModuleDownloader mModuleDownloader;
    /**
     * Listener list; monitorModuelInstalledCall adds a listener only if it isn't already in the
     * list.
     */
    private List<IModuleInstallCall> mIModuelInstallCalls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Static flag set by onAppExit and consumed once by checkModuleInitAppStart on the next start.
     */
    private static boolean mIsExitApp;

    /**
     * Status values passed as the status argument of onInstallInfoCallInner; the negative error
     * codes below travel separately as errorCode.
     */
    public static final int INSTALL_ERR = -1;
    public static final int INSTALL_SUCC = 1;
    public static final int INSTALL_ERR_NET_CODE = -1000;//与服务器联网错误
    public static final int INSTALL_ERR_NET_EXE_CODE = -1001;//网络错误
    public static final int INSTALL_ERR_SD_CODE = -1002;//存储容量不足或异常
    public static final int INSTALL_ERR_PARSE = -1003;//so文件解析异常
    public static final int INSTALL_ERR_CONFIG_GET_CODE = -1004;//配置文件获取异常
    public static final int INSTALL_ERR_LOAD_SO_CODE = -1005;//模块初始化异常
    public static final int INSTALL_ERR_VALID_ZIP_CODE = -1006;//模块压缩文件损坏
    public static final int INSTALL_ERR_IO_CODE = -1007;//文件IO异常
    /**
     * Receives the messages posted by onInstallInfoCallInner and passes them to the listeners on
     * this handler's looper thread; a message whose obj isn't a ModuleInstallCallInfo is left
     * unhandled by returning false.
     */
    private Handler mUiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof ModuleInstallCallInfo) {
                ModuleInstallCallInfo info = (ModuleInstallCallInfo) msg.obj;
                handleInstallInfoCallInner(info);
                return true;
            }
            return false;
        }
    });

    public static void onAppExit() {
        mIsExitApp = true;
    }

    /**
     * Runs only once after onAppExit, clearing the flag first; with a network it calls init(true),
     * which retries only when "player" isn't loaded.
     */
    public static void checkModuleInitAppStart() {
        if (mIsExitApp) {
            mIsExitApp = false;
            if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                ModuleMgrProxy.shared().init(true);
            }
        }
    }

    /**
     * Requires device support for the UGC video master and the "ugc_video_master_open" preference,
     * which defaults to true.
     */
    public static boolean supportVideoMaster() {
        return CommonUtils.isSupportUgcVideoMaster() && NewSPTools.getInstance().getBoolean("ugc_video_master_open",true);
    }

    /**
     * Uses the same video master support check as supportVideoMaster, combined with the
     * "ugc_musical_open" preference, which defaults to true.
     */
    public static boolean supportMusical() {
        return CommonUtils.isSupportUgcVideoMaster() && NewSPTools.getInstance().getBoolean("ugc_musical_open",true);
    }

    /**
     * Gives the module id used for UGC calls; when UGC is unsupported, the empty id is never
     * stored because initSoModule rejects empty ids, so installed checks for it return false.
     */
    public static String getCurrentUseUGC() {
        if (CommonUtils.isSupportUgc()) {
            return "ugc";
        }
        return "";
    }

    /**
     * Turns connectivity broadcasts into at most one pending handleRetryInit call, and only when
     * the network status differs from the last one seen.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        private static final int MSG_NETWORK_CHANGED = 1;
        private NetWorkTypeUtils.NetworkStatus mLastNetworkStatus;
        /**
         * Created with no Looper argument, so it is bound to the looper of the thread that builds
         * this receiver.
         */
        private Handler receiverHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_NETWORK_CHANGED) {
                    handleRetryInit();
                }
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // toStr covers a null action before the comparison.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(StringUtils.toStr(action, ""))) {
                // Any retry still pending is dropped first, even if this broadcast then returns
                // early because the status is unchanged.
                if(receiverHandler.hasMessages(MSG_NETWORK_CHANGED)) {
                    receiverHandler.removeMessages(MSG_NETWORK_CHANGED);
                }
                NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext());
                // The first broadcast, with no last status, always triggers a retry; after that, a
                // status with the same ordinal, such as WIFI again, is ignored.
                if(mLastNetworkStatus != null && networkStatus != null) {
                    if(networkStatus.ordinal() == mLastNetworkStatus.ordinal()) {
                        return;
                    }
                }
                mLastNetworkStatus = networkStatus;
                receiverHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            }
        }
    }

    /**
     * One receiver instance is kept so that the same object is the one registered.
     */
    private NetworkChangeReceiver mEnvironmentReceiver = new NetworkChangeReceiver();

    private void monitorNetChanger() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Global.getGlobalContext().registerReceiver(mEnvironmentReceiver,filter);
    }

    @Override
    public AbsModule getModuleInfo(String moduleId) {
        return mAllModuleInfos.get(moduleId);
    }

    @Override
    public void init(boolean isRetry) {
        DebugLog.d(TAG, "init dynamic module start");
        if (!isRetry) {
            mStartInitGlobalConfig = true;
            boolean isMainProcess = AssistantTools.isMainProcess(Global.getGlobalContext());
            boolean isUgcProcess = com.fentafen.commonbusiness.global.AssistantTools.isUGCProcess(Global.getGlobalContext());
            boolean isUgcInit = false;
            if (isUgcProcess || isMainProcess) {
                isUgcInit = true;
            }
            //主进程才初始化播放模块、Musical模块和VideoMaster模块
            if (isMainProcess) {
                initSoModule("player");
                if(supportMusical()){
                    initSoModule("musical");
                }
                if(supportVideoMaster()){
                    initSoModule("videomaster");
                }
            }
            if (isUgcInit) {
                if (CommonUtils.isSupportUgc()) {
                    initSoModule("ugc");
                }
            }
            // False only for a UGC process that isn't the main process, so the receiver is
            // registered in every other process, 500 ms after init.
            if(isMainProcess || !isUgcProcess)
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        monitorNetChanger();
                    }
                },500);
            mModuleDownloader = new ModuleDownloader();
            DebugLog.d(TAG, "init dynamic module end");
        } else {
            if (!moduleIsInstalledById("player")) {
                handleRetryInit();
            }
        }
    }

    /**
     * Synchronized because both init and the download-finish callback call it. It reads the
     * installed record from ConfigDb; if the map has no initialized entry and a record exists, it
     * runs init() and maps the module on success. Otherwise it saves version -1 for the id and
     * returns false, so a failed module isn't loaded from that record again.
     */
    private synchronized boolean initSoModule(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return false;
        }
        AbsModule absModule = mConfigDb.getInstalledModuleInfo(moduleId);
        if ((mAllModuleInfos.get(moduleId) == null || !mAllModuleInfos.get(moduleId).isInit())
                && absModule != null) {
            if (absModule.init()) {
                mAllModuleInfos.put(moduleId, absModule);
            } else {
                mConfigDb.saveInstalledVersionInfo(moduleId, -1);
                return false;
            }
        } else {
            mConfigDb.saveInstalledVersionInfo(moduleId, -1);
            return false;
        }
        return true;
    }

    @Override
    public boolean moduleIsInstalledById(String moduleId) {
        return mAllModuleInfos.get(moduleId) != null;
    }

    @Override
    public void monitorModuelInstalledCall(IModuleInstallCall moduleInstallCall) {
        if (moduleInstallCall != null && !mIModuelInstallCalls.contains(moduleInstallCall)) {
            mIModuelInstallCalls.add(moduleInstallCall);
            if (moduleIsInstalledById(getCurrentUseUGC())) {
                moduleInstallCall.onInstallSucc(getCurrentUseUGC());
            }
            if (moduleIsInstalledById("player")) {
                moduleInstallCall.onInstallSucc("player");
            }
        }
    }

    @Override
    public void setOnModuleDownloadListener(IModuleInstallCall onModuleDownLoad) {
        monitorModuelInstalledCall(onModuleDownLoad);
        boolean isDownloadingUGC = false;
        UpdatePuginInfo pluginInfo = mConfigDb.getUpdateInfo(getCurrentUseUGC());
        if (mStartInitGlobalConfig ||
                //未安装，配置已加载，发现有模块更新，正在下载
                (!moduleIsInstalledById(getCurrentUseUGC())
                        && mConfigDb.isInit()
                        && pluginInfo != null
                        && mModuleDownloader.isDownloading(getCurrentUseUGC()))) {
            isDownloadingUGC = true;
        }
        if (!isDownloadingUGC) {
            if (!NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                onInstallInfoCallInner(getCurrentUseUGC(), INSTALL_ERR, INSTALL_ERR_NET_CODE);
            } else if (StorageDetect.getAvailSize(Global.getGlobalContext().getFilesDir().getAbsolutePath()) < (9 << 20)) {
                onInstallInfoCallInner(getCurrentUseUGC(), INSTALL_ERR, INSTALL_ERR_SD_CODE);
            } else {
                handleRetryInit();
            }
        }
    }

    @Override
    public boolean ugcModuleIsInstalled(String moduleId) {
        return moduleIsInstalledById(moduleId);
    }

    @Override
    public synchronized void onInstallInfoCallInner(String moduleId, int status, int errorCode) {
        // This read defaults to false, while supportMusical reads the same key with a default of
        // true.
        boolean unUseUgc = NewSPTools.getInstance().getBoolean("ugc_musical_open", false);
        if((TextUtils.equals("videomaster", moduleId) && !unUseUgc) || TextUtils.equals("ugc", moduleId)
                || (TextUtils.equals("musical", moduleId) && unUseUgc && !CommonUtils.isSupportUgc())) {
            return;
        }
        Message message = mUiHandler.obtainMessage();
        // The handler callback dispatches on the obj type, not on this what value.
        message.what = 1;
        ModuleInstallCallInfo info = new ModuleInstallCallInfo(moduleId, status, errorCode);
        message.obj = info;
        mUiHandler.sendMessage(message);
        statisticDeliver(moduleId, status, errorCode);
    }

    @Override
    public void unMonitorModuelInstalledCall(IModuleInstallCall moduleInstallCall) {
        if (moduleInstallCall != null && mIModuelInstallCalls.contains(moduleInstallCall)) {
            mIModuelInstallCalls.remove(moduleInstallCall);
        }
    }

    @Override
    public void updateConfig(JSONObject configContent) {
        DebugLog.d(TAG, "updateConfig START");
        mStartInitGlobalConfig = false;
        mConfigDb.init();
        boolean isSucc = mConfigDb.updateConfig(configContent);
        if (isSucc) {
            DebugLog.d(TAG, "updateConfig Succ");
            downloadThenInstallModuleInner("player");
            downloadThenInstallModuleInner("musical");
            downloadThenInstallModuleInner("ugc");
            downloadThenInstallModuleInner("videomaster");
        } else {
            DebugLog.e(TAG, "updateConfig Error");
            boolean isFindNewVersionAndDownloading = ugcModuleIsInstalled(getCurrentUseUGC())
                    || mConfigDb.getUpdateInfo(getCurrentUseUGC()) != null;
            if (!isFindNewVersionAndDownloading) {
                onInstallInfoCallInner(getCurrentUseUGC(), INSTALL_ERR, INSTALL_ERR_CONFIG_GET_CODE);
            }
            isFindNewVersionAndDownloading = moduleIsInstalledById("player")
                    || mConfigDb.getUpdateInfo("player") != null;
            if (!isFindNewVersionAndDownloading) {
                onInstallInfoCallInner("player", INSTALL_ERR, INSTALL_ERR_CONFIG_GET_CODE);
            }
        }
        DebugLog.d(TAG, "updateConfig END");
    }

    @Override
    public void updateConfigErr() {
        DebugLog.d(TAG, "updateConfigErr START");
        mStartInitGlobalConfig = false;
        mConfigDb.init();
        boolean isFindNewVersionAndDownloading = ugcModuleIsInstalled(getCurrentUseUGC())
                || mConfigDb.getUpdateInfo(getCurrentUseUGC()) != null;
        if (!isFindNewVersionAndDownloading) {
            if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                onInstallInfoCallInner(getCurrentUseUGC(), INSTALL_ERR, INSTALL_ERR_CONFIG_GET_CODE);
            } else {
                onInstallInfoCallInner(getCurrentUseUGC(), INSTALL_ERR, INSTALL_ERR_NET_CODE);
            }
        }
        isFindNewVersionAndDownloading = moduleIsInstalledById("player")
                || mConfigDb.getUpdateInfo("player") != null;
        if (!isFindNewVersionAndDownloading) {
            if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
                onInstallInfoCallInner("player", INSTALL_ERR, INSTALL_ERR_CONFIG_GET_CODE);
            } else {
                onInstallInfoCallInner("player", INSTALL_ERR, INSTALL_ERR_NET_CODE);
            }
        }
        DebugLog.d(TAG, "updateConfigErr END");
    }

    private void handleInstallInfoCallInner(ModuleInstallCallInfo info) {
        if (!CollectionUtil.empty(mIModuelInstallCalls)) {
            DebugLog.e(TAG, "onInstallInfoCallInner:moduleId:" + info.moduleId);
            DebugLog.e(TAG, "onInstallInfoCallInner:status:" + info.status);
            DebugLog.e(TAG, "onInstallInfoCallInner:errorCode:" + info.errorCode);
            // Iterates over a copy, so a listener can register or unregister from inside its
            // callback without disturbing the loop.
            for (IModuleInstallCall i : new ArrayList<>(mIModuelInstallCalls)) {

                if (i != null) {
                    // A status other than INSTALL_ERR or INSTALL_SUCC reaches no listener.
                    if (info.status == INSTALL_ERR) {
                        i.onInstallErr(info.moduleId, info.errorCode);
                    }
                    if (info.status == INSTALL_SUCC) {
                        i.onInstallSucc(info.moduleId);
                    }
                }
            }
        }
    }

    /**
     * Does nothing offline. With ConfigDb loaded but no update config, it requests the global
     * config once, guarded by mStartInitGlobalConfig. With an update config, it retries the
     * downloads for "player" and the UGC id. If ConfigDb isn't loaded yet, it only logs.
     */
    private void handleRetryInit() {
        DebugLog.d(TAG, "handleRetryInit###");
        if (NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
            DebugLog.d(TAG, "net is available");
            if (mConfigDb.isInit() && mConfigDb.getUpdateConfig() == null) {
                if (!mStartInitGlobalConfig) {
                    DebugLog.d(TAG, "获取全局配置信息");
                    mStartInitGlobalConfig = true;
                    GlobalConfig.getInstance().initGlobalConfigure();
                }
            } else if (mConfigDb.isInit() && mConfigDb.getUpdateConfig() != null) {
                DebugLog.d(TAG, "网络变化重试下载");
                downloadThenInstallModuleInner("player");
                downloadThenInstallModuleInner(getCurrentUseUGC());
            } else {
                DebugLog.d(TAG, "配置还未加载===");
            }
        }
    }

    /**
     * Skipped entirely for the foreign-market vest flavor. Modules the device or preferences don't
     * allow are skipped, and "videomaster" and "musical" are only fetched on WIFI with their
     * preferences on. Otherwise a download is queued when the configured vCode is newer than the
     * loaded one.
     */
    private void downloadThenInstallModuleInner(final String modleId) {
        if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
            return;
        }
        boolean ugcMusicalOpen = NewSPTools.getInstance().getBoolean("ugc_musical_open", false);
        // "videomaster" is only skipped here if supportVideoMaster fails and "ugc_musical_open" is
        // false; the next branch still requires WIFI and its own preference.
        if ((TextUtils.equals("ugc", modleId) && !CommonUtils.isSupportUgc())
                || (TextUtils.equals("videomaster", modleId) && !supportVideoMaster() && !ugcMusicalOpen)
                || (TextUtils.equals("musical", modleId) && !supportMusical())) {
            return;
        } else if (TextUtils.equals("videomaster", modleId) && (NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext()) != NetWorkTypeUtils.NetworkStatus.WIFI
                || !NewSPTools.getInstance().getBoolean("ugc_video_master_open", true))) {
            return;
        } else if (TextUtils.equals("musical", modleId) && (NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext()) != NetWorkTypeUtils.NetworkStatus.WIFI
                || !NewSPTools.getInstance().getBoolean("ugc_musical_open", true))) {
            return;
        }

        final UpdatePuginInfo info = mConfigDb.getUpdateInfo(modleId);
        if (info != null) {
            final AbsModule absModule = mAllModuleInfos.get(modleId);
            // For example, loaded vCode 12 with configured 12 returns here, while configured 13
            // goes on to download.
            if (absModule != null && absModule.vCode >= info.vCode) {
                DebugLog.e(TAG, "module is installed>>>:" + modleId);
                return;
            }
            DebugLog.d(TAG, "prepared download=== " + modleId);
            String sourceZipPath = mConfigDb.getSourceZipSavePath(modleId, info.vCode);
            // The download is checked against the configured crc and saved to a path built from
            // the module id and vCode.
            mModuleDownloader.addModuleDownloadTask(modleId, info.url, info.crc, sourceZipPath, new ModuleDownloader.IDownloadCall(modleId) {
                @Override
                public void onError(String id, int errCode, String savePath, String errMsg) {
                    DebugLog.d(TAG, "download so err:" + errMsg);
                    DebugLog.d(TAG, "download so err:" + modleId);
                    if("musical".equals(modleId)){
                        new StatisticsRecoder().onEvent("ugc_tool").p("download_fail").record();
                    }
                    if (absModule == null) {
                        onInstallInfoCallInner(id, INSTALL_ERR, errCode);
                    }
                }

                @Override
                public void onDownloadFinish(String id, String savePath) {
                    DebugLog.d(TAG, "download so finish:" + modleId);
                    final AbsModule newAbsModule = mConfigDb.collectAbsModuleInfo(modleId, info.vCode);
                    if (newAbsModule == null) {
                        DebugLog.d(TAG, "collectAbsModuleInfo err>>" + modleId);
                    } else {
                        if (mAllModuleInfos.get(modleId) == null) {
                            boolean isInstallSucc = newAbsModule.install();
                            if (isInstallSucc) {
                                // initSoModule looks the module up through getInstalledModuleInfo,
                                // so the installed version is recorded before it is called.
                                mConfigDb.saveInstalledVersionInfo(modleId, info.vCode);
                                if(initSoModule(modleId)){
                                    try {
                                        // The zip is deleted only after a successful init, and a
                                        // failure to delete is ignored.
                                        FileUtils.deleteFile(new File(savePath));
                                    } catch (Exception e) {

                                    }
                                    onInstallInfoCallInner(id,INSTALL_SUCC,0);
                                    DebugLog.d(TAG, "download install so succ!!!:" + modleId);
                                } else {
                                    DebugLog.d(TAG, "load so err!!!:" + modleId);
                                    onInstallInfoCallInner(id,INSTALL_ERR, INSTALL_ERR_LOAD_SO_CODE);
                                }
                            } else {
                                // A failed install is reported as a storage error when less than
                                // 9437184 is available, and otherwise as a parse error.
                                if(StorageDetect.getAvailSize(Global.getGlobalContext().getFilesDir().getAbsolutePath()) < (9 << 20)) {
                                    onInstallInfoCallInner(id,INSTALL_ERR, INSTALL_ERR_SD_CODE);
                                } else {
                                    onInstallInfoCallInner(id,INSTALL_ERR, INSTALL_ERR_PARSE);
                                }
                                DebugLog.d(TAG, "install lso err!!!:" + modleId);
                            }
                        } else {
                            boolean isInstallSucc = newAbsModule.install();
                            if (isInstallSucc) {
                                DebugLog.d(TAG, "download new  so succ!!!:" + modleId + ":v=" + info.vCode);
                                mConfigDb.saveNewToInitVersionInfo(modleId, info.vCode);
                            } else {
                                DebugLog.d(TAG, "download new  so err!!!:" + modleId + ":v=" + info.vCode);
                            }
                        }
                    }
                }
            });
        } else {
            DebugLog.e(TAG, "module config is null:" + modleId);
        }
    }

    /**
     * Records only INSTALL_SUCC and INSTALL_ERR. "player" uses the play_plug events, and every
     * other id uses the ugc_plug events with a moduleId parameter. Failure events also carry the
     * error code as "err", for example -1005 becomes "-1005".
     */
    private void statisticDeliver(String moduleId, int status, int errorCode) {
        DebugLog.d(TAG, "moduleId:" + moduleId);
        DebugLog.d(TAG, ">>status:" + status);
        DebugLog.d(TAG, ">>errorCode:" + errorCode);
        if (status == INSTALL_SUCC) {
            if (TextUtils.equals(moduleId, "player")) {
                Statistics.onEventDeliverForAll("play_plug_success");
            } else {
                Map<String, String> map = new HashMap<>(1);
                map.put("moduleId", moduleId);
                Statistics.onEventDeliverForAll("ugc_plug_success", map);
            }
        }
        if (status == INSTALL_ERR) {
            if (TextUtils.equals(moduleId, "player")) {
                Map<String, String> map = new HashMap<>(1);
                map.put("err", String.valueOf(errorCode));
                Statistics.onEventDeliverForAll("play_plug_fail", map);
            } else {
                Map<String, String> map = new HashMap<>(2);
                map.put("err", String.valueOf(errorCode));
                map.put("moduleId", moduleId);
                Statistics.onEventDeliverForAll("ugc_plug_fail", map);
            }
        }
    }
}
