package com.fentafen.utils.file;

import java.io.File;

/**
 * Sizes of files and folders.
 */
public class FileUtil {

    /** The bytes of a file, or of everything in a folder. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
