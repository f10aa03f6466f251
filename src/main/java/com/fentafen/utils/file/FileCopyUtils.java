package com.fentafen.utils.file;

import java.io.File;

/**
 * Deleting files and folders.
 */
public class FileCopyUtils {

    /** Deletes the file, or what the folder holds; the folder itself too when deleteSelf. */
    public static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child, true);
            }
        }
        if (deleteSelf || file.isFile()) {
            file.delete();
        }
    }
}
