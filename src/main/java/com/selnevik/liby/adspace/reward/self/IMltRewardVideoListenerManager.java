/*
 * Carries one call, dispatch(code, event, bundle), between processes. Proxy writes the interface
 * token, the int code, the event string and an optional Bundle into a Parcel. Stub.onTransact
 * reads them back in the same order and calls its own dispatch. When the binder lives in this
 * process, asInterface returns the local object, so no parceling happens.
 */
package com.selnevik.liby.adspace.reward.self;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface, as AIDL generates it for:
 * {@code interface IMltRewardVideoListenerManager { void dispatch(int code, String event, in Bundle bundle); }}
 */
public interface IMltRewardVideoListenerManager extends IInterface {

    void dispatch(int code, String event, Bundle bundle) throws RemoteException;

    abstract static class Stub extends Binder implements IMltRewardVideoListenerManager {
        /**
         * Both sides must use the same string, because enforceInterface rejects a transaction that
         * carries a different token.
         */
        private static final String DESCRIPTOR
                = "com.selnevik.liby.adspace.reward.self.IMltRewardVideoListenerManager";
        static final int TRANSACTION_dispatch = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder from another process gets wrapped in a Proxy that
         * parcels every call.
         */
        public static IMltRewardVideoListenerManager asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMltRewardVideoListenerManager) {
                return (IMltRewardVideoListenerManager) local;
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
                // Answers the framework's query for this interface's descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_dispatch:
                    data.enforceInterface(DESCRIPTOR);
                    int callbackCode = data.readInt();
                    String event = data.readString();
                    // A leading int says whether a Bundle follows: nonzero means one was written
                    // and 0 means null, matching the 1 or 0 the Proxy writes.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    dispatch(callbackCode, event, bundle);
                    // Writes the no-exception header that the caller's reply.readException reads.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMltRewardVideoListenerManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void dispatch(int code, String event, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(event);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // With flags 0 the call blocks until the remote side replies; readException
                    // then rethrows any exception the remote side reported.
                    remote.transact(TRANSACTION_dispatch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
