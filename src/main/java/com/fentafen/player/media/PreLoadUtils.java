/*
 * Returns the preload cache directory: a subdirectory of the app's external files directory, or,
 * when that is unavailable, one under the app's internal files path, created if missing.
 */
package com.fentafen.player.media;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public class PreLoadUtils {

    private static final String PreLoadDir = "osea_preload_dir/";

    public static File getPreLoadCacheDir(@NonNull Context context) {
        String preLoadCacheDir = PreLoadDir;
        File cacheDir = context.getExternalFilesDir(preLoadCacheDir);
        // getExternalFilesDir returns null when external storage is not available.
        if (cacheDir == null) {
            String files = "/data/data/" + context.getPackageName() + "/files/";
            cacheDir = new File(files, preLoadCacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }
}
