/*
 * Defines a Binder IPC contract with three query calls: an int array of result ids, a status
 * string, and the word at a given index. The Stub dispatches each incoming transaction code to the
 * matching method. The Proxy marshals each call into a Parcel and unmarshals the reply. Requests
 * carry the descriptor token first and then any arguments. Replies carry a status header first and
 * then the result, and each side reads in exactly the order the other writes.
 */
package com.cylazo.diodict3.phone.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDioDictServiceMain extends IInterface {
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IDioDictServiceMain {
    /**
     * This string is written by the Proxy, checked by enforceInterface and looked up by
     * queryLocalInterface, so every peer must use the same text.
     */
    private static final String DESCRIPTOR = "com.cylazo.diodict3.phone.service.IDioDictServiceMain";
    /** Construct the stub at attach it to the interface. */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cylazo.diodict3.phone.service.IDioDictServiceMain interface,
     * generating a proxy if needed.
     */
    public static IDioDictServiceMain asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A non-null match means the service object is in this process, so it is returned as is and
      // calls need no marshalling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IDioDictServiceMain))) {
        return ((IDioDictServiceMain) iin);
      }
      return new IDioDictServiceMain.Stub.Proxy(obj);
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
        case TRANSACTION_getResultIds: {
          data.enforceInterface(DESCRIPTOR);
          // The result is written after writeNoException because the Proxy calls readException
          // before it reads the array.
          int[] _result = this.getResultIds();
          reply.writeNoException();
          reply.writeIntArray(_result);
          return true;
        }
        case TRANSACTION_getStatus: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getStatus();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getWordAt: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          // The index is the only argument, read in the same position where the Proxy wrote it
          // with writeInt.
          _arg0 = data.readInt();
          String _result = this.getWordAt(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
      }
      // Unrecognised codes fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements IDioDictServiceMain {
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
      @Override public int[] getResultIds() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A zero flags value makes this a blocking round trip to the service.
          mRemote.transact(Stub.TRANSACTION_getResultIds, _data, _reply, 0);
          _reply.readException();
          // createIntArray reads the length-prefixed array written by writeIntArray, and it yields
          // null if the service returned null.
          _result = _reply.createIntArray();
        }
        finally {
          // The reply is recycled only after the result has been read out of it, so returning
          // _result afterwards is valid.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public String getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public String getWordAt(int index) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The argument follows the interface token, matching the order in which onTransact reads
          // it.
          _data.writeInt(index);
          mRemote.transact(Stub.TRANSACTION_getWordAt, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * The codes follow declaration order, offset 0, 1 and 2, so renumbering them breaks calls
     * between peers built with different numbering.
     */
    static final int TRANSACTION_getResultIds = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getWordAt = (IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public int[] getResultIds() throws RemoteException;
  public String getStatus() throws RemoteException;
  public String getWordAt(int index) throws RemoteException;
}
