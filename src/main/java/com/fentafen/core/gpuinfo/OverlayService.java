/*
 * Shows a one-pixel overlay window for as long as the service lives. onCreate wraps a new
 * OverlayView in a 1×1 FrameLayout and adds that container to the WindowManager. onDestroy removes
 * the same container and releases the OverlayController singleton. Binding returns null, so the
 * service only runs when started.
 */
package com.fentafen.core.gpuinfo;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class OverlayService extends Service {

    private static final String TAG = OverlayService.class.getSimpleName();

    private WindowManager mWindowManager;
    private FrameLayout mOverlayView;

    @Override
    public void onCreate() {
        super.onCreate();

        // A 1×1 toast-type window with FLAG_NOT_FOCUSABLE, so it never takes key focus from the
        // window beneath; TRANSLUCENT gives it an alpha-capable surface.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mOverlayView = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1, 1);
        mOverlayView.setLayoutParams(layoutParams);
        OverlayView view = new OverlayView(this);
        mOverlayView.addView(view);
        mWindowManager.addView(mOverlayView, params);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must be the same FrameLayout instance that onCreate added, since the WindowManager
        // removes views by identity.
        mWindowManager.removeView(mOverlayView);
        OverlayController.getInstance().release();
        Log.d(TAG, "Overlay service destroyed!");
    }
}
