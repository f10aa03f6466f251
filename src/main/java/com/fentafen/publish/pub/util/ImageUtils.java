package com.fentafen.publish.pub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * The picture stored at path, or null when it can't be read.
     */
    public static Bitmap getImageBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }
}
