/*
 * Stores settings for downloadable modules in a key-value store and maps them to install paths
 * under the app's files directory. updateConfig takes a JSON object and, for each of four known
 * module names, picks the arm64 entry on 64-bit devices or falls back to arm32. It stores version,
 * url and crc as one '#'-joined string keyed by module name, which getUpdateInfo splits back
 * apart. Installed versions sit under the module name plus a suffix, and getInstalledModuleInfo
 * adopts a higher new_version value before checking files on disk. Only the player module yields a
 * module object; other names give null.
 */
package com.fentafen.app.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.commonbusiness.dynamic.AbsModule;
import com.fentafen.commonbusiness.dynamic.IModuleConfigDb;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SystemUtils;
import com.fentafen.utils.cache.BaseSPTools;
import com.fentafen.utils.logger.DebugLog;

import java.io.File;

import org.json.JSONObject;

public class ConfigDb extends BaseSPTools implements IModuleConfigDb {
    public static final String CONFIG_DB_NAME = "module_config";
    private static final String FOLDER_NAME = "module";
    public static final String MODUEL_NEW_VERIONS_SUFF = "new_version";
    public static final String MODUEL_VERIONS_SUFF = "version";
    public static final String MODULE_CONFIG = "config";
    public static final String MODULE_META_CONFIG = "meta.data";
    public static final String TAG = "ConfigDb";
    /**
     * Set only by init and read by isInit; volatile so a value set on one thread is seen by
     * others.
     */
    private volatile boolean mIsInit = false;

    public ConfigDb(Context context, String name) {
        super(context, name);
    }

    public static ConfigDb getDefault() {
        return new ConfigDb(Global.getGlobalContext(), CONFIG_DB_NAME);
    }

    /**
     * Returns the sub-object only if it has a non-negative version and a non-empty url, else null;
     * e.g. {"version":3,"url":"u"} passes, while a missing version (read as -1) or an empty url is
     * rejected, so the caller can fall back to the other architecture.
     */
    private JSONObject parseConfigInfo(String key, JSONObject root) {
        JSONObject moduleJSON = root.optJSONObject(key);
        if (moduleJSON != null) {
            int moduleVersion = moduleJSON.optInt("version", -1);
            String moduleUrl = moduleJSON.optString("url", null);
            if (moduleVersion < 0 || TextUtils.isEmpty(moduleUrl)) {
                moduleJSON = null;
                return moduleJSON;
            }
        }
        return moduleJSON;
    }

    private boolean saveConfigInner(String moudule, JSONObject module_config_root) {
        try {
            // The open flag defaults to 1, so an absent field counts as open.
            if (TextUtils.equals(moudule, "videomaster")) {
                NewSPTools.getInstance().putBoolean("ugc_video_master_open", module_config_root.optInt("open", 1) == 1);
            }
            if (TextUtils.equals(moudule, "musical")) {
                NewSPTools.getInstance().putBoolean("ugc_musical_open", module_config_root.optInt("open", 1) == 1);
            }
            JSONObject target = null;
            // A 64-bit device prefers arm64 but falls back to arm32 when arm64 is absent or
            // invalid; any other device reads only arm32.
            if (SystemUtils.is64()) {
                target = parseConfigInfo("arm64", module_config_root);
            }
            if (target == null) {
                target = parseConfigInfo("arm32", module_config_root);
            }
            if (target == null) {
                return false;
            }
            int version = target.optInt("version", -1);
            String url = target.optString("url", null);
            String crc = target.optString("crc", "");
            // Stricter than parseConfigInfo: version 0 passes that check but fails here, so it is
            // never stored.
            if (version <= 0 || TextUtils.isEmpty(url)) {
                return false;
            }
            saveNewConfigInfo(moudule, version, url, crc);
            return true;
        } catch (Throwable localThrowable) {
            DebugLog.e(TAG, "saveConfigInner err:" + localThrowable.toString());
        }
        return false;
    }

    /**
     * Builds paths for a given version without touching the disk; only player with a positive
     * vcode returns a module, while the other three known names and any other name return null.
     */
    public AbsModule collectAbsModuleInfo(String moduleName, int vcode) {
        SoModule module = null;
        if (vcode > 0 && (TextUtils.equals(moduleName, "videomaster") || TextUtils.equals(moduleName, "ugc") || TextUtils.equals(moduleName, "player") || TextUtils.equals(moduleName, "musical"))) {
            new SoModule();
            // only the player module has a concrete module type
            if (TextUtils.equals(moduleName, "player")) {
                module = new SoModule.PlayerSoModule();
                module.mMetaFile = getModuleMetaFilePath(moduleName, vcode);
                module.vCode = vcode;
                module.installPathDir = getModuleInstallRootDir(moduleName);
                module.sourceZipPath = getSourceZipSavePath(moduleName, vcode);
            }
        }
        return module;
    }

    protected String getInstallRootDir() {
        return Global.getGlobalContext().getFilesDir() + File.separator + FOLDER_NAME + File.separator;
    }

    public AbsModule getInstalledModuleInfo(String moduleName) {
        // If the value stored under name+"new_version" is higher than the installed one, it is
        // saved as installed and used from then on; e.g. installed 2 and new 3 gives 3, while
        // installed 3 and new 2 keeps 3.
        int version = getInstalledVersionInfo(moduleName);
        int new_version_latest = getInt(moduleName + MODUEL_NEW_VERIONS_SUFF, -1);
        if (version < new_version_latest) {
            saveInstalledVersionInfo(moduleName, new_version_latest);
            version = new_version_latest;
        }
        SoModule module = null;
        if (version > 0) {
            File moduleInstallPathDirFile = new File(getModuleInstallRootDir(moduleName));
            File moduleConfigMetaFile = new File(getModuleMetaFilePath(moduleName, version));
            // A missing install directory or meta file for the chosen version yields null even
            // though a version is recorded.
            if (!moduleInstallPathDirFile.isDirectory()) {
                return null;
            }
            if (!moduleConfigMetaFile.exists()) {
                return null;
            }
            if (!(TextUtils.equals(moduleName, "videomaster") || TextUtils.equals(moduleName, "ugc") || TextUtils.equals(moduleName, "player"))) {
                if (!TextUtils.equals(moduleName, "musical")) {
                    return null;
                }
            }
            new SoModule();
            if (TextUtils.equals(moduleName, "player")) {
                module = new SoModule.PlayerSoModule();
                module.mMetaFile = moduleConfigMetaFile.getAbsolutePath();
                module.vCode = version;
                module.installPathDir = moduleInstallPathDirFile.getAbsolutePath() + File.separator;
                module.sourceZipPath = getSourceZipSavePath(moduleName, version);
                module.parseModuleInfo();
            }
        }
        return module;
    }

    public int getInstalledVersionInfo(String moduleName) {
        return getInt(moduleName + MODUEL_VERIONS_SUFF, -1);
    }

    public String getModuleInstallRootDir(String moudleName) {
        return getInstallRootDir() + moudleName + File.separator;
    }

    /**
     * The layout is <files>/module/<name>/<version>/meta.data, e.g. player version 5 gives
     * .../module/player/5/meta.data.
     */
    public String getModuleMetaFilePath(String moudleName, int moudleVersion) {
        return getModuleInstallRootDir(moudleName) + moudleVersion + File.separator + MODULE_META_CONFIG;
    }

    public String getNewConfigInfo(String moduleName) {
        return getString(moduleName, null);
    }

    /**
     * The zip sits in the version folder and is named after the version, e.g.
     * .../module/player/5/5.zip.
     */
    public String getSourceZipSavePath(String moudleName, int moudleVersion) {
        return getModuleInstallRootDir(moudleName) + moudleVersion + File.separator + moudleVersion + ".zip";
    }

    public String getUpdateConfig() {
        return getString(MODULE_CONFIG, null);
    }

    /**
     * Parses the string written by saveNewConfigInfo: "7#u#c" gives vCode 7, url u and crc c;
     * fewer than two parts or a non-numeric version gives null. An empty crc leaves a trailing '#'
     * that split drops, so only two parts remain and crc stays unset.
     */
    public UpdatePuginInfo getUpdateInfo(String moduleName) {
        String newContent = getNewConfigInfo(moduleName);
        if (newContent != null) {
            String[] parts = newContent.split("#");
            if (parts != null) {
                if (parts.length < 2) {
                    return null;
                }
                try {
                    int vcode = Integer.parseInt(parts[0]);
                    UpdatePuginInfo info = new UpdatePuginInfo();
                    info.vCode = vcode;
                    info.url = parts[1];
                    if (parts.length >= 3) {
                        info.crc = parts[2];
                    }
                    return info;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public void init() {
        this.mIsInit = true;
    }

    public boolean isInit() {
        return this.mIsInit;
    }

    public void saveInstalledVersionInfo(String moduleName, int vcode) {
        putInt(moduleName + MODUEL_VERIONS_SUFF, vcode);
    }

    public void saveNewConfigInfo(String moduleName, int version, String url, String crc) {
        // The value is version#url#crc under the bare module name, which is the key
        // getNewConfigInfo reads.
        putString(moduleName, version + "#" + url + "#" + crc);
    }

    public void saveNewToInitVersionInfo(String moduleName, int vcode) {
        putInt(moduleName + MODUEL_NEW_VERIONS_SUFF, vcode);
    }

    /**
     * Handles player, ugc, videomaster and musical in that order; result holds only the outcome of
     * the last one present, e.g. player saved but musical invalid gives false at that point.
     */
    public boolean updateConfig(JSONObject root) {
        boolean result = false;
        if (root != null) {
            try {
                JSONObject module_config_root = root.optJSONObject("player");
                if (module_config_root != null) {
                    result = saveConfigInner("player", module_config_root);
                }
                module_config_root = root.optJSONObject("ugc");
                if (module_config_root != null) {
                    result = saveConfigInner("ugc", module_config_root);
                }
                module_config_root = root.optJSONObject("videomaster");
                if (module_config_root != null) {
                    result = saveConfigInner("videomaster", module_config_root);
                }
                module_config_root = root.optJSONObject("musical");
                if (module_config_root != null) {
                    result = saveConfigInner("musical", module_config_root);
                }
                // If any module has a stored entry, from this call or an earlier one, the whole
                // root is saved under the config key and result becomes true; a failed write sets
                // it to false.
                if (getNewConfigInfo("player") != null || getNewConfigInfo("musical") != null || getNewConfigInfo("ugc") != null || getNewConfigInfo("videomaster") != null) {
                    try {
                        putString(MODULE_CONFIG, root.toString());
                        result = true;
                    } catch (Exception e) {
                        DebugLog.e(TAG, "save config err:" + e.toString());
                        result = false;
                    }
                }
            } catch (Throwable throwable) {
                DebugLog.e(TAG, "save config unknow err:" + throwable.toString());
            }
        }
        return result;
    }
}
