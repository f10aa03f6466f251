/*
 * Catches uncaught exceptions in the process, reports each one to statistics up to a daily cap,
 * and then ends the process. init stores the previous default handler and installs this singleton.
 * On a crash, uncaughtException logs the error, and handleException checks a per-day count kept in
 * preferences under "osea_crash_count" as "<day>_<count>". While under the cap it builds a
 * truncated report with a process header, sends it, and saves the incremented count. Debug builds
 * then hand the crash to the previous handler, while other builds kill their own pid.
 */
package com.fentafen.app;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.statistics.AnalysticsDeliveryImpl;
import com.fentafen.utils.logger.DebugLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 捕捉未处理的异常并投递统计.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

    private Context mContext;// 程序的Context对象

    /**
     * Put into every report header; stays null when the single-argument init is used.
     */
    public String processName;

    /**
     * Yields the day string that prefixes the stored count, so a change of day resets the cap.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Day string of the most recently saved count.
     */
    private String suffix;

    // 每天最多投递次数
    private static final int CRASH_LIMIT = 50;

    /**
     * Reports longer than this are cut to the first 4095 characters by the substring below.
     */
    private static final int CRASH_LENGTH = 4096;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 记录日志
     */
    private void constructCrashLog(Throwable ex) {
        // The full stack trace is rendered into a string so the header can be prepended and the
        // result truncated.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        String text = getCatchHeader() + sw.toString();
        if (!TextUtils.isEmpty(text) && text.length() > CRASH_LENGTH) {
            text = text.substring(0, CRASH_LENGTH - 1);
        }
        // The same crash goes to two sinks: the text report, and an "app_crash" error carrying the
        // message and throwable.
        Statistics.sendCrashErrorMsgStatistic(text);
        AnalysticsDeliveryImpl.getInstance().onError("app_crash", ex.getMessage(), ex);
    }

    private String getCatchHeader() {
        // Produces "Catch processName:<name> - <epoch millis>>>>@-->>>", with "null" when no name
        // was given.
        return "Catch processName:" + this.processName + " - " + System.currentTimeMillis() + ">>>@-->>>";
    }

    /**
     * 查询已经发生了多少次
     */
    private int getCrashCount() {
        // For a stored value of today's day followed by "_7" this returns 7. A missing value or
        // one from another day returns 0, and an unparsable number is caught and also gives 0.
        int ret = 0;
        try {
            String day = formatter.format(new Date());
            String data = SPTools.getInstance().getString("osea_crash_count", null);
            if (!TextUtils.isEmpty(data) && data.startsWith(day)) {
                String next = data.substring(data.lastIndexOf("_") + 1);
                ret = Integer.parseInt(next);
            }
        } catch (Exception ignore) {
            DebugLog.i(TAG, "2222");
        }
        return ret;
    }

    /**
     * Looks up the running-process entry whose pid matches this process. It returns null when the
     * service is missing, no entry matches, or the lookup throws.
     */
    private String getCurrentProcessName(Context context) {
        try {
            final int currentPid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.pid == currentPid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 处理异常
     */
    private boolean handleException(Throwable ex) {
        // Only a null throwable returns false; every other crash returns true, whether or not it
        // was reported.
        if (ex == null) {
            return false;
        }
        int number = getCrashCount();
        // Reports go out at stored counts 0 through 49. That allows 50 reports per day, and the
        // 50th saves 50.
        if (number >= CRASH_LIMIT) {
            DebugLog.i(TAG, "超过当前最大投递次数>" + CRASH_LIMIT);
        } else {
            constructCrashLog(ex);
            saveCrashCount(++number);
        }
        return true;
    }

    /**
     * 保存发生的次数
     */
    private void saveCrashCount(int number) {
        // After the first crash of a day this stores that day plus "_1"; the next day's read sees
        // a different prefix and starts again from 0.
        suffix = formatter.format(new Date());
        String content = suffix + "_" + number;
        SPTools.getInstance().putString("osea_crash_count", content);
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * 初始化
     */
    public void init(Context context, String currentProcessName) {
        // The context is used only to look up the process name when a crash is logged.
        mContext = context;
        processName = currentProcessName;
        DebugLog.i(TAG, "init>>>processName = " + currentProcessName);
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        Log.e(TAG, "***********崩溃啦**********" + ex);
        Log.e(TAG, android.os.Process.myPid() + "******投递进程 = " + getCurrentProcessName(mContext));
        // The previous handler is called here only when handleException returns false.
        if (!handleException(ex)) {
            // 未处理时，如果系统提供了默认的异常处理器，则交给系统处理
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
        try {
            Thread.sleep(50);// 等待50毫秒再退出
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "***********杀掉崩溃进程**********");
        // In debug builds the crash still reaches the previous handler. Otherwise the process
        // kills itself without calling that handler.
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "交给系统处理");
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        } else {
            DebugLog.i(TAG, "杀进程处理");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
