package com.fentafen.utils.cache;

import android.os.StatFs;

/**
 * Free and total bytes of the storage a path lies on.
 */
public class StorageDetect {

    public static long getAvailSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getTotalSize(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
