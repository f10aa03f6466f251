package com.fentafen.download.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentafen.download.DownloadCenter;
import com.fentafen.download.DownloadCenterService;
import com.fentafen.download.bean.ShortVideoObject;
import com.fentafen.download.bean.StickerObject;
import com.fentafen.download.database.DBRequestController;
import com.fentafen.download.database.DataBaseFactory;
import com.fentafen.download.proxy.ShortVideoDownloader;
import com.fentafen.download.proxy.StickerDownloader;

/**
 * Holds the download controllers. Binding gives the short-video and sticker controllers their
 * downloaders, which load the stored tasks, hands the downloaders to a DownloadCenter that tells
 * them of network and storage changes, and binds DownloadCenterService, which keeps the process
 * and wifi up while they run. Unbinding lets the service go; with exit it also stops and drops
 * the downloaders. Build it on the main thread: the controllers' handlers take its looper.
 */
public class OseaDownloadManager {

    private static OseaDownloadManager sInstance;

    public final VideoDownloadController mVideoController;
    public final ShortVideoDownloadController mShortVideoController;
    public final StickerDownloadController mStickerDownloadController;

    private final DBRequestController mDbController = new DBRequestController();
    private ShortVideoDownloader mShortVideoDownloader;
    private StickerDownloader mStickerDownloader;
    private DownloadCenter mDownloadCenter;
    private Context mServiceContext;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private OseaDownloadManager(Context context) {
        DataBaseFactory.getInstance().init(context);
        mDbController.init();
        mVideoController = new VideoDownloadController(null, context);
        mShortVideoController = new ShortVideoDownloadController(null, context);
        mStickerDownloadController = new StickerDownloadController(null, context);
    }

    public static synchronized OseaDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OseaDownloadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public ShortVideoDownloader getShortVideoDownloader() {
        return mShortVideoDownloader;
    }

    public StickerDownloader getStickerDownloader() {
        return mStickerDownloader;
    }

    public synchronized void bindRemoteDownloadService(Context context) {
        Context app = context.getApplicationContext();
        if (mServiceContext == null) {
            mServiceContext = app;
            app.bindService(new Intent(app, DownloadCenterService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
        if (mShortVideoDownloader != null) {
            return;
        }
        mShortVideoDownloader = new ShortVideoDownloader(app, mDbController);
        mStickerDownloader = new StickerDownloader(app, mDbController);
        mShortVideoController.init(mShortVideoDownloader);
        mStickerDownloadController.init(mStickerDownloader);
        mDownloadCenter = new DownloadCenter(app);
        mDownloadCenter.addDownloader(ShortVideoObject.class, mShortVideoDownloader);
        mDownloadCenter.addDownloader(StickerObject.class, mStickerDownloader);
        mDownloadCenter.init();
    }

    /**
     * Unbinds the service. With exit, the downloaders also stop their tasks and are dropped; a
     * later bind makes new ones.
     */
    public synchronized void unRegisterRemoteDownloadService(Context context, boolean exit) {
        if (mServiceContext != null) {
            mServiceContext.unbindService(mConnection);
            mServiceContext = null;
        }
        if (!exit || mShortVideoDownloader == null) {
            return;
        }
        mShortVideoController.stopAndClear();
        mStickerDownloadController.stopAndClear();
        mDownloadCenter.exit();
        mDownloadCenter = null;
        mShortVideoDownloader = null;
        mStickerDownloader = null;
    }
}
