/*
 * Carries a signature result, or an error message, from the security provider service back to the
 * caller across binder. The caller's Stub subclass receives the transaction in onTransact, checks
 * the interface token, reads the single argument and dispatches to onSignature or onError. The
 * Proxy writes the token and argument and transacts synchronously under the matching code.
 * asInterface picks between the in-process object and a Proxy in the same way as the service
 * interface does.
 */
package com.lanrilor.credentialext.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the security provider service returns a signature (in the form
 * the aidl tool generates: the caller implements the Stub, the service calls the Proxy).
 */
public interface ISignatureCallback extends IInterface {

    void onSignature(byte[] signature) throws RemoteException;

    void onError(String message) throws RemoteException;

    abstract class Stub extends Binder implements ISignatureCallback {
        private static final String DESCRIPTOR = "com.lanrilor.credentialext.service.ISignatureCallback";
        /**
         * onSignature is 1 and onError is 2, counted from FIRST_CALL_TRANSACTION in declaration
         * order; onTransact and the Proxy both use these codes, so both sides must agree on them.
         */
        static final int TRANSACTION_onSignature = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISignatureCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISignatureCallback) {
                return (ISignatureCallback) local;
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
                // The framework's descriptor query, answered with DESCRIPTOR and no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSignature:
                    // Throws SecurityException if the sender wrote a different interface token,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the array exactly as the Proxy wrote it; a null array arrives as null.
                    onSignature(data.createByteArray());
                    // Marks the reply as exception-free so the sender's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes go to Binder, which handles its own system codes and returns
                    // false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISignatureCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSignature(byte[] signature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(signature);
                    // Synchronous: returns once the receiving onTransact has finished.
                    remote.transact(TRANSACTION_onSignature, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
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
