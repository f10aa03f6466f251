/*
 * Gives the maximum video durations in seconds, read from shared preferences. The defaults are 900
 * seconds for publishing and 120 for local import. One lazily created instance is shared by all
 * callers.
 */
package com.fentafen.videoedit.business.api;

import com.fentafen.core.util.SharedPreferencesUtils;

public class ConfigManager {

    //发布 剪辑最大时长
    public static int mMaxPublishDuration = 15 * 60;

    //本地加入 剪辑最大时长
    public static int mMaxVideoDuration = 2 * 60;

    private String uploadMax = "uploadMax";
    private String publishMax = "publishMax";

    //singleton
    private static volatile ConfigManager instance=null;



    public static ConfigManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the instance exists.
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public int getVideoPublishMaxSeconds(){ //s
        // The stored value is cast to int, so the preference must hold an Integer.
        return (int) SharedPreferencesUtils.getParam(publishMax ,mMaxPublishDuration );
    }

    public int getVideoUploadMax(){ //s
        return (int) SharedPreferencesUtils.getParam(uploadMax,mMaxVideoDuration );
    }


}
