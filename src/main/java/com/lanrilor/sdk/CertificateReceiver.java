/*
 * Binder interface with one call that hands a list of CertificateDefinition objects to a receiver,
 * possibly in another process. Stub is the receiving side: onTransact checks the interface token,
 * rebuilds the list, calls onCertificatesReceived and writes the list back into the reply. Proxy2
 * is the calling side: it marshals the list, sends transaction 1 and copies the reply into the
 * caller's list. ParcelUtils writes lists in the layout that Parcel.createTypedArrayList and
 * readTypedList read back.
 */
package com.lanrilor.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

public interface CertificateReceiver extends IInterface {
    public static final String DESCRIPTOR = "com.lanrilor.sdk.ICertificateReceiver";

    void onCertificatesReceived(List<CertificateDefinition> p0) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null.
     */
    class DefaultImpl implements CertificateReceiver {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCertificatesReceived(List<CertificateDefinition> p0) throws RemoteException {

        }
    }

    class ParcelUtils {

        public static void writeList(final Parcel out, final List list, final int flags) {
            ParcelUtils.writeTypedList(out, (List<Parcelable>) list, flags);
        }

        public static <T> T readParcelable(final Parcel parcel, final Parcelable.Creator<T> creator) {
            // A nonzero int marks that an object follows; zero yields null without reading
            // further.
            final boolean b = parcel.readInt() != 0;
            if (b) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes -1 for a null list, else the size followed by each element. For example, two
         * entries with the second null give 2, 1, the first element's data, then 0.
         */
        public static <T extends Parcelable> void writeTypedList(final Parcel parcel, final List<T> list, final int n) {
            if (list == null) {
                parcel.writeInt(-1);
                return;
            }
            final int size = list.size();
            parcel.writeInt(size);
            for (int i = 0; i < size; ++i) {
                writeParcelable(parcel, list.get(i), n);
            }
        }

        public static <T extends Parcelable> void writeParcelable(final Parcel parcel, final T t, final int n) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, n);
                return;
            }
            parcel.writeInt(0);
        }
    }

    abstract class Stub extends Binder implements CertificateReceiver {
        public static final int TRANSACTION_RECEIVE = 1;

        /**
         * Returns the Stub itself when the binder lives in this process, so calls skip
         * marshalling; otherwise wraps the binder in a Proxy2.
         */
        public static CertificateReceiver asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof CertificateReceiver) {
                return (CertificateReceiver) localInterface;
            }
            return new Proxy2(binder);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can find it.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            // user-defined transaction codes carry the interface token
            if (n >= 1 && n <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // interface transaction: reply with the descriptor
            if (n == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            if (n == 1) {
                // A count of -1 yields a null list, which is passed to the handler and written
                // back as -1.
                final List list = parcel.createTypedArrayList(CertificateDefinition.CREATOR);
                this.onCertificatesReceived(list);
                parcel2.writeNoException();
                // Echoes the list after the handler has run, so changes it made go back to the
                // caller in the reply.
                ParcelUtils.writeList(parcel2, list, 1);
                return true;
            }
            return super.onTransact(n, parcel, parcel2, n2);
        }

        public static class Proxy2 implements CertificateReceiver {
            public IBinder remote;

            public Proxy2(final IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCertificatesReceived(final List<CertificateDefinition> list) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    ParcelUtils.writeList(obtain, list, 0);
                    // Flags 0 make the call synchronous, so the reply is ready once transact
                    // returns.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    // Overwrites the caller's list with the list the receiver echoed back.
                    obtain2.readTypedList((List) list, CertificateDefinition.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
