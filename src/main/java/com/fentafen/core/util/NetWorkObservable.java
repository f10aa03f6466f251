/*
 * Keeps one process-wide instance that registers a single connectivity broadcast receiver on the
 * application context. On each broadcast it reads the current network kind through Device.NetWork
 * and passes that value to every registered observer. Call initialize before getInstance, or
 * getInstance returns null. The observer list is guarded by the instance lock, and notification
 * walks a snapshot of it, so an observer may register or unregister from inside updateNetWork.
 */
package com.fentafen.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers the kind of network each time connectivity changes.
 */
public class NetWorkObservable {

    /** Told the new kind of network. */
    public abstract static class NetWorkObserver {
        public abstract void updateNetWork(Device.NetType netType);
    }

    private static NetWorkObservable sInstance;

    private final Context context;
    private final List<NetWorkObserver> observers = new ArrayList<>();

    private NetWorkObservable(Context context) {
        // The application context outlives any activity, so the receiver registered on it does not
        // hold a screen alive.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyObservers();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Starts watching (once per process) and answers the observable. */
    public static synchronized NetWorkObservable initialize(Context context) {
        // The check runs under the class lock, so a second call returns the first instance and
        // ignores its own context.
        if (sInstance == null) {
            sInstance = new NetWorkObservable(context);
        }
        return sInstance;
    }

    /**
     * Null until initialize has run once.
     */
    public static NetWorkObservable getInstance() {
        return sInstance;
    }

    public synchronized void register(NetWorkObserver observer) {
        // Null and repeated observers are ignored, so each observer hears each change once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unRegister(NetWorkObserver observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        // The type is read once, before the loop, so every observer gets the same value for one
        // broadcast.
        Device.NetType type = Device.NetWork.netWorkType(context);
        List<NetWorkObserver> copy;
        synchronized (this) {
            // The copy is taken under the lock, and the callbacks run outside it, so an observer
            // that registers or unregisters during its callback does not disturb this loop.
            copy = new ArrayList<>(observers);
        }
        for (NetWorkObserver observer : copy) {
            observer.updateNetWork(type);
        }
    }
}
