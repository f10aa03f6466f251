/*
 * Bound Android service that hands one IPC stub to client processes and forwards their calls to
 * the PluginProxy singleton, while keeping their callbacks so it can push events back. Clients
 * register a ClientCallback through bindRemoteCallback; onCreate installs this service as
 * PluginProxy's ServiceNotifier, which lets PluginProxy call notifyUserLoginEvent to reach every
 * registered callback or notifyClient to reach only those whose reported name matches. onDestroy
 * clears the notifier. The stub and the callback list are both static, so every instance of the
 * service in the process shares them.
 */
package com.fentafen.commonbusiness.plugin.foundation;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.fentafen.commonbusiness.plugin.proxy.PluginProxy;

public class OseaCenterService extends Service implements ServiceNotifier {

    private static final String TAG = "OseaIPC_server";

    /**
     * The same stub object is returned from every onBind, so all clients talk to one binder; its
     * methods run on binder threads, and most of them only log and delegate to PluginProxy.
     */
    private static final IpcChannel.ChannelStub serviceStub = new IpcChannel.ChannelStub() {

        @Override
        public void simpleGeneralChannel(String fromWho, String eventjson) throws RemoteException {
            Log.d(TAG, "simpleGeneralChannel fromWho = " + fromWho + "; eventJson = " + eventjson);
            PluginProxy.getInstance().simpleGeneralChannel(fromWho, eventjson);
        }

        @Override
        public void share(String fromWho, ShareBean shareBean) throws RemoteException {
            Log.d(TAG, "share fromWho = " + fromWho);
            PluginProxy.getInstance().share(fromWho, shareBean);
        }

        @Override
        public User getUserInfo(String fromWho) throws RemoteException {
            Log.d(TAG, "getUserInfo fromWho = " + fromWho);
            return PluginProxy.getInstance().getUserInfo(fromWho);
        }

        @Override
        public void bindRemoteCallback(String fromWho, ClientCallback clientCallback) throws RemoteException {
            Log.d(TAG, "bindRemoteCallback fromWho = " + fromWho);
            if (clientCallback != null) {
                // RemoteCallbackList ignores a callback that is already registered and drops it on
                // its own when the client process dies, so a missing unbind does not leave a dead
                // entry.
                callbacks.register(clientCallback);
            }
        }

        @Override
        public void unBindRemoteCallback(String fromWho, ClientCallback clientCallback) throws RemoteException {
            Log.d(TAG, "unBindRemoteCallback fromWho = " + fromWho);
            if (clientCallback != null) {
                callbacks.unregister(clientCallback);
            }
        }

        @Override
        public Bundle generalCall(String fromWho, String methodName, Bundle params) throws RemoteException {
            // Unlike the other methods this one does not log, and it returns whatever Bundle
            // PluginProxy produces to the calling process.
            return PluginProxy.getInstance().generalCall(fromWho, methodName, params);
        }
    };

    /**
     * Static so that the static stub above can reach it; it is only touched when a stub method
     * runs, after class initialisation has finished.
     */
    private static final RemoteCallbackList<ClientCallback> callbacks = new RemoteCallbackList<>();

    @Override
    public void notifyUserLoginEvent(boolean isLogin, User user, String userJson) {
        // beginBroadcast takes a snapshot of the registered callbacks and must be paired with
        // finishBroadcast below; starting a second broadcast before that call throws.
        final int N = callbacks.beginBroadcast();
        Log.d(TAG, "outerNotifyServiceUserLoginEvent N = " + N);
        for (int i = 0; i < N; ++i) {
            try {
                if (isLogin) {
                    Bundle bundle = new Bundle();
                    // On login the user JSON is sent under "osea_data"; on logout the event
                    // carries a null Bundle, so clients must not assume a Bundle is present.
                    bundle.putString("osea_data", userJson);
                    callbacks.getBroadcastItem(i).onServerEvent("osea_userLogin", bundle);
                } else {
                    callbacks.getBroadcastItem(i).onServerEvent("osea_userLogout", null);
                }
            } catch (RemoteException e) {
                // A RemoteException from one client, such as one that has just died, is only
                // printed, and the loop goes on to the rest.
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }

    @Override
    public void notifyClient(String forWho, String what, Bundle sender) {
        final int N = callbacks.beginBroadcast();
        Log.d(TAG, "outerNotifyClient N = " + N + "; forWho = " + forWho + "; what = " + what);
        for (int i = 0; i < N; ++i) {
            try {
                // only the client registered under the given name receives the event
                if (TextUtils.equals(forWho, callbacks.getBroadcastItem(i).getClientName())) {
                    callbacks.getBroadcastItem(i).onServerEvent(what, sender);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "OseaCenterService onBind");
        // onBind returns the stub even when no notifier has been installed yet.
        return serviceStub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "OseaCenterService onCreate");
        // From here on PluginProxy can push events to clients through notifyUserLoginEvent and
        // notifyClient.
        PluginProxy.getInstance().setServiceNotifier(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "OseaCenterService onDestroy");
        super.onDestroy();
        // Clearing the notifier keeps PluginProxy from calling back into a destroyed service.
        PluginProxy.getInstance().setServiceNotifier(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "OseaCenterService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "OseaCenterService onUnbind");
        return super.onUnbind(intent);
    }
}
