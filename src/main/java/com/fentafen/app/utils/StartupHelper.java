package com.fentafen.app.utils;

import com.fentafen.commonbusiness.utils.TaskManger;

/**
 * Start-up work after the global config has arrived: runs the registered default tasks
 * (navigation, search words …).
 */
public class StartupHelper {

    private static final StartupHelper sInstance = new StartupHelper();
    private boolean mStarted;

    public static StartupHelper getInstance() {
        return sInstance;
    }

    public synchronized void init() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        TaskManger.getInstance().startDefaultTask();
    }
}
