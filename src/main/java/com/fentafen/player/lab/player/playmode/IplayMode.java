/*
 * Base of the play modes: subclasses implement execute, cancel only sets a flag that subclasses
 * read through isCancel, and prepareOk does nothing here.
 */
package com.fentafen.player.lab.player.playmode;

import com.fentafen.player.lab.player.PerVideoData;
import com.fentafen.utils.logger.DebugLog;

public abstract class IplayMode {
    protected String TAG = "IplayMode";

    /**
     * 执行播放
     */
    public abstract void execute(PerVideoData playVideo);

    private boolean cancelTask = false;

    public void cancel() {
        DebugLog.d("playerControlLogic", "cancel task");
        cancelTask = true;
    }

    public boolean isCancel() {
        return cancelTask;
    }

    public void prepareOk() {

    }
}
