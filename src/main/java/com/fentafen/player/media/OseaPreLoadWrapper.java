/*
 * Single shared entry point that forwards preload setup, requests, toggling and release to the
 * IjkPreLoad singleton. It adds guards against null input. Initialising through it also switches
 * preloading on.
 */
package com.fentafen.player.media;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class OseaPreLoadWrapper {

    private static OseaPreLoadWrapper instance;

    private OseaPreLoadWrapper(){}

    /**
     * Double-checked lazy creation: the class lock is taken only while the instance is unset.
     */
    public static OseaPreLoadWrapper getInstance() {
        if (instance == null) {
            synchronized (OseaPreLoadWrapper.class) {
                if (instance == null) {
                    instance = new OseaPreLoadWrapper();
                }
            }
        }
        return instance;
    }

    public void initPreLoad(@NonNull Context context) {
        // @NonNull is only an annotation; a null context still arrives at runtime and is silently
        // ignored.
        if (context == null) return;
        IjkPreLoad.getInstance().initPreLoad(context.getApplicationContext());
        IjkPreLoad.getInstance().enablePreLoad(true);
    }

    /**
     * 执行预加载接口
     */
    public void executePreLoad(@NonNull ArrayList<String> dataSources) {
        // A null or empty list returns without calling the preloader.
        if (dataSources != null && !dataSources.isEmpty()) {
            IjkPreLoad.getInstance().executePreLoad(dataSources);
        }
    }

    /**
     * 开启或关闭预加载接口
     */
    public void enablePreLoad(boolean enable) {
        IjkPreLoad.getInstance().enablePreLoad(enable);
    }

    /**
     * 释放预加载接口
     */
    public void releasePreLoad() {
        IjkPreLoad.getInstance().releasePreLoad();
    }
}
