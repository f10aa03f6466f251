/*
 * Reads the app's own package info for its version, and resolves uris to file paths through the
 * content resolver. Each method catches its failures and returns a fixed value instead.
 */
package com.fentafen.utils.system;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The app's version and local paths of content uris.
 */
public class SystemUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 here, and an empty name below, stand for the app's own package not being found.
            return -1;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The file path of a file or media-store uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // Every scheme other than file, content or not, is sent to the content resolver for its
        // data column; a throw or an empty result gives null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            // not a media-store uri
        }
        return null;
    }
}
