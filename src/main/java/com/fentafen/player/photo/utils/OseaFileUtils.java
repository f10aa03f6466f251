package com.fentafen.player.photo.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Where saved pictures go in the album (DCIM) and how their file type is read.
 */
public class OseaFileUtils {

    /**
     * The DCIM folder, created when missing; null when there is none.
     */
    public static String getDcimDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /**
     * The album path of a picture: its URL's hash code as the name, with the postfix as extension
     * when one is given.
     */
    public static String getDirectoryDcim(String url, String postfix) {
        String dir = getDcimDirectory();
        if (dir == null || url == null) {
            return null;
        }
        String name = String.valueOf(url.hashCode());
        if (!TextUtils.isEmpty(postfix)) {
            name = name + "." + postfix;
        }
        return dir + File.separator + name;
    }

    /**
     * The mime type read from the image file's header, or null when it is no image.
     */
    public static String parseImageMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }

    public static String parseImagePostfixByMimeType(String mimeType) {
        if ("image/png".equals(mimeType)) {
            return "png";
        } else if ("image/gif".equals(mimeType)) {
            return "gif";
        } else if ("image/webp".equals(mimeType)) {
            return "webp";
        }
        return "jpg";
    }
}
