package com.fentafen.download.utils;

import java.io.File;

/**
 * File helpers for the download code.
 */
public class FileUtil {

    /**
     * Creates the folder and its parents when missing; returns whether it exists afterwards.
     */
    public static boolean makeSureFileDirExist(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }
}
