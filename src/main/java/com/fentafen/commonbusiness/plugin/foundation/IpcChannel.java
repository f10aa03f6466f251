/*
 * Binder interface that other processes use to reach the app's central service. Through it they
 * send statistics JSON, share requests, callback registrations and named general calls, and fetch
 * the signed-in user. The service extends ChannelStub, which unpacks incoming transactions, while
 * Proxy, returned by asInterface for binders from another process, packs each call. Every request
 * starts with the interface token and the caller's name, followed by the method's own values.
 * Nullable parcelables are prefixed by a 1 or 0 marker written by writeNullable.
 */
package com.fentafen.commonbusiness.plugin.foundation;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The center service's interface to other processes and plugins: statistics events, share,
 * user info, client callbacks and a general call (written as the AIDL compiler writes an
 * interface).
 */
public interface IpcChannel extends IInterface {

    void simpleGeneralChannel(String fromWho, String eventjson) throws RemoteException;

    void share(String fromWho, ShareBean shareBean) throws RemoteException;

    User getUserInfo(String fromWho) throws RemoteException;

    void bindRemoteCallback(String fromWho, ClientCallback clientCallback) throws RemoteException;

    void unBindRemoteCallback(String fromWho, ClientCallback clientCallback) throws RemoteException;

    Bundle generalCall(String fromWho, String methodName, Bundle params) throws RemoteException;

    abstract class ChannelStub extends Binder implements IpcChannel {
        /**
         * Must equal the token that Proxy writes, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.fentafen.commonbusiness.plugin.foundation.IpcChannel";
        /**
         * The six codes run consecutively from FIRST_CALL_TRANSACTION. onTransact relies on this
         * for its range check and for sending the last code to generalCall.
         */
        static final int TRANSACTION_simpleGeneralChannel = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_share = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUserInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_bindRemoteCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unBindRemoteCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_generalCall = IBinder.FIRST_CALL_TRANSACTION + 5;

        public ChannelStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In-process callers get the service object itself, while a binder from elsewhere gets a
         * new Proxy on each call.
         */
        public static IpcChannel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IpcChannel) {
                return (IpcChannel) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the six known ones go to Binder before anything is read from data.
            if (code < TRANSACTION_simpleGeneralChannel || code > TRANSACTION_generalCall) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token check and the caller name are handled once for all six methods. This
            // matches start() on the Proxy side, which writes both first.
            data.enforceInterface(DESCRIPTOR);
            String fromWho = data.readString();
            switch (code) {
                case TRANSACTION_simpleGeneralChannel:
                    simpleGeneralChannel(fromWho, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_share:
                    // A zero marker passes share a null ShareBean.
                    share(fromWho, data.readInt() != 0 ? ShareBean.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getUserInfo: {
                    User user = getUserInfo(fromWho);
                    reply.writeNoException();
                    // The reply holds the no-exception header, then the user's marker and fields;
                    // Proxy.getUserInfo reads them in that order.
                    writeNullable(reply, user);
                    return true;
                }
                case TRANSACTION_bindRemoteCallback:
                    // The callback arrives as a binder and is wrapped again, so a callback from
                    // another process yields a new Proxy each time. Two wrappers of the same
                    // callback can only be matched through asBinder().
                    bindRemoteCallback(fromWho, ClientCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unBindRemoteCallback:
                    unBindRemoteCallback(fromWho, ClientCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Only TRANSACTION_generalCall reaches here, since the range check and the cases
                // above leave no other code.
                default: {
                    String methodName = data.readString();
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = generalCall(fromWho, methodName, params);
                    reply.writeNoException();
                    writeNullable(reply, result);
                    return true;
                }
            }
        }

        /**
         * Writes 1 and then the parcelable, or just 0 for null; readers check the int before
         * calling a CREATOR.
         */
        static void writeNullable(Parcel parcel, android.os.Parcelable value) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        private static class Proxy implements IpcChannel {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends data, always recycles it, and returns the reply positioned just after the
             * exception header. The caller owns the reply and must recycle it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Obtains a request parcel holding the token and the caller name, the header that
             * every ChannelStub case reads first.
             */
            private Parcel start(String fromWho) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(fromWho);
                return data;
            }

            @Override
            public void simpleGeneralChannel(String fromWho, String eventjson) throws RemoteException {
                Parcel data = start(fromWho);
                data.writeString(eventjson);
                // Nothing is read back, but the returned reply still has to go back to the pool.
                call(TRANSACTION_simpleGeneralChannel, data).recycle();
            }

            @Override
            public void share(String fromWho, ShareBean shareBean) throws RemoteException {
                Parcel data = start(fromWho);
                writeNullable(data, shareBean);
                call(TRANSACTION_share, data).recycle();
            }

            @Override
            public User getUserInfo(String fromWho) throws RemoteException {
                Parcel reply = call(TRANSACTION_getUserInfo, start(fromWho));
                try {
                    // Example: a reply of 0 after the header gives null, while 1 followed by two
                    // strings gives a User with that userId and token.
                    return reply.readInt() != 0 ? User.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void bindRemoteCallback(String fromWho, ClientCallback clientCallback) throws RemoteException {
                Parcel data = start(fromWho);
                // A null callback is sent as a null binder, which the stub side turns into a null
                // ClientCallback.
                data.writeStrongBinder(clientCallback != null ? clientCallback.asBinder() : null);
                call(TRANSACTION_bindRemoteCallback, data).recycle();
            }

            @Override
            public void unBindRemoteCallback(String fromWho, ClientCallback clientCallback) throws RemoteException {
                Parcel data = start(fromWho);
                data.writeStrongBinder(clientCallback != null ? clientCallback.asBinder() : null);
                call(TRANSACTION_unBindRemoteCallback, data).recycle();
            }

            @Override
            public Bundle generalCall(String fromWho, String methodName, Bundle params) throws RemoteException {
                Parcel data = start(fromWho);
                data.writeString(methodName);
                writeNullable(data, params);
                // params are written after methodName, the order the stub reads them in, and the
                // result Bundle comes back under the same marker rule.
                Parcel reply = call(TRANSACTION_generalCall, data);
                try {
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
