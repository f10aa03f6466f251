/*
 * Reads and writes the app-private preferences file "osea_upgrade" through one shared instance.
 * Every call opens the file again through Global's context, so that context must be set before any
 * use.
 */
package com.fentafen.commonbusiness.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentafen.commonbusiness.global.Global;

/**
 * The update check's own preferences: the download task ids of the update apk and when updates
 * were last checked or shown.
 */
public class UpgradeSp {

    public static final String CHECK_UPDATE_TASK_ID = "check_update_task_id";
    public static final String AUTO_UPDATE_VERSION_TASK_ID = "auto_update_version_task_id";
    public static final String FORCE_UPDATE_VERSION_TASK_ID = "force_update_version_task_id";
    public static final String LAST_CHECK_UPDATE_DATE = "last_check_update_date";

    private static final UpgradeSp INSTANCE = new UpgradeSp();

    public static UpgradeSp getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call instead of being kept in a field.
     */
    private SharedPreferences sp() {
        return Global.getGlobalContext().getSharedPreferences("osea_upgrade", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() saves to disk in the background, but the next getString already sees the new
        // value; the other writers behave the same way.
        sp().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
