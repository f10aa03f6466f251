package com.fentafen.videoedit.widget.videocutter;

import com.fentafen.videoedit.business.api.ConfigManager;

/**
 * Limits of the trim bar: the longest part of an imported clip that can be kept (ConfigManager's
 * import limit).
 */
public class VideoCutterHelper {

    private static final VideoCutterHelper INSTANCE = new VideoCutterHelper();

    public static VideoCutterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * In seconds.
     */
    public float getSupMaxDuS() {
        return ConfigManager.getInstance().getVideoUploadMax();
    }

    /**
     * In milliseconds.
     */
    public long getSupMaxSelectedDuMs() {
        return (long) (getSupMaxDuS() * 1000L);
    }
}
