/*
 * Defines a Binder IPC contract through which a service lists the OEMMethod descriptors it offers
 * and runs one of them with string arguments, returning a string. A caller turns the service's
 * IBinder into an IOEMService with Stub.asInterface. Across processes that yields a Proxy, which
 * writes each call into a Parcel and transacts it. The service side extends Stub, and its
 * onTransact reads the same Parcel back and calls the real implementation. Proxy and onTransact
 * must agree on the descriptor, the transaction codes and the exact order of values written and
 * read.
 */
package com.lanrilor.sdk.aidl.oem;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * This interface is a contractual interface that an OEM service will implement.
 */
public interface IOEMService extends IInterface {

    /**
     * @return the methods offered by the service
     */
    List<OEMMethod> getMethods() throws RemoteException;

    /**
     * @param method The method to run
     * @param params The params that should be passed into the invoked method
     * @return whatever the invoked method returns (if non-void)
     */
    String invoke(OEMMethod method, String[] params) throws RemoteException;

    /**
     * Binder stub for IOEMService
     */
    abstract class Stub extends Binder implements IOEMService {
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it directly
            // when caller and service share a process, so asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOEMService interface,
         * generating a proxy if needed.
         */
        public static IOEMService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the Binder lives in this process; otherwise calls must be
            // marshalled through a Proxy.
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOEMService))) {
                return ((IOEMService)iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMethods: {
                    // enforceInterface checks the token written by writeInterfaceToken in the
                    // Proxy and throws on a mismatch, so a transaction meant for another interface
                    // is not misread.
                    data.enforceInterface(DESCRIPTOR);
                    List<OEMMethod> _result = this.getMethods();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_invoke: {
                    data.enforceInterface(DESCRIPTOR);
                    OEMMethod _arg0;
                    // The leading int is the null flag written by Proxy.invoke: 0 means the method
                    // argument was null, and anything else means an OEMMethod parcel follows.
                    if ((0 != data.readInt())) {
                        _arg0 = OEMMethod.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String[] _arg1;
                    // The array is read after the OEMMethod because the Proxy writes them in that
                    // order.
                    _arg1 = data.createStringArray();
                    String _result = this.invoke(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * These codes are shared by Proxy and onTransact; changing one side alone routes calls to
         * the wrong case or to super.onTransact.
         */
        static final int TRANSACTION_getMethods = 1;
        static final int TRANSACTION_invoke = 2;
        private static final String DESCRIPTOR = "com.lanrilor.sdk.aidl.oem.IOEMService";

        private static class Proxy implements IOEMService {
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<OEMMethod> getMethods() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<OEMMethod> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMethods, _data, _reply, 0);
                    // Rethrows on this side any exception the service reported in the reply
                    // header, before the result is read.
                    _reply.readException();
                    _result = _reply.createTypedArrayList(OEMMethod.CREATOR);
                } finally {
                    // Both parcels come from a pool through obtain, so they are recycled in
                    // finally even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String invoke(OEMMethod method, String[] params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (method != null) {
                        _data.writeInt(1);
                        method.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStringArray(params);
                    mRemote.transact(Stub.TRANSACTION_invoke, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            private IBinder mRemote;
        }
    }
}
