/*
 * Static pass-throughs that hand an update apk to DownloadTools to install or to FileUtils to
 * delete, returning their boolean result unchanged.
 */
package com.fentafen.commonbusiness.update;

import android.content.Context;

import com.fentafen.utils.file.FileUtils;

import java.io.File;

/**
 * Installs or removes a downloaded update apk.
 */
public class AppUpdateHelper {

    public static boolean installApk(Context context, String apkPath) {
        return DownloadTools.startInstallApk(context, apkPath);
    }

    public static boolean deleteFile(File apk) {
        return FileUtils.deleteFile(apk);
    }
}
