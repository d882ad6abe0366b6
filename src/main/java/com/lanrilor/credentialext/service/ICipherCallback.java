/*
 * Carries a cipher's output back to a caller across processes. The caller hands the service a Stub
 * subclass, and on the service side asInterface turns the received binder into a Proxy. The Proxy
 * writes the interface token and the argument into a parcel and sends it as a numbered
 * transaction. On the caller's side, onTransact checks the token, unpacks the argument and calls
 * the caller's own onData, onFinal or onError. Within one process asInterface returns the Stub
 * itself, so calls skip parceling. Each transact uses flags 0, so every call waits for its reply.
 */
package com.lanrilor.credentialext.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the security provider service returns the output of a cipher
 * operation (in the form the aidl tool generates: the caller implements the Stub, the service
 * calls the Proxy). onData carries a part of the output, onFinal the last part.
 */
public interface ICipherCallback extends IInterface {

    void onData(byte[] result) throws RemoteException;

    void onFinal(byte[] result) throws RemoteException;

    void onError(String message) throws RemoteException;

    abstract class Stub extends Binder implements ICipherCallback {
        /**
         * The Proxy writes this descriptor as the interface token, and enforceInterface in
         * onTransact checks it, so both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.lanrilor.credentialext.service.ICipherCallback";
        /**
         * The Proxy and onTransact must agree on each code; changing one side alone sends a call
         * to the wrong method.
         */
        static final int TRANSACTION_onData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFinal = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return the Stub, which is
            // how asInterface recognizes a callback in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICipherCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICipherCallback) {
                return (ICipherCallback) local;
            }
            // Any other binder, whether remote or holding another descriptor, is wrapped in a
            // Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without calling the callback.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onData:
                    // enforceInterface throws SecurityException on a foreign token, so a parcel
                    // meant for another interface never reaches onData.
                    data.enforceInterface(DESCRIPTOR);
                    onData(data.createByteArray());
                    // writeNoException lets readException in the Proxy return normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinal:
                    data.enforceInterface(DESCRIPTOR);
                    onFinal(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICipherCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onData(byte[] result) throws RemoteException {
                call(TRANSACTION_onData, result);
            }

            @Override
            public void onFinal(byte[] result) throws RemoteException {
                call(TRANSACTION_onFinal, result);
            }

            /**
             * Shared by onData and onFinal, which differ only in the code. writeByteArray records
             * the length, so null arrives as null and an empty array arrives as empty.
             */
            private void call(int code, byte[] result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(result);
                    remote.transact(code, data, reply, 0);
                    // readException rethrows on this side an exception that the remote side
                    // reported; otherwise it returns.
                    reply.readException();
                } finally {
                    // The parcels go back to the pool in finally, even when transact throws
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
                // The same steps as call, but the argument is written as a string.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
