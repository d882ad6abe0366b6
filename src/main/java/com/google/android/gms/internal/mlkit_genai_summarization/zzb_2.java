/*
 * Base Binder that registers itself under a descriptor and routes every incoming transaction to
 * zza, which subclasses override to decode the call.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of a Binder stub for an AIDL interface. */
public class zzb_2 extends Binder implements IInterface {
    public zzb_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above 0xFFFFFF lie outside the user transaction range, so the platform Binder
        // handles them first; only if it declines does zza see them.
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // User codes must carry the matching interface token; enforceInterface throws a
            // SecurityException when the caller wrote a different descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return zza(code, data, reply, flags);
    }

    public boolean zza(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        throw null;
    }
}
