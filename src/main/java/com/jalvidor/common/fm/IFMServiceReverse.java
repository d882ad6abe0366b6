/*
 * Binder interface that carries attachment download, cache and cache-deletion events, each
 * identified by a long attachment ID. A caller turns an IBinder into an IFMServiceReverse with
 * Stub.asInterface and gets either the local Stub or a Proxy. The Proxy writes the interface token
 * and the ID into a Parcel and sends it one-way under a transaction code. The receiving Stub's
 * onTransact checks the token, reads the ID and calls the method for that code, so Proxy and Stub
 * must agree on every code.
 */
package com.jalvidor.common.fm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface used for {@link FMServiceReverse}
 */
public interface IFMServiceReverse extends IInterface {

    /**
     * Notify the remote service that the designated attachment has been downloaded.
     * @param attachmentId attachment ID
     * @throws android.os.RemoteException
     */
    void notifyAttachmentDownloaded(long attachmentId) throws RemoteException;

    /**
     * Notify the remote service that the designated attachment has been cached locally.
     * @param attachmentId attachment ID
     * @throws android.os.RemoteException
     */
    void notifyAttachmentCached(long attachmentId) throws RemoteException;

    /**
     * Notify the remote service that the designated attachment has deleted all the cached files.
     * @param attachmentId attachment ID
     * @throws android.os.RemoteException
     */
    void notifyDeleteCachedFiles(long attachmentId) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class Stub extends Binder implements IFMServiceReverse {

        /**
         * Written by the Proxy before every call and checked by enforceInterface in onTransact. It
         * is also the key that attachInterface and queryLocalInterface use, so both sides must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.jalvidor.common.fm.IFMServiceReverse";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFMServiceReverse interface,
         * generating a proxy if needed.
         */
        public static IFMServiceReverse asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the caller's own process the binder is the Stub itself and is returned as is;
            // across processes the lookup yields null and the binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFMServiceReverse))) {
                return ((IFMServiceReverse) iin);
            }
            return new IFMServiceReverse.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)  throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's query for this interface's descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // The three call cases write nothing to reply, matching the Proxy's one-way sends
                // with a null reply Parcel.
                case TRANSACTION_notifyAttachmentDownloaded: {
                    // enforceInterface throws SecurityException if the token the caller wrote
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.notifyAttachmentDownloaded(_arg0);
                    return true;
                }
                // Code FIRST_CALL_TRANSACTION + 1 goes to notifyDeleteCachedFiles and code + 2
                // goes to notifyAttachmentCached. The Proxy sends each of these two methods under
                // the other's code, so each call still reaches the method of the same name.
                // Changing only one side would route the calls to the wrong methods.
                case TRANSACTION_notifyAttachmentCached: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.notifyDeleteCachedFiles(_arg0);
                    return true;
                }
                case TRANSACTION_notifyDeleteCachedFiles: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.notifyAttachmentCached(_arg0);
                    return true;
                }
            }
            // Codes not handled above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Transaction call number for
         * {@link IFMServiceReverse#notifyAttachmentDownloaded}
         */
        static final int TRANSACTION_notifyAttachmentDownloaded = (IBinder.FIRST_CALL_TRANSACTION +
                0);

        /**
         * Transaction call number for
         * {@link IFMServiceReverse#notifyAttachmentCached}
         */
        static final int TRANSACTION_notifyAttachmentCached = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Transaction call number for
         * {@link IFMServiceReverse#notifyDeleteCachedFiles}
         */
        static final int TRANSACTION_notifyDeleteCachedFiles = (IBinder.FIRST_CALL_TRANSACTION + 2);


        /**
         * Every method sends a one-way transaction, so it returns without waiting for the remote
         * method to run and gets back no result or exception from it.
         */
        private static class Proxy implements IFMServiceReverse {

            private IBinder remote;
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void notifyAttachmentDownloaded(long messageId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(messageId);
                    // With FLAG_ONEWAY and a null reply the call is queued and returns at once; a
                    // dead remote binder can still raise RemoteException here.
                    remote.transact(Stub.TRANSACTION_notifyAttachmentDownloaded, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The request Parcel goes back to the pool in finally, whether or not transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void notifyAttachmentCached(long messageId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(messageId);
                    // Sent under the notifyDeleteCachedFiles code, which the Stub dispatches to
                    // notifyAttachmentCached.
                    remote.transact(Stub.TRANSACTION_notifyDeleteCachedFiles, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyDeleteCachedFiles(long messageId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(messageId);
                    // Sent under the notifyAttachmentCached code, which the Stub dispatches to
                    // notifyDeleteCachedFiles.
                    remote.transact(Stub.TRANSACTION_notifyAttachmentCached, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
