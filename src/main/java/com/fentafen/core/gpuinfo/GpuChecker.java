package com.fentafen.core.gpuinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

/**
 * Whether the device's graphics can run the video tools (OpenGL ES 2 or later); checked once a
 * screen is there.
 */
public class GpuChecker {

    private static final GpuChecker INSTANCE = new GpuChecker();

    private boolean enabled;

    public static GpuChecker getInstance() {
        return INSTANCE;
    }

    public void init(View rootView) {
        ActivityManager am = (ActivityManager) rootView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        enabled = am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean enabled() {
        return enabled;
    }
}
