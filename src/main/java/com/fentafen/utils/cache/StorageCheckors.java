package com.fentafen.utils.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloads are stored, and whether that storage is usable.
 */
public class StorageCheckors {

    public static boolean isExternalEnable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The download folder: on external storage when mounted, else in the app's files. */
    public static String getDefaultDownDirectory(Context context) {
        File base = isExternalEnable(context) ? context.getExternalFilesDir(null) : null;
        if (base == null) base = context.getFilesDir();
        return new File(base, "download").getAbsolutePath();
    }

    /** Makes sure the download folder exists on the storage found. */
    public static void scanSDCards(Context context, String defaultDir) {
        if (defaultDir != null) new File(defaultDir).mkdirs();
    }

    public static boolean isDestinationPathAvailable(String path) {
        if (path == null) return false;
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
