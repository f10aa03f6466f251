package com.fentafen.commonbusiness.plugin.foundation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * A module's client of the app's OseaCenterService: binds to it (inspect) and reaches it under
 * its identity for the user info and for statistics events.
 */
public abstract class OseaDefaultClient {
    private static final String TAG = "OseaIPC_client";

    private final String identify;
    private IpcChannel channel;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            channel = IpcChannel.ChannelStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            channel = null;
        }
    };

    protected OseaDefaultClient(String identify) {
        this.identify = identify;
    }

    /** The version of the module's client contract. */
    protected abstract int provideVersionCode();

    /** Binds to the center service of the app, unless already bound. */
    protected void inspect(Context context) {
        if (channel == null) {
            Intent intent = new Intent(context, OseaCenterService.class);
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** The signed-in user, or null when the service is not bound or has none. */
    public User remoteGetUserInfo() {
        if (channel == null) {
            return null;
        }
        try {
            return channel.getUserInfo(identify);
        } catch (RemoteException e) {
            Log.w(TAG, "getUserInfo", e);
            return null;
        }
    }

    /** Sends a statistics event (JSON) through the service; dropped while it is not bound. */
    public void remoteSendStatistic(String param) {
        if (channel == null) {
            return;
        }
        try {
            channel.simpleGeneralChannel(identify, param);
        } catch (RemoteException e) {
            Log.w(TAG, "simpleGeneralChannel", e);
        }
    }
}
