/*
 * Keeps a registry of downloaders keyed by task-bean class and relays device events to all of
 * them. init() registers one broadcast receiver for storage-media and connectivity broadcasts,
 * initialises the downloaders registered so far and schedules a storage scan. exit() unregisters
 * the receiver, shuts down every downloader and empties the registry. Broadcasts become Handler
 * messages so that a burst collapses into its last event. That event is then mapped to an integer
 * code passed to handleNetWorkChange or handleSdCardChange on each downloader. Downloaders must be
 * added before init() for it to initialise them, and re-added after exit().
 */
package com.fentafen.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.download.database.DataBaseFactory;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.utils.thread.ThreadPools;
import com.fentafen.download.utils.NetWorkTypeUtils;
import com.fentafen.download.utils.NetworkStatus;
import com.fentafen.download.utils.StringUtils;
import com.fentafen.utils.cache.StorageCheckors;
import com.fentafen.utils.logger.DebugLog;

import java.util.HashMap;

public class DownloadCenter implements IDownloadCenter{
    private final static String TAG = "DownloadCenter";
    /**
     * Keyed by task-bean class, so a second downloader for the same class replaces the first;
     * exit() swaps in a fresh empty map.
     */
    private HashMap<Class ,IDownloader> mDownloads = new HashMap<>();
    private Context mContext;
    private boolean mHasInit;
    private EnvironmentChangeReceiver mEnvironmentReceiver;

    public DownloadCenter(Context context){
        // The database layer is initialised at construction, before init() or any downloader runs.
        DataBaseFactory.getInstance().init(context);
        mContext = context;
    }

    /**
     * Guarded by mHasInit, so repeated calls do nothing until exit() clears the flag. The receiver
     * object is created once and reused across init/exit cycles.
     */
    @Override
    public synchronized  void init() {
        if(mHasInit){
            return ;
        }
        mHasInit = true;
        if(mEnvironmentReceiver == null){
            mEnvironmentReceiver = new EnvironmentChangeReceiver(mContext);
        }
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        receiverFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        receiverFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        receiverFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // The "file" scheme is needed because media broadcasts carry a file URI; a filter without
        // a scheme would not match them. Connectivity broadcasts carry no data, so they get the
        // separate filter below.
        receiverFilter.addDataScheme("file");

        try {
            IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // A failure in registration or in a downloader's init() is only printed, and mHasInit
            // is already true, so a later init() call does not retry.
            mContext.registerReceiver(mEnvironmentReceiver, receiverFilter);
            mContext.registerReceiver(mEnvironmentReceiver, wifiFilter);
            // Only downloaders present at this moment are initialised; ones added later are not.
            for (IDownloader iDownloader : mDownloads.values()){
                iDownloader.init();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        // The scan runs off the calling thread and uses the context stored by DownloadContext.init
        // rather than mContext.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                StorageCheckors.scanSDCards(DownloadContext.shared().getContext(),
                        StorageCheckors.getDefaultDownDirectory(Global.getGlobalContext()));
            }
        });
    }


    /**
     * After calling exit() on each downloader, the map is replaced, so all downloaders are
     * dropped, and mHasInit is cleared so init() can run again. The receiver reference is kept for
     * reuse.
     */
    @Override
    public synchronized  void exit() {

        if (mEnvironmentReceiver != null) {
            DebugLog.d(TAG,"unregisterNetworkChangeReceiver!=null");
            mContext.unregisterReceiver(mEnvironmentReceiver);
        }
        for (IDownloader iDownloader : mDownloads.values()){
            if(iDownloader != null) {
                iDownloader.exit();
            }
        }
        mDownloads = new HashMap<>();
        mHasInit = false;
    }

    /**
     * Always returns true; an earlier entry for the same class is overwritten without exit() being
     * called on it.
     */
    @Override
    public <T extends XTaskBean>boolean addDownloader(Class<T> clazz ,IDownloader<T> downloader) {
        mDownloads.put(clazz,downloader);
        return true;
    }

    @Override
    public <T extends XTaskBean> boolean removeDownloader(Class<T> clazz) {
        // Returns false when nothing was registered for the class; the removed downloader is not
        // exited.
        IDownloader removed = mDownloads.remove(clazz);
        return removed!=null;
    }

    @Override
    public <T extends XTaskBean> IDownloader<T> getDownloader(Class<T> clazz) {
        // Returns null when no downloader is registered for the class.
        return mDownloads.get(clazz);
    }




    /**
     * 检测设备内部环境状态，如网络状态,监听sdcard状态 ;触发问题：
     * 冷启动的时候会执行一次，所以会触发任务的下载
     */
    private class EnvironmentChangeReceiver extends BroadcastReceiver {

        /**
         * Last status handled by handleNetStatusChangeInDownload; null until the first network
         * message arrives.
         */
        private NetworkStatus currentStatus;
        private final int MSG_NETWORK_CHANGED = 0;
        private final int MSG_SDCARD_CHANGED = 1;
        private Context mInnerContext;


        private EnvironmentChangeReceiver(Context context) {
            this.mInnerContext = context;
        }


        /**
         * The no-argument Handler constructor binds to the looper of the thread that first called
         * init(). That thread must have a Looper, and every message below runs on it.
         */
        Handler receiverHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NETWORK_CHANGED:
                        handleNetStatusChangeInDownload((NetworkStatus) msg.obj);
                        break;
                    case MSG_SDCARD_CHANGED:
                        handleSDCardMountsInDownload(mInnerContext,(String) msg.obj);
                        break;
                    default:
                        break;
                }

            }
        };


        /**
         * Duplicate statuses are dropped. Cellular and OTHER send code 2, WIFI sends 1 and OFF
         * sends 0; any other status notifies nobody but is still recorded. WIFI is forwarded only
         * when a previous status exists. Example: null then WIFI silently stores WIFI; a later
         * MOBILE_4G sends 2, and a return to WIFI sends 1.
         */
        private void handleNetStatusChangeInDownload(NetworkStatus status) {
            if (status == currentStatus) {
                return;
            }
            DebugLog.d(TAG,"handleNetStatusChangeInDownload:"+status+", last status:"+currentStatus);
            if (NetworkStatus.MOBILE_2G == status || NetworkStatus.MOBILE_3G == status || NetworkStatus.MOBILE_4G == status
                    || NetworkStatus.OTHER == status) {
                DebugLog.d(TAG, ">>handleNetStatusChangeInDownload:2/3G连接");
                for (IDownloader iDownloader : mDownloads.values()){
                    iDownloader.handleNetWorkChange(2);
                }

            } else if (NetworkStatus.WIFI == status && currentStatus != null) {
                DebugLog.d(TAG,">>handleNetStatusChangeInDownload:wifi连接");
                //wifi 连接
                for (IDownloader iDownloader : mDownloads.values()){
                    iDownloader.handleNetWorkChange(1);
                }
            } else if (NetworkStatus.OFF == status) {
                DebugLog.d(TAG,">>handleNetStatusChangeInDownload:无网络");
                //断网情况
                for (IDownloader iDownloader : mDownloads.values()){
                    iDownloader.handleNetWorkChange(0);
                }

            }
            currentStatus = status;
        }

        /**
         * A mount sends code 0, and a removal, unmount or bad removal sends 1; other actions are
         * ignored. The rescan runs in the AsyncTask background, and downloaders are told only in
         * onPostExecute, on the main thread, once the scan has finished.
         */
        private void handleSDCardMountsInDownload(Context c, String action) {
            DebugLog.d(TAG,"handleSDCardMountsInDownload :" + action);
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                DebugLog.d(TAG,"handleSDCardMountsInDownload-->插卡");
                new AsyncTask<Context, Void, Void>() {
                    @Override
                    protected Void doInBackground(Context... contexts) {
                        StorageCheckors.scanSDCards(contexts[0],
                                StorageCheckors.getDefaultDownDirectory(Global.getGlobalContext()) );
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        for (IDownloader iDownloader : mDownloads.values()){
                            iDownloader.handleSdCardChange(0);
                        }
                    }
                }.execute(c);

            } else if (action.equals(Intent.ACTION_MEDIA_REMOVED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                DebugLog.d(TAG,"handleSDCardMountsInDownload-->拔卡");
                new AsyncTask<Context, Void, Void>() {
                    @Override
                    protected Void doInBackground(Context... contexts) {
                        StorageCheckors.scanSDCards(contexts[0],
                                StorageCheckors.getDefaultDownDirectory(Global.getGlobalContext()) );
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        for (IDownloader iDownloader : mDownloads.values()){
                            iDownloader.handleSdCardChange(1);
                        }
                    }
                }.execute(c);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                return;
            }
            String action = StringUtils.toStr(intent.getAction(), "");
            // Every action other than the connectivity one, including the four media actions, goes
            // to the storage branch below.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                DebugLog.d(TAG,"网络onReceive");
                /**
                 * 网络变化可能会收到多条广播，收到消息后取消之前的所有消息 ，以最后一个为准
                 */
                receiverHandler.removeMessages(MSG_NETWORK_CHANGED);

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    NetworkInfo netInfo = null;
                    ConnectivityManager manager = null;
                    try {
                        netInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (netInfo != null && manager != null) {
                        NetworkInfo.State wifiState = netInfo.getState();
                        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                        DebugLog.d(TAG,"netInfo = " + netInfo.getType());
                        DebugLog.d(TAG,"activeNetInfo.getType() = " + (activeNetInfo == null ? " activeNetInfo is null "  : activeNetInfo.getType()));

                        // 已连接的网络不是当前活动网络时忽略此广播
                        if (NetworkInfo.State.CONNECTED == wifiState && activeNetInfo != null && activeNetInfo.getType() != netInfo.getType()) {
                            // The pending network message was already removed above, so a
                            // broadcast dropped here also cancels an earlier queued change.
                            return;
                        }
                    }
                }

                NetworkStatus status = NetWorkTypeUtils.getNetworkStatusFor4G(context);
                Message msg = Message.obtain();
                msg.what = MSG_NETWORK_CHANGED;
                msg.obj = status;
                DebugLog.d(TAG,"status = "+status);

                // Example: OFF is queued for 1000 ms, and a 4G broadcast arrives 300 ms later; the
                // removal above cancels OFF, and 4G is handled at once.
                if (NetworkStatus.WIFI == status || NetworkStatus.OFF == status) {
                    //wifi连接或者无网络处理可以延时一秒处理
                    receiverHandler.sendMessageDelayed(msg, 1000);
                } else {
                    receiverHandler.sendMessage(msg);
                }

            } else {
                //处理sdcard状态变化
                receiverHandler.removeMessages(MSG_SDCARD_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_SDCARD_CHANGED;
                msg.obj = action;
                // Only the last storage action within 2000 ms is handled; for example, MOUNTED
                // followed by UNMOUNTED one second later handles only UNMOUNTED.
                receiverHandler.sendMessageDelayed(msg, 2000);
            }
        }
    }


}
