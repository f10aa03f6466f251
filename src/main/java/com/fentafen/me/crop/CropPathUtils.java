package com.fentafen.me.crop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where the cropped avatar is written: a file in the app's cache folder, as a file URI string.
 */
public class CropPathUtils {

    public static String getCropPath(Context context) {
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "avatar_crop.jpg")).toString();
    }
}
