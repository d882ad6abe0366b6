/*
 * Binder interface through which a service hands a list of CertificateDefinition objects back to a
 * client. Stub is the receiving side: it registers itself under DESCRIPTOR, unpacks incoming
 * transactions in onTransact and calls onCertificatesReceived. Proxy is the sending side: it packs
 * the list, makes a blocking transact call, rethrows any remote exception and reads the list back
 * into the caller's list. asInterface decides which of the two a caller gets.
 */
package com.lanrilor.sdk;

import com.lanrilor.bizlib.model.CertificateDefinition;

public interface ICertificateReceiver extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements com.lanrilor.sdk.ICertificateReceiver {
        private static final java.lang.String DESCRIPTOR = "com.lanrilor.sdk.ICertificateReceiver";

        /**
         * The only transaction code this interface defines. Proxy and Stub must use the same
         * value.
         */
        static final int TRANSACTION_onCertificatesReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this stub when the caller
            // is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process yields the stub itself, so calls
         * skip parceling entirely. Any other binder is wrapped in a Proxy.
         */
        public static com.lanrilor.sdk.ICertificateReceiver asInterface(android.os.IBinder binder) {
            ICertificateReceiver receiver;
            if (binder == null) {
                receiver = null;
            } else {
                android.os.IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                receiver = ((localInterface != null)
                        && (localInterface instanceof ICertificateReceiver))
                        ? ((com.lanrilor.sdk.ICertificateReceiver) localInterface)
                        : new com.lanrilor.sdk.ICertificateReceiver.Stub.Proxy(binder);
            }

            return receiver;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            boolean handled = true;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    break;
                }

                case TRANSACTION_onCertificatesReceived: {
                    // Rejects a parcel whose interface token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    java.util.ArrayList certificates = data.createTypedArrayList(com.lanrilor.bizlib.model.CertificateDefinition.CREATOR);
                    this.onCertificatesReceived(certificates);
                    reply.writeNoException();
                    // The list is written back after the call, so changes the receiver made to it
                    // reach the sender, whose Proxy reads them at readTypedList.
                    reply.writeTypedList(certificates);
                    break;
                }

                default: {
                    // Codes other than the two above go to Binder's default handling, and its
                    // result becomes the return value.
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements ICertificateReceiver {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onCertificatesReceived(java.util.List<CertificateDefinition> certificates) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(certificates);
                    // Flags 0 makes this a two-way call that waits for the reply.
                    this.mRemote.transact(TRANSACTION_onCertificatesReceived, data, reply, 0);
                    // Rethrows an exception the receiving side recorded in the reply.
                    reply.readException();
                    reply.readTypedList(certificates, com.lanrilor.bizlib.model.CertificateDefinition.CREATOR);
                } finally {
                    // Both parcels go back to the pool even when transact or reading throws.
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    void onCertificatesReceived(java.util.List<CertificateDefinition> certificates) throws android.os.RemoteException;
}
