package com.fentafen.publish.pub.util;

import android.os.Environment;

import java.io.File;

public class FolderUtils {

    /**
     * A new file path for a camera picture: the app's pictures folder, prefix + time + ".jpg".
     */
    public static String getPicPath(String prefix) {
        File dir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
