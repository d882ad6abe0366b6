/*
 * Requests certificates from the SDK service and relays the answer to a plain callback.
 * requestCertificate passes the client id, auth token and an in-process binder stub to the
 * service. When the service later calls that stub, the stub forwards the list to callback, on
 * whatever thread delivers the binder call.
 */
package com.lanrilor.sdk;

import android.os.RemoteException;
import android.util.Log;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

public class CertificateRequestResolver {

    private String clientId;

    private String authToken;

    ICertificateReceiverCallback callback;

    /**
     * Handed to the service as the reply channel. It keeps no state and only forwards to callback.
     */
    private final ICertificateReceiver.Stub certificateReceiver = new ICertificateReceiver.Stub() {

        @Override
        public void onCertificatesReceived(List<CertificateDefinition> certificateDefinitions) throws RemoteException {
            callback.onCertificatesReceived(certificateDefinitions);
        }
    };

    public CertificateRequestResolver(String clientId, String authToken, ICertificateReceiverCallback callback) {
        this.clientId = clientId;
        this.authToken = authToken;
        this.callback = callback;
    }

    public int requestCertificate() throws LanriLorSDKException, RemoteException {
        ILanriLorSDKService sdkService = SDKManager.getSDKService();
        Log.i(LanriLorSDKConstants.LOG_TAG, "CertAuth: Request Cert from Service");
        // The service's int result is returned unchanged.
        return sdkService.requestCertificate(this.clientId, this.authToken, this.certificateReceiver);
    }

}
