/*
 * Keeps one LruCache of bitmaps for the whole process, measured in kilobytes on both sides: the
 * limit comes from ImageCacheParams and each entry's size from sizeOf. The first getInstance call
 * fixes the limit, and get, put and clearCache all act on that one shared cache.
 */
package com.fentafen.videoedit.business.media.edit.thumbnailsloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.fragment.app.FragmentManager;

/**
 * The thumbnails already made, in memory, shared by the video pages.
 */
public class ImageCache {

    /**
     * How much memory (KB) the cache may hold.
     */
    public static class ImageCacheParams {

        public final int memCacheSizeKb;

        public ImageCacheParams(int memCacheSizeKb) {
            this.memCacheSizeKb = memCacheSizeKb;
        }
    }

    private static ImageCache instance;

    private final LruCache<String, Bitmap> memoryCache;

    private ImageCache(ImageCacheParams params) {
        // At least 1, because LruCache rejects a limit of zero or less.
        memoryCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSizeKb)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 100×60 ARGB_8888 bitmap takes 24000 bytes, counted as 23; a bitmap under 1 KB
                // still counts as 1.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
        // Only the first call's params are used; later calls get the same instance whatever params
        // they pass.
        if (instance == null) {
            instance = new ImageCache(params);
        }
        return instance;
    }

    Bitmap get(String key) {
        return memoryCache.get(key);
    }

    void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public void clearCache() {
        // Empties the cache for every fetcher, since all of them share this instance.
        memoryCache.evictAll();
    }
}
