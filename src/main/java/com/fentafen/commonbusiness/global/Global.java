/*
 * Process-wide static state: API key, channel and package constants, the application context, the
 * current top Activity, a play-state code and a main-thread Handler. Values are only available
 * after their setters have run. isONShortPkg dereferences the global context, so setGlobalContext
 * must be called before it.
 */
package com.fentafen.commonbusiness.global;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Global {

    public static String API_KEY = "ANDROID";
    public static String CHANNEL_ID = "";
    public static String PACKAGE_NAME = "com.llaboo.app";

    private static Context mGlobalContext;
    private static Activity mCurTopActivity;

    /**
     * 当前App的播放状态
     */
    public  static  int sGlobalPlaySate = -1;


    public static String getKey() {
        return API_KEY;
    }


    public static Activity getCurTopActivity() {
        return mCurTopActivity;
    }

    public static void setCurTopActivity(Activity curTopActivity) {
        Global.mCurTopActivity = curTopActivity;
    }

    public static Context getGlobalContext() {
        return mGlobalContext;
    }

    public static void setGlobalContext(Context context) {
        mGlobalContext = context;
    }

    /**
     * True once setGlobalContext has stored a non-null context.
     */
    public static boolean isInit() {
        return mGlobalContext != null;
    }


    public static Handler getUiHandler() { // Request to MainThread Handler onlyOne
        // The holder class creates the main-looper Handler on the first call, and every later call
        // reuses that same Handler.
        return UiHandlerHolder.INSTANCE;
    }

    static class UiHandlerHolder {
        static final Handler INSTANCE = new Handler(Looper.getMainLooper());
    }


    public  static  boolean  isONShortPkg(){
        // True only when the package name equals one of four fixed names.
        if(  getGlobalContext().getPackageName().equals("com.smd.onsporn.app")
                || getGlobalContext().getPackageName().equals("com.smd.douyin18.app")
                || getGlobalContext().getPackageName().equals("com.smd.iwantu.app")
                || getGlobalContext().getPackageName().equals("iwt.shotshow.app") ){
            return true;
        }
        return false;
    }

    public static boolean isPlaying(){
        // Only state codes 1 and 3 count as playing, so the default of -1 does not.
        return sGlobalPlaySate == 1 || sGlobalPlaySate == 3 ;
    }


}
