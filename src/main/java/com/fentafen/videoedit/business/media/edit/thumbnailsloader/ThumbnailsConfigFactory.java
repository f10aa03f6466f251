package com.fentafen.videoedit.business.media.edit.thumbnailsloader;

import android.content.Context;

public class ThumbnailsConfigFactory {

    /**
     * The thumbnails may take an eighth of the app's memory.
     */
    public static ImageCache.ImageCacheParams getThumbnailsConfig(Context context) {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return new ImageCache.ImageCacheParams(maxKb / 8);
    }
}
