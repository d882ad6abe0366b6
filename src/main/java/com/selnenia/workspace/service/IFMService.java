/*
 * Defines a three-method Binder interface with a hand-written Stub and Proxy pair. asInterface
 * turns an IBinder into an IFMService; across processes each Proxy method writes the interface
 * token and arguments into a Parcel and transacts with a numeric code, which the service's Stub
 * subclass decodes in onTransact before calling its own implementation. notifyAttachmentsDeleted
 * and unSaveAllAttachments are sent one-way, while getAccountList waits for a reply carrying an
 * exception header and a typed list.
 */
package com.selnenia.workspace.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.jalvidor.emailcommon.provider.Account;

import java.util.List;

public interface IFMService extends IInterface {
    abstract class Stub extends Binder implements IFMService {

        /**
         * Codes shared by Proxy and onTransact; changing one side alone would route calls to the
         * wrong method or to super.onTransact.
         */
        static final int TRANSACTION_notifyAttachmentsDeleted = 0x01;
        static final int TRANSACTION_getAccountList = 0x02;
        static final int TRANSACTION_unSaveAllAttachments = 0x03;

        private static final String DESCRIPTOR = "com.selnenia.workspace.service.IFMService";

        /**
         * Creates an interface for IFMService.
         * Cast an IBinder object into an IFMService interface,
         * generating a proxy if needed.
         */
        public static IFMService asInterface(IBinder binder) {
            IFMService in = null;
            if (binder == null) {
                  in = null;
            } else {
                // queryLocalInterface returns the Stub itself when the binder lives in this
                // process, so calls skip parceling; otherwise a Proxy marshals them.
                IInterface service = binder.queryLocalInterface(DESCRIPTOR);
                if (service == null || !(service instanceof IFMService)) {
                    in = new Proxy(binder);
                } else {
                    in = (IFMService) service;
                }
            }
            return in;
        }

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
            // asInterface find it.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            boolean ret = true;
            switch (code) {
              case INTERFACE_TRANSACTION:
                  reply.writeString(DESCRIPTOR);
                  break;

              case TRANSACTION_notifyAttachmentsDeleted:
                  // Checks that the caller wrote the same token with writeInterfaceToken; a
                  // mismatch throws instead of running the method.
                  data.enforceInterface(DESCRIPTOR);
                  long[] ids = data.createLongArray();
                  // No reply is written, matching the one-way transact in Proxy.
                  notifyAttachmentsDeleted(ids);
                  break;

              case TRANSACTION_getAccountList:
                  data.enforceInterface(DESCRIPTOR);
                  List<Account> il = this.getAccountList();
                  // The no-exception header must precede the list because Proxy calls
                  // readException before reading it.
                  reply.writeNoException();
                  reply.writeTypedList(il);
                  break;

              case TRANSACTION_unSaveAllAttachments:
                  data.enforceInterface(DESCRIPTOR);
                  this.unSaveAllAttachments();
                  break;

              default:
                  ret = super.onTransact(code, data, reply, flags);
                  break;
            }
            return ret;
        }

        /**
         * Proxy for IFMService interface.
         */
        private static class Proxy implements IFMService {
            private IBinder remote;
            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void notifyAttachmentsDeleted(long[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(ids);
                    // FLAG_ONEWAY does not wait for the service to run the call, and no reply
                    // parcel is passed.
                    remote.transact(Stub.TRANSACTION_notifyAttachmentsDeleted, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public List<Account> getAccountList() throws RemoteException {
                List<Account> result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that returns after onTransact has filled
                    // reply.
                    remote.transact(Stub.TRANSACTION_getAccountList, data, reply, 0);
                    // Rethrows an exception the service recorded in the reply header, before the
                    // list is read.
                    reply.readException();
                    // Reads the list written by writeTypedList, rebuilding each Account through
                    // its CREATOR.
                    result = reply.createTypedArrayList(Account.CREATOR);
                } finally {
                    // Both parcels go back to the pool in finally, also when transact or reading
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void unSaveAllAttachments() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_unSaveAllAttachments, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void notifyAttachmentsDeleted(long[] ids) throws RemoteException;
    List<Account> getAccountList() throws RemoteException;
    void unSaveAllAttachments() throws RemoteException;
}
