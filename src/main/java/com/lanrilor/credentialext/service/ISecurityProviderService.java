/*
 * Marshals calls to the security provider service across binder. asInterface turns an IBinder into
 * either the in-process object or a Proxy. Each Proxy method writes the interface token and its
 * arguments into a pooled Parcel, transacts synchronously under a fixed code, rethrows any
 * exception the service reported, then reads the return value. The signing and cipher calls return
 * nothing themselves: they pass an input descriptor and a callback binder for the service to
 * answer through. The helpers writeDescriptor, bytesFor and listFor keep the layout the same
 * across calls of the same shape.
 */
package com.lanrilor.credentialext.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;

/**
 * The binder interface of the external security provider service (the credentials app's
 * SecurityProviderAIDLService), in the form the aidl tool generates. The app only calls it:
 * SecurityProviderServiceConnector gets the Proxy through Stub.asInterface; the service itself
 * lives in the other app. Data to sign or to encrypt/decrypt travels through a pipe
 * (ParcelFileDescriptor); the results come back through the callbacks.
 */
public interface ISecurityProviderService extends IInterface {

    void sign(String keyAlias, ParcelFileDescriptor input, ISignatureCallback callback) throws RemoteException;

    void encrypt(String publicKeyAlias, String algorithm, ParcelFileDescriptor input, ICipherCallback callback)
            throws RemoteException;

    void decrypt(byte[] publicKey, String algorithm, ParcelFileDescriptor input, ICipherCallback callback)
            throws RemoteException;

    byte[] getCertificate(String alias) throws RemoteException;

    byte[] getPublicKey(String alias) throws RemoteException;

    List<String> listAliases(String keyStore) throws RemoteException;

    List<String> listKeys(String keyStore) throws RemoteException;

    List<String> listKeyStoreTypes() throws RemoteException;

    List<String> listProviders() throws RemoteException;

    abstract class Stub extends Binder implements ISecurityProviderService {
        private static final String DESCRIPTOR = "com.lanrilor.credentialext.service.ISecurityProviderService";
        /**
         * Codes run from FIRST_CALL_TRANSACTION (1) upward in declaration order, so sign is 1 and
         * listProviders is 9. The service side must number them the same way, and reordering or
         * inserting an entry shifts every later code.
         */
        static final int TRANSACTION_sign = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCertificate = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getPublicKey = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_listAliases = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_listKeys = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_listKeyStoreTypes = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_listProviders = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself, which lets asInterface skip the Proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISecurityProviderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder belongs to an object in this process attached under
            // the same descriptor; calls then go straight to it without parcelling, otherwise a
            // Proxy forwards them.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISecurityProviderService) {
                return (ISecurityProviderService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISecurityProviderService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes a presence flag before the descriptor, 1 followed by the descriptor or 0
             * alone for null, so the reader knows whether a descriptor follows; flags 0 writes it
             * as an argument, not as a return value.
             */
            private static void writeDescriptor(Parcel data, ParcelFileDescriptor input) {
                if (input != null) {
                    data.writeInt(1);
                    input.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public void sign(String keyAlias, ParcelFileDescriptor input, ISignatureCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order (token, alias, input flag and descriptor, callback binder)
                    // must match the order the service reads them in, or it reads the wrong
                    // fields. A null callback is written as a null binder.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyAlias);
                    writeDescriptor(data, input);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous: it blocks until the service returns, but
                    // the signature arrives through the callback, not through the reply.
                    remote.transact(TRANSACTION_sign, data, reply, 0);
                    // Rethrows on this thread any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws,
                    // and must not be touched after this.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void encrypt(String publicKeyAlias, String algorithm, ParcelFileDescriptor input,
                                ICipherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(publicKeyAlias);
                    data.writeString(algorithm);
                    writeDescriptor(data, input);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_encrypt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void decrypt(byte[] publicKey, String algorithm, ParcelFileDescriptor input,
                                ICipherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Unlike encrypt, the first argument is raw key bytes rather than an alias, so
                    // it goes in with writeByteArray; a null array is written as length -1.
                    data.writeByteArray(publicKey);
                    data.writeString(algorithm);
                    writeDescriptor(data, input);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_decrypt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by getCertificate and getPublicKey, which differ only in the transaction
             * code. It returns null when the service wrote a null array.
             */
            private byte[] bytesFor(int code, String alias) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(alias);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getCertificate(String alias) throws RemoteException {
                return bytesFor(TRANSACTION_getCertificate, alias);
            }

            @Override
            public byte[] getPublicKey(String alias) throws RemoteException {
                return bytesFor(TRANSACTION_getPublicKey, alias);
            }

            private List<String> listFor(int code, String keyStore, boolean withArgument) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The no-argument calls pass false, so their parcel holds only the token.
                    if (withArgument) {
                        data.writeString(keyStore);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    // Null when the service wrote a null list; listAliases and the other list
                    // calls pass that through unchanged.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> listAliases(String keyStore) throws RemoteException {
                return listFor(TRANSACTION_listAliases, keyStore, true);
            }

            @Override
            public List<String> listKeys(String keyStore) throws RemoteException {
                return listFor(TRANSACTION_listKeys, keyStore, true);
            }

            @Override
            public List<String> listKeyStoreTypes() throws RemoteException {
                return listFor(TRANSACTION_listKeyStoreTypes, null, false);
            }

            @Override
            public List<String> listProviders() throws RemoteException {
                return listFor(TRANSACTION_listProviders, null, false);
            }
        }
    }
}
