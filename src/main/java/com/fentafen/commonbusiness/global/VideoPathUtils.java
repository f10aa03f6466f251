package com.fentafen.commonbusiness.global;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where pictures taken by the camera for the app go.
 */
public class VideoPathUtils {

    /** A new content uri (through the app's fileProvider) for a camera picture, in the app's picture folder. */
    public static Uri createImageUri(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"));
    }
}
