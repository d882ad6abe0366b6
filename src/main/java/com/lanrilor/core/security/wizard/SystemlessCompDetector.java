/*
 * Defines a Binder IPC contract with a single call, isSystemless, plus three ways to obtain it: a
 * Stub that a service subclasses to answer transactions, a Proxy that forwards the call to another
 * process, and a no-binder implementation that answers false. A client passes the IBinder it
 * received to asInterface, which returns the local object when caller and service share a process
 * and otherwise wraps the binder in a Proxy. The Proxy writes the DESCRIPTOR token and transaction
 * code 1, and the Stub's onTransact checks that token, runs isSystemless and writes back an int
 * flag that the Proxy turns into a boolean.
 */
package com.lanrilor.core.security.wizard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SystemlessCompDetector extends IInterface {
    /**
     * Both sides must use this exact string: the proxy writes it as the interface token and the
     * stub enforces it, so any mismatch makes the call throw.
     */
    String DESCRIPTOR = "com.lanrilor.core.security.wizard.SystemlessCompDetector";

    abstract class SystemlessCompDetectorStub extends Binder implements SystemlessCompDetector {
        /**
         * Transaction code for isSystemless; the stub also reuses this constant as the int 1 it
         * writes in the reply for true.
         */
        public static final int TRANSACTION_isSystemless = 1;

        public static class SystemlessCompDetectorProxy implements SystemlessCompDetector {
            public IBinder remote;

            public SystemlessCompDetectorProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isSystemless() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean mResult = false;
                try {
                    data.writeInterfaceToken(SystemlessCompDetector.DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so transact blocks until the remote
                    // onTransact has filled reply.
                    this.remote.transact(TRANSACTION_isSystemless, data, reply, 0);
                    // Rethrows an exception written by the remote side; it must run before
                    // readInt, because the exception header comes first in the reply.
                    reply.readException();
                    if(reply.readInt() != 0) {
                        mResult = true;
                    }
                } finally {
                    // Parcels come from a pool, so both are returned on every path, including when
                    // transact throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
                return mResult;
            }

            public String getInterfaceDescriptor() {
                return SystemlessCompDetector.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public SystemlessCompDetectorStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly within the same process, so no Proxy or parceling is used.
            this.attachInterface(this, SystemlessCompDetector.DESCRIPTOR);
        }

        public static SystemlessCompDetector asInterface(IBinder obj) {
            // A null binder yields null rather than the no-binder implementation, so callers must
            // check the result.
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(SystemlessCompDetector.DESCRIPTOR);
            if (iIn != null && iIn instanceof SystemlessCompDetector) {
                return (SystemlessCompDetector) iIn;
            }
            return new SystemlessCompDetectorProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes from 1 to 16777215 have the token checked; enforceInterface throws if the
            // caller wrote a different descriptor.
            if (code >= TRANSACTION_isSystemless && code <= 16777215) {
                data.enforceInterface(SystemlessCompDetector.DESCRIPTOR);
            }
            // This code lies outside the checked range, so it is answered with DESCRIPTOR without
            // any token check.
            if (code == 1598968902) {
                reply.writeString(SystemlessCompDetector.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_isSystemless: {
                    boolean result = isSystemless();
                    reply.writeNoException();
                    // Writes 1 for true and 0 for false; the proxy treats any nonzero int as true.
                    reply.writeInt(result ? TRANSACTION_isSystemless : 0);
                    return true;
                }
                default:
                    // Codes this interface does not define go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Implementation with no binder behind it: isSystemless always returns false and asBinder
     * returns null, so it cannot be sent over IPC.
     */
    class NullSystemlessCompDetector implements SystemlessCompDetector {
        @Override
        public boolean isSystemless() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    boolean isSystemless() throws RemoteException;
}
