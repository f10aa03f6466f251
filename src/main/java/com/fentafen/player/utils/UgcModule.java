/*
 * Routes UGC entry calls through one process-wide instance to an IUgc implementation that is
 * supplied with setiUgc. Until an implementation is set, or after null is set, every forwarding
 * method returns without doing anything.
 */
package com.fentafen.player.utils;

import android.app.Activity;
import android.content.Context;

import com.fentafen.player.bean.MusicBean;

public class UgcModule implements IUgc {

    private static UgcModule instance;
    private IUgc iUgc;
    public static final int UGC_MUSIC_CODE = 0x15;

    private UgcModule() {
    }

    public static UgcModule getInstance() {
        if (instance == null) {
            synchronized (UgcModule.class) {
                if (instance == null) {
                    instance = new UgcModule();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls replace the delegate, and passing null turns the forwarding methods back into
     * no-ops.
     */
    public void setiUgc(IUgc iUgc) {
        this.iUgc = iUgc;
    }

    @Override
    public void enterUgcPreviewPage(Context context, MusicBean musicBean) {
        if (iUgc != null) {
            iUgc.enterUgcPreviewPage(context, musicBean);
        }
    }

    @Override
    public void enterUgcVideoPage() {
        if (iUgc != null) {
            iUgc.enterUgcVideoPage();
        }
    }

    @Override
    public void demoActivity(Activity activity) {
        if (iUgc != null) {
            iUgc.demoActivity(activity);
        }
    }

}
