/*
 * Stand-in for the device window's surfaces behind SurfaceView (Robolectric's own shadow gives a
 * SurfaceView none): a Robolectric shadow, registered in src/test/resources/robolectric.properties
 * for the tests and the start runner alike, whose holder has a Surface of the view's size once the
 * view is attached and laid out, and tells its callbacks that the surface was created, changed
 * with the view's size, and destroyed when the view leaves the window. Nothing is composited.
 */
package com.fentafen.device;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Implements(SurfaceView.class)
public class ShadowWindowSurfaceView extends ShadowSurfaceView {

    private final WindowSurfaceHolder holder = new WindowSurfaceHolder();
    private boolean watching;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The window gives the surface after the view's first layout; it goes when the view leaves. */
    @Implementation
    @Override
    protected void onAttachedToWindow() {
        if (!watching) {
            watching = true;
            realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    holder.destroy();
                }
            });
            realView.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> holder.resize());
        }
        realView.post(holder::create);
    }

    private final class WindowSurfaceHolder implements SurfaceHolder {
        private final Set<Callback> callbacks = new CopyOnWriteArraySet<>();
        private final Rect frame = new Rect();
        private int format = PixelFormat.OPAQUE;
        private Surface surface;

        void create() {
            if (surface != null || !realView.isAttachedToWindow()) {
                return;
            }
            surface = new Surface(new SurfaceTexture(false));
            frame.set(0, 0, realView.getWidth(), realView.getHeight());
            for (Callback callback : callbacks) {
                callback.surfaceCreated(this);
            }
            for (Callback callback : callbacks) {
                callback.surfaceChanged(this, format, frame.width(), frame.height());
            }
        }

        void resize() {
            if (surface == null || (frame.width() == realView.getWidth() && frame.height() == realView.getHeight())) {
                return;
            }
            frame.set(0, 0, realView.getWidth(), realView.getHeight());
            for (Callback callback : callbacks) {
                callback.surfaceChanged(this, format, frame.width(), frame.height());
            }
        }

        void destroy() {
            if (surface == null) {
                return;
            }
            for (Callback callback : callbacks) {
                callback.surfaceDestroyed(this);
            }
            surface.release();
            surface = null;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        /**
         * Always false in this stub, while the platform holder returns true during its own
         * surfaceCreated and surfaceChanged callbacks.
         */
        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        /**
         * Ignored in this stub, so the frame and the callbacks always follow the view's laid-out
         * size; on Android a fixed size sets the surface buffer's size instead.
         */
        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
            this.format = format;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            realView.setKeepScreenOn(screenOn);
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return surface == null ? null : surface.lockCanvas(dirty);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            if (surface != null) {
                surface.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public Rect getSurfaceFrame() {
            return frame;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
