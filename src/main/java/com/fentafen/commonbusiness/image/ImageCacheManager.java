package com.fentafen.commonbusiness.image;

import com.bumptech.glide.Glide;
import com.fentafen.commonbusiness.global.Global;

/**
 * The image caches: pause and resume loading (while lists fling), clear the cached images.
 */
public class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        Glide.with(Global.getGlobalContext()).pauseRequests();
    }

    public void resume() {
        Glide.with(Global.getGlobalContext()).resumeRequests();
    }

    /** Clears the disk cache; call it off the main thread. */
    public void clearCache() {
        Glide.get(Global.getGlobalContext()).clearDiskCache();
    }
}
