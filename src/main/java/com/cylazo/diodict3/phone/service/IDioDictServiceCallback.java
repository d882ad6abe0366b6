/*
 * Defines a Binder IPC contract with one no-argument call, notifyCallback, together with the Stub
 * that receives it and the Proxy that sends it. The receiving side extends Stub and implements
 * notifyCallback. A caller turns a received IBinder into this interface through asInterface, which
 * returns the object directly when it lives in the same process and otherwise wraps it in a Proxy.
 * The Proxy writes the descriptor token and sends TRANSACTION_notifyCallback. Stub.onTransact
 * checks that token, runs notifyCallback and writes an empty success status, so both ends must
 * agree on the descriptor string and the transaction code.
 */
package com.cylazo.diodict3.phone.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDioDictServiceCallback extends IInterface {
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IDioDictServiceCallback {
    /**
     * The Proxy writes this token into every request, enforceInterface checks it, and
     * queryLocalInterface looks it up, so it must be identical in both processes.
     */
    private static final String DESCRIPTOR = "com.cylazo.diodict3.phone.service.IDioDictServiceCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cylazo.diodict3.phone.service.IDioDictServiceCallback interface,
     * generating a proxy if needed.
     */
    public static IDioDictServiceCallback asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // This is non-null only when the binder was attached in this process under this descriptor,
      // so calls then skip marshalling entirely.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IDioDictServiceCallback))) {
        return ((IDioDictServiceCallback) iin);
      }
      return new IDioDictServiceCallback.Stub.Proxy(obj);
    }
    @Override public IBinder asBinder() {
      return this;
    }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_notifyCallback: {
          // A request whose leading token differs from DESCRIPTOR is rejected here, before
          // notifyCallback runs.
          data.enforceInterface(DESCRIPTOR);
          this.notifyCallback();
          // The status header lets the Proxy's readException tell success apart from a remote
          // exception.
          reply.writeNoException();
          return true;
        }
      }
      // Codes not handled here, including unknown ones, go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements IDioDictServiceCallback {
      private IBinder mRemote;
      Proxy(IBinder remote) {
        mRemote = remote;
      }
      @Override public IBinder asBinder() {
        return mRemote;
      }
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
      @Override public void notifyCallback() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // With flags 0 the call is synchronous and blocks until the remote onTransact returns.
          mRemote.transact(Stub.TRANSACTION_notifyCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Recycling happens in finally, so both pooled parcels are returned even when transact
          // or readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION, and both processes must number the call the
     * same way.
     */
    static final int TRANSACTION_notifyCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void notifyCallback() throws RemoteException;
}
