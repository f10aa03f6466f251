/*
 * Holds developer and debug switches in static fields and chooses the data API base URL. init
 * reads the stored values from SPTools and must run before the getters reflect them. setupDomain1
 * then picks dataDomain from envIndex or the event-post switch and hands it to ApiClientCreator.
 * On non-release channels, setupDomain2 restores the dev-env list that makeDevEnv stored as JSON
 * and switches to the selected entry. Most setters change memory only, while reset, setId and
 * makeDevEnv also write preferences.
 */
package com.fentafen.commonbusiness.engineermode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.v1.DevEnv;
import com.fentafen.commonbusiness.utils.ChannelUtil;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.net.utils.ParameterizedTypeImpl;
import com.fentafen.utils.logger.DebugLog;

import java.util.List;

public class EngineerCache {

    private static boolean isEngineerMode;
    private static boolean isDebugMode;
    /**
     * Boxed so that null can mean "not yet read from ApplicationInfo"; see syncBuildConfigDebug.
     */
    private static Boolean isBuildConfigDebug;
    private static boolean isEventPostToTestAddress;
    private static boolean isLoginDebugMode;
    private static boolean isIgnoreServerConfig;
    private static boolean preCacheForMp4;
    private static boolean isChajianDebug;
    private static boolean localSoSwitch;
    private static boolean debugInfo;
    private static String localSoAdress;
    /**
     * -1 (the stored default) means no preset is chosen, 0 or 1 selects an entry of envs, and -2
     * marks a custom domain (see isDIYEnv).
     */
    private static int envIndex;
    /**
     * Index into devEnvs; a negative value leaves setupDomain2 without effect.
     */
    private static int devEnvIndex;

    private static String[] envs = {
            "正式环境" + " @" + ApiClientCreator.BASE_URL_FOR_DATA_RELEASE,
            "测试环境" + " @" + "http://api.devenv.example"
    };

    private static String dataDomain;
    private static String id;
    private static List<DevEnv> devEnvs;

    /**
     * The order matters: isLoginDebugMode reads isBuildConfigDebug, so that is synced first.
     * setupDomain1 needs envIndex and isEventPostToTestAddress loaded. setupDomain2 runs last, so a
     * valid dev env on non-release channels overrides the base URL set before it.
     */
    public static void init(Context context) {
        syncBuildConfigDebug(context);
        isEngineerMode = SPTools.getInstance().getBoolean("engineer_mode_switch", false);
        // Stays on if DebugLog was already in debug; the next step writes the combined value back
        // into DebugLog.
        isDebugMode = DebugLog.isDebug() || SPTools.getInstance().getBoolean("debug_mode", false);
        dataDomain = SPTools.getInstance().getString("data_domain", "");
        DebugLog.setIsDebug(isDebugMode);
        isEventPostToTestAddress = SPTools.getInstance().getBoolean("event_post_switch", false);
        isLoginDebugMode = isBuildConfigDebug() || SPTools.getInstance().getBoolean("login_debug_mode", false);
        isIgnoreServerConfig = SPTools.getInstance().getBoolean("ignore_server_config_debug_mode", false);
        preCacheForMp4 = SPTools.getInstance().getBoolean("play_mp4_pre_cache_switch", true);
        localSoSwitch = SPTools.getInstance().getBoolean("use_local_so_switch", false);
        localSoAdress = SPTools.getInstance().getString("use_local_so_adress", "arm32");
        envIndex = SPTools.getInstance().getInt("event_env_index", -1);
        devEnvIndex = SPTools.getInstance().getInt("event_env_index2", -1);
        debugInfo = SPTools.getInstance().getBoolean("debug_info", false);
        id = SPTools.getInstance().getString("debug_push", "");
        setupDomain1();
        if (ChannelUtil.isNorelease()) {
            setupDomain2();
        }
    }

    /**
     * Clears the in-memory flags and persists defaults for some keys. Keys not written here, such
     * as event_env_index, engineer_mode_switch and debug_push, keep their stored values and come
     * back on the next init.
     */
    public static void reset() {
        isEngineerMode = false;
        isDebugMode = false;
        isEventPostToTestAddress = false;
        isLoginDebugMode = false;
        isIgnoreServerConfig = false;
        preCacheForMp4 = false;
        isChajianDebug = false;
        localSoSwitch = false;
        localSoAdress = "";
        dataDomain = "";

        SPTools.getInstance().putBoolean("debug_mode", isDebugMode);
        SPTools.getInstance().putBoolean("event_post_switch", isEventPostToTestAddress);
        // Re-applies the base URL with the cleared switch and the empty domain so requests stop
        // using a test address now, not only after restart.
        ApiClientCreator.dynamicSwitchBaseUrl(isEventPostToTestAddress, dataDomain);
        DebugLog.setIsDebug(isDebugMode);
        SPTools.getInstance().putBoolean("login_debug_mode", isLoginDebugMode);
        SPTools.getInstance().putBoolean("play_mp4_pre_cache_switch", true);
        SPTools.getInstance().putBoolean("use_local_so_switch", false);
        SPTools.getInstance().putString("use_local_so_adress", "arm32");
        SPTools.getInstance().putBoolean("ignore_server_config_debug_mode", false);
    }

    /**
     * Keeps the list in memory and saves it as JSON under "envs-dev", which setupDomain2 parses on
     * the next init.
     */
    public static void makeDevEnv(List<DevEnv> envlist) {
        devEnvs = envlist;
        final String tempStr = GsonWrapper.buildGson().toJson(envlist);
        SPTools.getInstance().putString("envs-dev", tempStr);
    }

    public static boolean isEngineerMode() {
        return isEngineerMode;
    }

    public static void setEngineerMode(boolean engineerMode) {
        isEngineerMode = engineerMode;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Unlike the other setters, this also pushes the flag into DebugLog right away; none of these
     * setters persist.
     */
    public static void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
        DebugLog.setIsDebug(debugMode);
    }

    public static boolean isEventPostToTestAddress() {
        return isEventPostToTestAddress;
    }

    public static void setEventPostToTestAddress(boolean eventPostToTestAddress) {
        isEventPostToTestAddress = eventPostToTestAddress;
    }

    public static void setIsLoginDebugMode(boolean isDebug) {
        isLoginDebugMode = isDebug;
    }

    public static boolean isLoginDebugMode() {
        return isLoginDebugMode;
    }

    public static boolean isPreCacheForMp4() {
        return preCacheForMp4;
    }

    public static void setPreCacheForMp4(boolean mPreCacheForMp4) {
        preCacheForMp4 = mPreCacheForMp4;
    }

    public static void setLocalSoSwitch(boolean localSwitch) {
        localSoSwitch = localSwitch;
    }

    public static boolean getLocalSoSwitch() {
        return localSoSwitch;
    }

    public static void setLocalSoAdress(String currentLocalSoAdress) {
        localSoAdress = currentLocalSoAdress;
    }

    public static String getLocalSoAdress() {
        return localSoAdress;
    }

    public static void setIsIgnoreServerConfig(boolean isIgnore) {
        isIgnoreServerConfig = isIgnore;
    }

    public static boolean isIgnoreServerConfig() {
        return isIgnoreServerConfig;
    }

    public static boolean isBuildConfigDebug() {
        // Reports false until syncBuildConfigDebug has run.
        return isBuildConfigDebug == null ? false : isBuildConfigDebug.booleanValue();
    }

    /**
     * Computed only once; later calls keep the first value. It is true when the application's
     * FLAG_DEBUGGABLE bit is set, and false if getApplicationInfo returns null.
     */
    private static void syncBuildConfigDebug(Context context) {
        if (isBuildConfigDebug == null) {
            isBuildConfigDebug = context.getApplicationInfo() == null ? false : (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
    }
    private static void setupDomain1() {
        if (envIndex >= 0 && envIndex < envs.length) {
            dataDomain = envs[Math.max(0, Math.min(envIndex, envs.length - 1))];
        } else if (!isDIYEnv() || TextUtils.isEmpty(dataDomain)) {
            dataDomain = isEventPostToTestAddress ? "http://api.devenv.example" : ApiClientCreator.BASE_URL_FOR_DATA_RELEASE;
        }
        dataDomain = validDomain(dataDomain);
        // A custom domain passes true even when the event-post switch is off.
        ApiClientCreator.dynamicSwitchBaseUrl(isEventPostToTestAddress || isDIYEnv(), dataDomain);
    }
    private static void setupDomain2() {
        final String tempStr = SPTools.getInstance().getString("envs-dev", "");
        // For an empty stored string Gson returns null, which the next check treats as no list.
        devEnvs = GsonWrapper.buildGson().fromJson(tempStr, new ParameterizedTypeImpl(List.class, new Class[]{DevEnv.class}));

        if (devEnvs == null || devEnvs.isEmpty()) {
            return;
        }
        if (devEnvIndex < 0) {
            return;
        }
        // The entry counts only when the index is within the list, the entry is non-null and its
        // oseaapi is non-empty. Otherwise the URL set by setupDomain1 stays.
        final boolean isValid = devEnvs.size() > devEnvIndex && (devEnvs.get(devEnvIndex) != null) && !TextUtils.isEmpty(devEnvs.get(devEnvIndex).oseaapi);
        if (isValid) {
            ApiClientCreator.dynamicSwitchBaseUrl(devEnvs.get(devEnvIndex));
        }
    }


    public static final int currentEnvIndex() {
        return envIndex;
    }

    /**
     * Memory only; the value is not written to event_env_index, so the next init uses the stored
     * value again.
     */
    public static void setCurrentEnvIndex(int currentEnvIndex) {
        envIndex = currentEnvIndex;
    }

    public static final String[] getSupportEnv() {
        return envs;
    }

    public static final boolean isDIYEnv() {
        return envIndex == -2;
    }

    public static String getDataDomain() {
        return dataDomain;
    }

    /**
     * Memory only; init reads "data_domain" from preferences, and that key is not written here.
     */
    public static void setDataDomain(String dataDomain) {
        EngineerCache.dataDomain = dataDomain;
    }

    /**
     * Unlike most setters, this also persists the value under "debug_push", which init reads back.
     */
    public static void setId(String id) {
        EngineerCache.id = id;
        SPTools.getInstance().putString("debug_push", id);
    }

    public static String getId() {
        return id;
    }

    /**
     * Updates memory only, with no call to ApiClientCreator; the chosen entry takes effect through
     * setupDomain2 on a later init, provided the stored index matches.
     */
    public static void setDevEnvIndex(int devEnvIndex) {
        EngineerCache.devEnvIndex = devEnvIndex;
        if (devEnvs == null || devEnvs.isEmpty()) {
            return;
        }
        if (devEnvIndex >= 0 && devEnvIndex < devEnvs.size()) {
            DevEnv devEnv = devEnvs.get(devEnvIndex);
        }
    }

    public static int getDevEnvIndex() {
        return devEnvIndex;
    }

    public static List<DevEnv> getDevEnv() {
        return devEnvs;
    }

    public static void setShowDebugInfo(boolean debugInfo) {
        EngineerCache.debugInfo = debugInfo;
    }

    public static boolean isShowDebugInfo() {
        return debugInfo;
    }

    // Entries look like "label @url"; returns the url part
    public static String validDomain(String domain) {
        // A null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        String[] segs = domain.split("@");
        if (segs != null && segs.length == 2) {
            return segs[1];
        }
        return domain;
    }
}
