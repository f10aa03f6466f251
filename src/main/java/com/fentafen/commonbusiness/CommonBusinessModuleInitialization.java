/*
 * Prepares shared libraries at application start. It first compares a stored database version with
 * 10 and wipes old databases and preferences when the stored one is higher. Then it opens the
 * database layer and runs main-process-only setup. It scans storage on a pool thread and loads the
 * network-check native libraries. destroy stops the services started here.
 */
package com.fentafen.commonbusiness;

import android.content.Context;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.db.FlowManagerWrapper;
import com.fentafen.commonbusiness.deliver.StatisticAssistant;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.library.LibraryLoader;
import com.fentafen.commonbusiness.sdt.NetworkActiveCheck;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.commonbusiness.volley.VolleyHelper;
import com.fentafen.utils.cache.StorageCheckors;
import com.fentafen.utils.extra.AssistantTools;
import com.fentafen.utils.file.FileUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.thread.ThreadPools;

import java.io.File;

public class CommonBusinessModuleInitialization {

    /**
     * 初始化各个依赖的基础库使用之前的状态准备
     *
     * @param context
     */
    public static void init(final Context context) {
        try {
            // Gives -1 when nothing was stored. For example, a stored 12 triggers the wipe below,
            // while a stored 8 or -1 skips it.
            int databaseVer = SPTools.getInstance().getInt("osea_app_database_version", -1);
            if (databaseVer != -1 && databaseVer>10) {
                if(DebugLog.isDebug()) {DebugLog.i("dbFlow", "database downgrade from old == " + databaseVer + " to new == " + 10);}
                cleanDatabases(context);
                SPTools.getInstance().clear();
                cleanSharedPreference(context);
            }
            // Written on every start, so the wipe happens at most once per downgrade.
            SPTools.getInstance().putInt("osea_app_database_version", 10);

        } catch (Exception e) {
            // Failures are only logged, so start-up continues to the database setup.
            e.printStackTrace();
        }

        //初始化数据库
        FlowManagerWrapper.initFlowManager();

        //只在主进程中处理的逻辑
        if (AssistantTools.isMainProcess(context)) {

            TimeSync.syncTimeFromLocal();
            StatisticAssistant.getInstance().ensureInit();

            VolleyHelper.setScreenSize(Constants.getScreenWidth(), Constants.getScreenHeight());
        }
        // Scanning storage may be slow, so it runs on a pool thread and init returns without
        // waiting.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String defaultSaveLocation = StorageCheckors.getDefaultDownDirectory(context);
                StorageCheckors.scanSDCards(context, defaultSaveLocation);
            }
        });

        // 加载网络状态探测的so库
        try {
            // Loaded in this order; if the first load throws, the second is not attempted.
            LibraryLoader.executeLoadLibrary(context, "stlport_shared");
            LibraryLoader.executeLoadLibrary(context, "oseasdt");
            NetworkActiveCheck.LIBRARY_SDT_LOAD_OK = true;
        } catch (Throwable e) {
            // Any Throwable, such as a link error, is caught and leaves the flag false instead of
            // crashing start-up.
            NetworkActiveCheck.LIBRARY_SDT_LOAD_OK = false;
        }
    }

    private static void cleanDatabases(Context context) {
        String dbDir = "/data/data/" + context.getPackageName() + "/databases";
        File dbRoot = new File(dbDir);
        // listFiles gives null when the directory does not exist, which the check below covers.
        File files[] = dbRoot.listFiles();
        if (files != null && files.length > 0) {
            for (File dbFile : files) {
                // Only entries whose name contains this substring are passed to clearDir.
                if (dbFile.getName().contains("isee")) {
                    FileUtils.clearDir(dbFile);
                }
            }
        }
    }

    /**
     * Clears the whole shared_prefs directory, not only the store behind SPTools.
     */
    public static void cleanSharedPreference(Context context) {
        String sharedPref = "/data/data/" + context.getPackageName() + "/shared_prefs";
        File data = new File(sharedPref);
        FileUtils.clearDir(data);
    }

    /**
     * Stops the statistics helper and time sync started in init.
     */
    public static void destroy() {
        StatisticAssistant.getInstance().quit();
        TimeSync.onDestroy();
    }
}
