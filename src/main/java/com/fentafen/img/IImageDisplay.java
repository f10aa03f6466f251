/*
 * Image operations the app calls without naming a loader. They cover showing images in views,
 * getting bitmaps synchronously or through a callback, warming and querying the caches, and
 * passing on memory pressure. GlideImageDisplayImpl implements them on Glide.
 */
package com.fentafen.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * The app's image loading: show, load, pre-cache, the caches and memory trimming.
 */
public interface IImageDisplay {
    void preCache(Activity activity, String url);

    void preCache(Context context, String url);

    void cancelPreCacheTask();

    void loadImage(Context context, ImageView imageView, String url, int placeHolder);

    void loadImage(Activity activity, ImageView imageView, String url, int placeHolder);

    Bitmap loadImageSync(Context context, String url);

    Bitmap loadImageSync(Activity activity, String url);

    void loadImageAsync(Context context, String url, ImageLoadCallBack callBack);

    void loadImageAsync(Activity activity, String url, ImageLoadCallBack callBack);

    /**
     * In GlideImageDisplayImpl this blocks the caller and returns null on a cache miss instead of
     * downloading.
     */
    File loadImageFromInDiskCache(Context context, String url);

    Bitmap loadImageFromCache(Context context, String url);

    File getDiskCache(Context context);

    void clearDiskCache(Context context);

    /**
     * In GlideImageDisplayImpl this is true when loadImageFromInDiskCache returns a file, so it
     * blocks in the same way.
     */
    boolean isFileExistInDiskCache(Context context, String url);

    void clearMemory(Context context);

    void onTrimMemory(Context context, int level);

    void onLowMemory(Context context);

    void pauseImageLoader(Context context);

    void resumeImageLoader(Context context);
}
