/*
 * Registers broadcast receivers for phone call state, screen on/off/unlock and wifi or
 * connectivity changes, and forwards each to one NetWorkChangeListener. Phone and screen events go
 * straight to the listener. Network broadcasts instead re-read the status and push it through an
 * Rx stream that debounces for 200 ms, drops repeats and delivers on the main thread, where it
 * also notifies the pre-cache controller. registerWifiChange also registers the phone and screen
 * receivers, and unRegisterWifiChange removes all three.
 */
package com.fentafen.player.v1.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentafen.player.precache.PreCacheController;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.net.NetWorkTypeUtils.NetworkStatus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NetworkReceiver {

    public interface NetWorkChangeListener {
        void onPhone(int phoneStatus);

        void onScreen(int screentStatus);

        void onNetworkChange(NetWorkTypeUtils.NetworkStatus status);
    }

    // 1代表亮屏、0代表灭屏, 2解锁
    private PhoneBroadcastReceiver mPhoneBroadcastReceiver; // phone 改变监听
    private ScreenBroadcastReceiver mScreenBroadcastReceiver;
    private WifiBroadcastReceiver mWifiBroadcastReceiver; // 网络改变监听


    /**
     * Set only when the stream is subscribed, it links the wifi receiver to the stream; while it
     * is null, network broadcasts are dropped.
     */
    private NetworkReceiver.NetListener mNetListener; //监听有没有断开连接

    private Context mContext;
    private NetWorkChangeListener mNetWorkChangeListener;

    public NetworkReceiver(Context mContext, NetWorkChangeListener listener) {
        // Only the application context is kept, so registered receivers do not hold on to the
        // caller's activity.
        this.mContext = mContext.getApplicationContext();
        mNetWorkChangeListener = listener;
    }

    // 我们使用了 rx 来 做了一层消息handler
    private void initNetObservable() {
        NetObservable mNetObservable = new NetObservable();
        // A burst of broadcasts within 200 ms collapses to the last status, and a status equal to
        // the previous one is not delivered. For example, WIFI_STATE_CHANGED and
        // CONNECTIVITY_ACTION firing for one switch yield at most one callback.
        mNetObservable.debounce(200, TimeUnit.MILLISECONDS).distinctUntilChanged().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<NetworkStatus>() {
                    @Override
                    public void accept(NetworkStatus status) throws Exception {
                        if (DebugLog.isDebug()) {
                            Log.d("NetworkReceiver", "NetworkReceiver accept = " + status);
                        }
                        if (mNetWorkChangeListener != null) {
                            mNetWorkChangeListener.onNetworkChange(status);
                        }
                        //网络状态改变了一下 下载模块
                        PreCacheController.getInstance().onNetworkChange();
                    }
                });
    }

    private class NetObservable extends Observable<NetworkStatus> {
        @Override
        protected void subscribeActual(Observer<? super NetworkStatus> observer) {
            // Subscribing creates the listener and stores it on the outer class, so onWifiChange
            // can feed it; the same object serves as the subscription's Disposable.
            mNetListener = new NetListener(observer);
            observer.onSubscribe(mNetListener);
        }
    }

    //  注册监听
    private static final class NetListener extends MainThreadDisposable {
        private Observer<? super NetworkStatus> observer;

        NetListener(Observer<? super NetworkStatus> observer) {
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            observer = null;
        }

        /**
         * Statuses pass through only until disposal; after that onDispose has cleared the
         * observer, and later calls are dropped.
         */
        void onNetworkChange(NetworkStatus status) {
            if (!isDisposed() && observer != null) {
                observer.onNext(status);
            }
        }
    }

    private void onPhone() {
        // Reads the current call state on each broadcast rather than from the intent, so the
        // phone-state and outgoing-call actions are reported the same way.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mNetWorkChangeListener != null) {
            mNetWorkChangeListener.onPhone(telephonyManager.getCallState());
        }
    }

    private void onScreen(int status) {
        if (mNetWorkChangeListener != null) {
            mNetWorkChangeListener.onScreen(status);
        }
    }

    private void onWifiChange() {
        // Reads the status fresh on every broadcast rather than from intent extras, and it reaches
        // the listener only through the debounced stream.
        NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(mContext);
        if (DebugLog.isDebug()) {
            Log.d("NetworkReceiver", "NetworkReceiver onWifiChange = " + status);
        }
        if (mNetListener != null) {
            mNetListener.onNetworkChange(status);
        }
    }

    public void registerPhoneChange() {
        // The null check skips a second registration, and unRegisterPhoneChange clears the field
        // so registering again works.
        if (mPhoneBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            mPhoneBroadcastReceiver = new PhoneBroadcastReceiver();
            mContext.registerReceiver(mPhoneBroadcastReceiver, filter);
        }
    }

    public void registerScreenChange() {
        if (mScreenBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
            mContext.registerReceiver(mScreenBroadcastReceiver, filter);
        }
    }

    public void registerWifiChange() {
        // The stream is built only while mNetListener is null, and unRegisterWifiChange nulls it,
        // so the next register builds a new one.
        if (mNetListener == null) {
            initNetObservable();
        }
        if (mWifiBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mWifiBroadcastReceiver = new WifiBroadcastReceiver();
            mContext.registerReceiver(mWifiBroadcastReceiver, filter);
        }
        registerPhoneChange();
        registerScreenChange();
    }


    public void unRegisterPhoneChange() {
        if (mPhoneBroadcastReceiver != null) {
            mContext.unregisterReceiver(mPhoneBroadcastReceiver);
            mPhoneBroadcastReceiver = null;
        }
    }

    public void unRegisterScreenChange() {
        if (mScreenBroadcastReceiver != null) {
            mContext.unregisterReceiver(mScreenBroadcastReceiver);
            mScreenBroadcastReceiver = null;
        }
    }

    public void unRegisterWifiChange() {
        if (mNetListener != null) {
            // Disposing first stops statuses from reaching the old stream before the receiver is
            // removed.
            mNetListener.dispose();
            mNetListener = null;
        }
        if (mWifiBroadcastReceiver != null) {
            mContext.unregisterReceiver(mWifiBroadcastReceiver);
            mWifiBroadcastReceiver = null;
        }
        unRegisterPhoneChange();
        unRegisterScreenChange();
    }

    private class PhoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPhone();
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each of the three screen actions maps to its code, and any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreen(1);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreen(0);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                onScreen(2);
            }
        }
    }

    private class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onWifiChange();
        }
    }
}
