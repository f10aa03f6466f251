/*
 * Turns a play mode into the task that resolves a video's address. ONLINE gets an OnlinePlayTask,
 * which receives the isNeedChange flag; DIRECT gets an inline task that copies the address the
 * video already holds.
 */
package com.fentafen.player.lab.player;

import android.content.Context;

import com.fentafen.player.lab.player.playmode.AbsPlayModeLight;
import com.fentafen.player.lab.player.playmode.IplayMode;
import com.fentafen.player.lab.player.playmode.OnlinePlayTask;

/**
 * Builds the task of a play mode.
 */
public class PlayTaskFactory {

    /**
     * Only the static create is used; the class is never instantiated.
     */
    private PlayTaskFactory() {
    }

    public static IplayMode create(Context context, PlayModeEnum playModeEnum, PlayModeListener listener, boolean isNeedChange) {
        // A null playModeEnum throws NullPointerException at this switch; PlayModeJudges reports
        // null when a video has neither url nor id.
        switch (playModeEnum) {
            case ONLINE:
                return new OnlinePlayTask(context, listener, isNeedChange);
            case DIRECT:
                return new AbsPlayModeLight(context, listener) {
                    @Override
                    protected void doWork(PerVideoData perVideoData, Result result) {
                        // No request is made: the held url, the backup url and the valid time are
                        // copied straight into the result.
                        result.setUriStr(perVideoData.getVideo_url());
                        result.setBackupUriStr(perVideoData.getVideo_url2());
                        result.setVideoUrlValidTime(perVideoData.getVideoUrlValidTime());
                    }
                };
            default:
                // Not reached for the two constants the enum has now.
                return null;
        }
    }
}
