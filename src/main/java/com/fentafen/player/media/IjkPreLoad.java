/*
 * Lazily creates one shared instance that wraps the static preload calls of IjkMediaPlayer, using
 * a flag so initPreLoad runs at most once until releasePreLoad clears it. executePreLoad refuses
 * to run until that initialization has happened. Config values from ConfigCenter set the task
 * limit and the preload size.
 */
package com.fentafen.player.media;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fentafen.player.utils.DebugLog;
import com.fentafen.player.utils.ConfigCenter;

import java.io.File;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class IjkPreLoad {
    private static final String TAG = "IjkPreLoad";
    private static IjkPreLoad instance;
    /**
     * Set by initPreLoad and cleared by releasePreLoad; executePreLoad only proceeds while it is
     * true.
     */
    private boolean hasInitPreLoad = false;

    private IjkPreLoad() {
    }

    public static IjkPreLoad getInstance() {
        if (instance == null) {
            synchronized (IjkPreLoad.class) {
                if (instance == null) {
                    instance = new IjkPreLoad();
                }
            }
        }
        return instance;
    }

    public void executePreLoad(ArrayList<String> urlTasks) {
        if (!this.hasInitPreLoad) {
            DebugLog.log(TAG, "please call init first !!!");
            return;
        }
        long preSize = ConfigCenter.getInstance().getLong("osea_mp4_pre_file_size", 1024L);
        // Configured values of 100 or less are replaced by 1024, so the size passed on is never
        // below 1024 times 1024.
        if (preSize <= 100) {
            preSize = 1024;
        }
        // With the default of 1024 this gives 1048576.
        int preSize2 = (int) (1024 * preSize);
        IjkMediaPlayer.executePreLoad(urlTasks, preSize2);
    }

    public void initPreLoad(@NonNull Context context) {
        // Repeated calls do nothing until releasePreLoad resets the flag.
        if (this.hasInitPreLoad) {
            return;
        }
        this.hasInitPreLoad = true;
        File cacheDir = PreLoadUtils.getPreLoadCacheDir(context);
        int maxTasks = ConfigCenter.getInstance().getInt("osea_mp4_wait_tasks_number", 10);
        IjkMediaPlayer.initPreLoad(maxTasks, cacheDir.getPath());
    }

    public void releasePreLoad() {
        this.hasInitPreLoad = false;
        IjkMediaPlayer.releasePreLoad();
    }

    public void enablePreLoad(boolean enable) {
        IjkMediaPlayer.enablePreLoad(enable);
    }
}
