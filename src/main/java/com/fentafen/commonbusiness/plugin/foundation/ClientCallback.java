/*
 * Binder interface through which a service calls back into a client. The client implements Stub,
 * which unpacks each incoming transaction and calls its own method. The service wraps the received
 * binder with asInterface and gets either that same object, when in-process, or a Proxy that packs
 * the arguments into parcels. Stub and Proxy must agree on the transaction codes, the descriptor
 * and the order of the values written.
 */
package com.fentafen.commonbusiness.plugin.foundation;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A client's callback, called by the center service across processes (written as the AIDL
 * compiler writes an interface).
 */
public interface ClientCallback extends IInterface {

    void onServerEvent(String what, Bundle data) throws RemoteException;

    String getClientName() throws RemoteException;

    abstract class Stub extends Binder implements ClientCallback {
        /**
         * Interface token that Proxy writes and Stub checks; both sides must use the same string,
         * or every call fails the check.
         */
        private static final String DESCRIPTOR = "com.fentafen.commonbusiness.plugin.foundation.ClientCallback";
        /**
         * The codes follow the method order; changing them breaks calls between processes built
         * with different values.
         */
        static final int TRANSACTION_onServerEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getClientName = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, so no parceling happens;
         * otherwise every call goes through a new Proxy.
         */
        public static ClientCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ClientCallback) {
                return (ClientCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onServerEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String what = data.readString();
                    // A leading int marks whether a Bundle follows: 0 means null, and anything
                    // else means a Bundle is read from the remaining data.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onServerEvent(what, bundle);
                    // The no-exception header must come before any result, so that Proxy's
                    // readException finds it first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getClientName: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = getClientName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                }
                default:
                    // Codes not handled here go to Binder, which answers system transactions and
                    // returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ClientCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onServerEvent(String what, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(what);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags of 0 make this a blocking call that waits for the client's reply.
                    remote.transact(TRANSACTION_onServerEvent, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply, so remote
                    // failures surface here.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned in the finally block, even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getClientName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getClientName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
