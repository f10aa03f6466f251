/*
 * Runs background downloads of videos, short videos and stickers. onCreate first sets up a
 * non-reference-counted Wi‑Fi lock, then opens the download database. It then builds a
 * DownloadControllerImpl and three queue proxies that share that database and one state listener.
 * Each proxy is registered with the controller under the object class it handles before the
 * controller starts. Clients that bind get the controller itself. The shared listener holds the
 * Wi‑Fi lock while tasks run, and onDestroy stops the controller and drops the lock.
 */
package com.fentafen.download;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.fentafen.download.bean.ShortVideoObject;
import com.fentafen.download.bean.StickerObject;
import com.fentafen.download.bean.VideoDownObject;
import com.fentafen.download.database.DatabaseHelper;
import com.fentafen.download.database.DownloadDatabase;
import com.fentafen.download.proxy.ShortVideoProxy;
import com.fentafen.download.proxy.StickerProxy;
import com.fentafen.download.proxy.VideoDownProxy;

import java.util.List;

import com.fentafen.core.util.Logger;
import com.fentafen.download.task.DownloadTask;

/**
 * 用于后台下载(视频,短视频,贴纸)的Service
 */
public class DownloadCenterService extends Service {
	
	private static final String TAG = "DownloadCenterService";
    private static final int NOTIFICATION_ID = 1001;
	/**
	 * Stays null if onCreate cannot get a WifiManager or creating the lock throws; acquire and
	 * release both check for null, so the service then runs without a lock.
	 */
	private WifiManager.WifiLock mWifiLock = null;
	
	/*
	 * 下载任务具体操作的管理者
	 */
	private DownloadManager3 mTaskManager;

	/*
	 * 视频下载
	 */
	private DownloadQueue<VideoDownObject> mVideoManager;
	/**
	 * 短视频
	 */
	private DownloadQueue<ShortVideoObject> mShortVideoManager;
	/**
	 * 贴纸
	 */
	private StickerProxy mStickerManager;
	private DownloadDatabase mDatabase;

	private DownloadStateListener mListener;

    /**
     * Because the lock is not reference-counted, several tasks starting each call acquire, yet a
     * single release still frees it.
     */
    private void acquireWifiLock(boolean usingTranscode){
        if (mWifiLock != null) {
            Logger.d(TAG,"获取wifi锁");
            mWifiLock.acquire();
        }
    }

	/**
	 * Leaves foreground state and removes its notification, then drops the Wi‑Fi lock however many
	 * acquires came before.
	 */
	private void releaseWifiLock() {
        stopForeground(true);
		if(mWifiLock != null){
			Logger.d(TAG,"释放wifi锁");
			mWifiLock.release();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
        Logger.d(TAG,"DownloadCenterService-->onBind!");
		return new LocalBinder();
	}

	/**
	 * Bound clients receive the DownloadManager3 controller rather than the service, so they drive
	 * download tasks directly.
	 */
	public class LocalBinder extends Binder {
		public DownloadManager3 getService(){
			return mTaskManager;
		}
	}
	
	@Override
	public void onCreate() {
		Logger.d(TAG,"onCreate()..");
		
		//初始化WifiLock
		try{
			WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wm!=null){
				mWifiLock = wm.createWifiLock("oseadownload");
				mWifiLock.setReferenceCounted(false);
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
		
		//初始化数据库
		DatabaseHelper.getInstance().init(this);
		// DatabaseHelper is initialised just above, before this database opens. The database must
		// be open before the proxies below receive it.
		mDatabase = new DownloadDatabase();
		mDatabase.open();

		//初始化下载管理
		mTaskManager = new DownloadControllerImpl(this);
		// One listener is attached to all three queues, so Wi‑Fi lock handling reacts to events
		// from any of them.
		mListener = new DownloadStateListener();

		this.mVideoManager = new VideoDownProxy(this, mDatabase);
		mVideoManager.addListener(mListener);

		//初始化短视频
		mShortVideoManager = new ShortVideoProxy(this,mDatabase);
		mShortVideoManager.addListener(mListener);

		this.mStickerManager = new StickerProxy(this, mDatabase);
		mStickerManager.addListener(mListener);

		// Each queue is keyed by the object class it downloads. start() is called only after all
		// three queues and their listener are in place.
		mTaskManager.register(VideoDownObject.class,mVideoManager);
		mTaskManager.register(ShortVideoObject.class,mShortVideoManager);
		mTaskManager.register(StickerObject.class,mStickerManager);
		mTaskManager.start();
	}

	@Override
	public void onDestroy() {
        Logger.d(TAG,"onDestroy()..");
		mTaskManager.stop();
		releaseWifiLock();
	}

	/**
	 * Drives the Wi‑Fi lock from download events. A started task acquires it, and the pause-all,
	 * finish-all and no-running-task callbacks release it. The other callbacks only log.
	 */
	private class DownloadStateListener implements DownloadListener2 {
		@Override
		public void onStart2(DownloadTask task) {
            Logger.d(TAG,"DownloadCenterService>>>onStart()");
			if(task != null){
				acquireWifiLock(task.isSeekable());
			}
		}

		@Override
		public void onPause2(DownloadTask task) {
            Logger.d(TAG,"DownloadCenterService>>>onPause()");
		}

		@Override
		public void onPauseAll() {
            Logger.d(TAG,"DownloadCenterService>>>onPauseAll");
			// Release is skipped while the video queue still reports a running task; only that
			// queue is checked here.
			if (mVideoManager.hasRunningTask()) {
                Logger.d(TAG,"APK or Video has Task Running!");
				return;
			}

			releaseWifiLock();
		}

		@Override
		public void onComplete2(DownloadTask task) {
            Logger.d(TAG,"DownloadCenterService>>>onComplete()");
		}

		@Override
		public void onFinishAll2() {
            Logger.d(TAG,"DownloadCenterService>>>onFinishAll()");
			if (mVideoManager.hasRunningTask()) {
                Logger.d(TAG,"Video has Task Running!");
				return;
			}

			releaseWifiLock();
		}

		@Override
		public void onRemove(DownloadTask task) {
		}

		@Override
		public void onCancel(DownloadTask task) {
		}

		@Override
		public void onPrepare2() {
            Logger.d(TAG,"DownloadCenterService>>>onPrepare()");
		}

		@Override
		public void onDelete2(List list) {
            Logger.d(TAG,"DownloadCenterService>>>onDelete()");
		}

		@Override
		public void onNetworkNotWifi2() {
            Logger.d(TAG,"DownloadCenterService>>>onNetworkNotWifi()");
		}

		@Override
		public void onNoNetwork2() {
            Logger.d(TAG,"DownloadCenterService>>>onNoNetwork()");
		}

		@Override
		public void onNetworkWifi2() {
            Logger.d(TAG,"DownloadCenterService>>>onNetworkWifi()");
		}

		@Override
		public void onMountedSdCard2() {
            Logger.d(TAG,"DownloadCenterService>>>onMountedSdCard()");
		}

		@Override
		public void onUnmountedSdCard2(boolean isStopNow) {
            Logger.d(TAG,"DownloadCenterService>>>onUnmountedSdCard()");
		}

		@Override
		public void onUpdate2(List list, int how) {
            Logger.d(TAG,"DownloadCenterService>>>onUpdate()");
		}

		@Override
		public void onError2(DownloadTask task) {
            Logger.d(TAG,"DownloadCenterService>>>onError()");
		}

		@Override
		public void onAdd2(List list) {
            Logger.d(TAG,"DownloadCenterService>>>onAdd()");
		}

		@Override
		public void onNoDowningTask() {
            Logger.d(TAG,"DownloadCenterService>>>onNoDowningTask");
			if (mVideoManager.hasRunningTask()) {
                Logger.d(TAG,"APK or Video has Task Running!!");
				return;
			}

			releaseWifiLock();
		}

		@Override
		public void onLoad2(List list) {
            Logger.d(TAG,"DownloadCenterService>>>onLoad()");
		}
	}

    /**
     * When started, enters the foreground with an empty Notification under NOTIFICATION_ID. It
     * then leaves the foreground at once, which removes the notification, and stops itself.
     */
    public static class ProguardService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
