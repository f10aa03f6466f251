/*
 * Finds the name of the running process and classifies it by comparing that name with the package
 * name or with a suffix. getCurrentProcessName caches the first successful lookup in a static
 * field, and the three checks build on it.
 */
package com.fentafen.commonbusiness.global;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class AssistantTools {

    private static String sCurrentProcessName;


    /**
     * Scans the running processes for the entry whose pid matches this process. A null context, a
     * failed lookup or a thrown exception returns the cached value, which stays null until a
     * lookup succeeds.
     */
    public static String getCurrentProcessName(Context context) {
        if(context == null){
            return sCurrentProcessName;
        }
        try {
            if (sCurrentProcessName == null){
                int pid = android.os.Process.myPid();
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        sCurrentProcessName = appProcess.processName;
                        return sCurrentProcessName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return sCurrentProcessName;
    }

    public static boolean isMainProcess(Context context){
        // The main process has the same name as the package, and TextUtils.equals treats a null
        // name as not equal.
        return TextUtils.equals(context.getPackageName(),AssistantTools.getCurrentProcessName(context));

    }

    public static boolean isMusicalOrMasterProcess(Context context){
        String currentProcess = AssistantTools.getCurrentProcessName(context);
        if (currentProcess != null && currentProcess.endsWith(":p0")) {
            return true;
        } else{
            return false;
        }
    }


    public static boolean isUGCProcess(Context context){
        String currentProcess = AssistantTools.getCurrentProcessName(context);
        // Matches names ending in ":" plus the package name plus "_ffmpeg_ugc", e.g.
        // "com.x:com.x_ffmpeg_ugc" for package "com.x".
        if (currentProcess != null && currentProcess.endsWith(":"+context.getPackageName()+"_ffmpeg_ugc")) {
            return true;
        } else{
            return false;
        }
    }
}
