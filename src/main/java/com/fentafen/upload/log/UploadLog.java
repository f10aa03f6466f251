/*
 * Collects timestamped log lines in a memory buffer held by a lazily created singleton, and a
 * one-second Timer task appends that buffer to upload.log in the configured directory. Nothing is
 * recorded until initialized runs, because log, start and stop look up the instance without
 * creating it. The buffer, writer and size counter are shared with the timer thread, so every
 * access holds the instance monitor. When the byte count passes the file limit, the file is
 * deleted and reopened empty.
 */
package com.fentafen.upload.log;

import android.text.TextUtils;

import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.TimeUtil;
import com.fentafen.core.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UploadLog {
	
	// 存放Log文件的路径
	private String mLogPath = null;
	// Log文件的大小限制，单位字节
	private long mLogFileSizeLimit = 4 * 1024 * 1024;
	// Log缓存LIST的大小限制，单位条
	private int mLogListCountLimit = 2000;
	// 缓存的LIST列表
	private ArrayList<String> mLogList = null;
	// 用于写文件的FileWriter对象
	private FileWriter mFileWriter = null;
	// 记录创建到文件总的大小，用于控制文件大小
	private long mFileSize = 0;
	// 用于定时器的timer
	private Timer mTimer = new Timer();
	// 用于记录定时器，以便于cancel
	private TimerTask mTimerTask;
	// log split
	private final static String LOG_SPLITER = ",";
	// 默认的最大日志文件大小
	private final static int DEFAULT_MAX_LOG_FILE_SIZE = 4 * 1024 * 1024;
	// 默认的最大日志缓存队列大小
	private final static int DEFAULT_MAX_LOG_LIST_COUNT = 2000;

	private static UploadLog instance;
	/**
	 * With create false this never builds an instance and can return null; the second null check
	 * inside the lock keeps two racing callers from each creating one.
	 */
	private static UploadLog getInstance(boolean create){
		if(instance == null&&create){
			synchronized (UploadLog.class){
				if(instance == null){
					instance = new UploadLog();
				}
			}
		}

		return instance;
	}

	public static String getLogFile() {
		UploadLog instance = getInstance(false);
		// Returns an empty string when initialized has not run yet.
		return instance==null?"":instance.getLogFileImpl();
	}

	// 取得日志文件名，文件名固定为upload.log
	private synchronized String getLogFileImpl(){
		String fileFullName = FileUtil.pathAddBackslash(mLogPath);
		// 拼接日志文件名
		fileFullName += "upload.log";
		return fileFullName;
	}

	/**
	 * With reset true, the old task is cancelled and a new one is scheduled with zero delay, so
	 * the one-second period restarts from now.
	 */
	private void initTimer(boolean reset) {
		if(reset) cancelTimerTask();
		// 如果定时器已经存在,则不需要重新创建
		if(mTimerTask != null)
			return;
		// 创建定时器任务
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Holds the same monitor as logImpl, so a flush never runs while a line is being
				// added.
				synchronized (UploadLog.this) {
					writeLog();
				}
			}
		};

		// 定时写日志文件,每1000ms执行一次
		mTimer.schedule(mTimerTask, 0, 1000);
	}
	// 取消定时器
	private void cancelTimerTask() {
		if(mTimerTask == null)
			return;
		mTimerTask.cancel();
		mTimerTask = null;
		// Drops cancelled tasks from the Timer queue.
		mTimer.purge();
	}

	/**
	 * 初始化Log文件夹路径，默认的文件大小限制与缓存队列大小限制
	 * @param logPath 存放日志文件夹路径
	 */
	public static void initialized(String logPath) {
		getInstance(true).mLogPath = logPath;
		// 创建日志路径
		FileUtil.makeDirs(logPath);
	}
	// 初始化目录、文件大小限制、缓存队列大小
	public static void initialized(String filePath, int logFileSizeLimit,
			int logListCountLimit) {
		UploadLog instance = getInstance(true);
		initialized(filePath);
		// 设置日志文件限制大小
		instance.mLogFileSizeLimit = logFileSizeLimit;
		// 初始化日志缓存队列大小
		instance.mLogListCountLimit = logListCountLimit;
	}
	// 在外面调用
	public static void log(String text) {
		UploadLog instance = getInstance(false);
		if(instance!=null)
		    instance.logImpl(text);
	}
	// 不需要在外面调用
	private synchronized void logImpl(String text) {
		try{
			// Each call re-arms the timer, so after stop, logging starts again on the next log
			// call.
			initTimer(false);
			// 如果日志列表对象为空，则新建一个即可
			if( mLogList == null ) {
				mLogList = new ArrayList<String>();
			}
			// 如果参数的代表的日志为空，则不写
			if( TextUtils.isEmpty(text) ) {
				return;
			}
			// 格式化获得格式化后的日志内容
			StringBuilder logText = new StringBuilder();
			logText.append(TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss.SSS"));
			logText.append("    ");
			logText.append(text);
			logText.append("\n");
			// 将格式化日志加入到日志列表
			mLogList.add(logText.toString());
			// 判断日志缓存队列是否大于用户设置到缓存队列大小，是则写日志到文件
			if( mLogList.size() > mLogListCountLimit ) {
				initTimer(true);
				writeLog();
			}
		}catch (Exception e){
			Logger.e("logImpl", e);
		}
	}

	// 关闭已打开的日志文件，再以追加方式重新打开；delete为true时先删除旧文件
	private void openLogFile(boolean delete) {
		try{
		    if(TextUtils.isEmpty(mLogPath)) return;
			if(mFileWriter != null) {
				mFileWriter.close();
				mFileWriter = null;
			}

            File logFile = new File(getLogFileImpl());
			if(delete&&logFile.exists()) logFile.delete();
			// 设置不覆盖写的方式
			mFileWriter = new FileWriter(logFile, true);
			// Starts the counter at the existing length, so lines appended in earlier runs count
			// toward the limit.
			mFileSize = logFile.length();
		}catch (Exception e){
			Logger.e("openLogFile", e);
		}
	}
	// 写Log到文件
	private void writeLog() {
		// 没有缓存的日志则直接返回
		if( Util.isEmpty(mLogList)) return;
		// The buffer is copied and cleared before the file is opened, so if no path is set the
		// lines are dropped rather than kept.
		ArrayList<String> cloneList = new ArrayList<String>();
		cloneList.addAll(mLogList);
		mLogList.clear();
		// 如果Log文件对象为空，则打开文件
		if( mFileWriter == null) {
			openLogFile(false);
		}
		// 如果文件路径和Log文件都是为空，则应该直接返回
		if( mFileWriter == null) {
			return;
		}
		// 将缓存列表中等Log都写入到Log文件中
		try {
			for( String log: cloneList) {
				// 将缓存内容写入一个Log文件，文件大小统计到个数
				mFileWriter.write(log);
				// Counts bytes in the platform default charset, not characters.
				mFileSize += log.getBytes().length;
				// 如果文件大小大于用户设置的的文件大小限制，则重新建立日志文件
				if(mFileSize > mLogFileSizeLimit) {
					// The line that pushed the count over the limit was already written and is
					// deleted along with the old file.
					openLogFile(true);
				}
			}
			mFileWriter.flush();
		}catch (Exception e){
			Logger.e("openLogFile", e);
		}

		cloneList.clear();
	}
	//启动log
	public synchronized static void start(){
		UploadLog instance = getInstance(false);
		if(instance!=null)
			synchronized (instance) {
				instance.initTimer(false);
			}
	}
	//停止记录log
	public synchronized static void stop(){
		UploadLog instance = getInstance(false);
		if(instance!=null)
			synchronized (instance) {
				// Lines still in the buffer stay there until the next flush.
				instance.cancelTimerTask();
			}
	}
}
