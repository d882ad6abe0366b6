/*
 * Stub is the receiving side: onTransact unpacks each incoming transaction and calls the
 * subclass's method. Proxy is the sending side: it packs each call into a Parcel and transacts it
 * on the remote binder. asInterface chooses between them, so a caller in the same process calls
 * the Stub directly and nothing is parcelled. Both sides must agree on the descriptor, the
 * transaction codes and the order of values in each parcel. Proxy sends each call with FLAG_ONEWAY
 * and no reply parcel, so the sender does not wait for the receiver to finish.
 */
package email.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The mail service's callback for attachment work: progress, the load status of an attachment and
 * the status of saving it. An IPC interface in the shape the AIDL compiler gives; every call is
 * one-way.
 */
public interface AttachmentCallback extends IInterface {

    /**
     * Progress of the current work, as the service puts it in the bundle.
     */
    void onProgress(Bundle progress) throws RemoteException;

    /**
     * @param messageId    the message (or event) the attachment belongs to
     * @param attachmentId the attachment
     * @param statusCode   the load status
     * @param progress     the progress, 0 to 100
     */
    void onLoadStatus(long messageId, long attachmentId, int statusCode, int progress) throws RemoteException;

    /**
     * The parcel layout is the same as onLoadStatus, but the first long is an account id, not a
     * message id.
     */
    void onSaveStatus(long accountId, long attachmentId, int statusCode, int progress) throws RemoteException;

    /**
     * The receiving side: subclasses implement the three calls.
     */
    abstract class Stub extends Binder implements AttachmentCallback {

        /**
         * Proxy writes this token first and enforceInterface checks it on receipt. asInterface
         * also uses it as the lookup key for a local object.
         */
        private static final String DESCRIPTOR = "email.service.AttachmentCallback";

        /**
         * Sender and receiver both use these constants, so renumbering or reordering them changes
         * which method a call reaches.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onLoadStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSaveStatus = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object for in-process binders.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the callback behind the binder: the object itself within this process, a proxy
         *         to it otherwise; null for a null binder.
         */
        public static AttachmentCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface of another type under the same descriptor fails this check and
            // gets wrapped in a Proxy.
            if (local instanceof AttachmentCallback) {
                return (AttachmentCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder that gets passed to other processes.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers a query for which interface descriptor this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: nonzero means a Bundle follows, zero means the
                    // sender passed null.
                    final Bundle progress = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onProgress(progress);
                    return true;
                }
                case TRANSACTION_onLoadStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The arguments are read in the order transactStatus writes them: two longs,
                    // then the status code, then the progress. This relies on Java evaluating
                    // arguments left to right.
                    onLoadStatus(data.readLong(), data.readLong(), data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_onSaveStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    onSaveStatus(data.readLong(), data.readLong(), data.readInt(), data.readInt());
                    return true;
                }
                default:
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AttachmentCallback {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Handing this proxy on passes along the remote binder, not a wrapper.
                return remote;
            }

            @Override
            public void onProgress(Bundle progress) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (progress != null) {
                        data.writeInt(1);
                        progress.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // No reply parcel is given because a oneway call returns without one.
                    remote.transact(TRANSACTION_onProgress, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled parcel even when transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onLoadStatus(long messageId, long attachmentId, int statusCode, int progress) throws RemoteException {
                transactStatus(TRANSACTION_onLoadStatus, messageId, attachmentId, statusCode, progress);
            }

            @Override
            public void onSaveStatus(long accountId, long attachmentId, int statusCode, int progress) throws RemoteException {
                transactStatus(TRANSACTION_onSaveStatus, accountId, attachmentId, statusCode, progress);
            }

            /**
             * Both status calls share this writer. For example, onLoadStatus passes the message id
             * as first, and onSaveStatus passes the account id there.
             */
            private void transactStatus(int code, long first, long second, int statusCode, int progress)
                    throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(first);
                    data.writeLong(second);
                    data.writeInt(statusCode);
                    data.writeInt(progress);
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
