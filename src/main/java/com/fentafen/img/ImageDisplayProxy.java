/*
 * Lazily creates one shared proxy that owns a single Glide-backed loader, and forwards every image
 * call to that loader unchanged. Each interface method passes its arguments straight to the held
 * GlideImageDisplayImpl and returns its result. Caching, loading and memory behaviour therefore
 * come entirely from that implementation. The static accessor hands out the implementation itself
 * rather than the proxy.
 */
package com.fentafen.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public class ImageDisplayProxy implements IImageDisplay {
    /**
     * Volatile so that a thread seeing a non-null reference after the unlocked check also sees the
     * fully constructed proxy and its impl field.
     */
    private static volatile ImageDisplayProxy imageDisplayProxy;

    /**
     * Double-checked locking: the outer null check skips the lock once the proxy exists, and the
     * inner check stops two racing threads from both constructing one. Callers get the
     * implementation, so their calls never pass through this proxy.
     */
    public static GlideImageDisplayImpl getInstance() {
        if (imageDisplayProxy == null) {
            synchronized (ImageDisplayProxy.class) {
                if (imageDisplayProxy == null) {
                    imageDisplayProxy = new ImageDisplayProxy();
                }
            }
        }
        return imageDisplayProxy.impl;
    }

    private ImageDisplayProxy() {

    }

    /**
     * Set during construction, so impl is never null once the singleton is published, and every
     * call on the instance reaches the same loader.
     */
    private GlideImageDisplayImpl impl = new GlideImageDisplayImpl();


    @Override
    public void preCache(Activity activity, String url) {
        impl.preCache(activity, url);
    }

    @Override
    public void preCache(Context context, String url) {
        impl.preCache(context, url);
    }

    @Override
    public void cancelPreCacheTask() {
        impl.cancelPreCacheTask();
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int placeHolder) {
        impl.loadImage(context, imageView, url, placeHolder);
    }

    @Override
    public void loadImage(Activity activity, ImageView imageView, String url, int placeHolder) {
        impl.loadImage(activity, imageView, url, placeHolder);
    }

    @Override
    public Bitmap loadImageSync(Context context, String url) {
        return impl.loadImageSync(context, url);
    }

    @Override
    public Bitmap loadImageSync(Activity activity, String url) {
        return impl.loadImageSync(activity, url);
    }

    @Override
    public void loadImageAsync(Context context, String url, ImageLoadCallBack callBack) {
        impl.loadImageAsync(context, url, callBack);
    }

    @Override
    public void loadImageAsync(Activity activity, String url, ImageLoadCallBack callBack) {
        impl.loadImageAsync(activity, url, callBack);
    }

    @Override
    public File loadImageFromInDiskCache(Context context, String url) {
        return impl.loadImageFromInDiskCache(context, url);
    }

    @Override
    public Bitmap loadImageFromCache(Context context, String url) {
        return impl.loadImageFromCache(context, url);
    }

    @Override
    public File getDiskCache(Context context) {
        return impl.getDiskCache(context);
    }

    @Override
    public void clearDiskCache(Context context) {
        impl.clearDiskCache(context);
    }

    /**
     * The second argument is forwarded as is, so the implementation alone decides what it must
     * contain.
     */
    @Override
    public boolean isFileExistInDiskCache(Context context, String width_suffix) {
        return impl.isFileExistInDiskCache(context, width_suffix);
    }

    @Override
    public void clearMemory(Context context) {
        impl.clearMemory(context);
    }

    /**
     * The trim level is passed through untouched, and the implementation decides how much memory
     * to release for it.
     */
    @Override
    public void onTrimMemory(Context context, int level) {
        impl.onTrimMemory(context, level);
    }

    @Override
    public void onLowMemory(Context context) {
        impl.onLowMemory(context);
    }

    @Override
    public void pauseImageLoader(Context context) {
        impl.pauseImageLoader(context);
    }

    @Override
    public void resumeImageLoader(Context context) {
        impl.resumeImageLoader(context);
    }
}
