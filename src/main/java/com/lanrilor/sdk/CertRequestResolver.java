/*
 * Requests certificates for one issuer and token from the SDK service and passes the result to a
 * callback the caller supplies. requestCertificate gets the service from SDKManager and registers
 * receiverStub with it. The service later calls the stub's onCertificatesReceived, which forwards
 * the list to receiver.
 */
package com.lanrilor.sdk;

import android.annotation.SuppressLint;
import android.os.RemoteException;

import com.lanrilor.bizlib.model.CertificateDefinition;

import app.util2.Logger2;

import java.util.List;

public class CertRequestResolver {
    public static final String TAG = "CertRequestResolver";
    public String issuer;
    public String token;
    public CertificateCallback receiver;


    public CertRequestResolver(String issuer, String token, CertificateCallback certificateCallback) {
        this.issuer = issuer;
        this.token = token;
        this.receiver = certificateCallback;
    }

    @SuppressLint("all")
    public int requestCertificate() throws LanriLorSDKException, RemoteException {
        LanriLorSdkService sdkServiceInstance = SDKManager.getLanriLorSDKServiceInstance();
        Logger2.info(TAG, "CertAuth: Request Cert from Service");
        return sdkServiceInstance.registerCallback(issuer, token, receiverStub);
    }

    /**
     * Field initializers run before the constructor body, so the stub exists before
     * requestCertificate can be called. receiver is read at each delivery, so reassigning it
     * redirects later results.
     */
    public final CertificateReceiver.Stub receiverStub = new CertificateReceiver.Stub() {
        @Override
        public void onCertificatesReceived(List<CertificateDefinition> certificates) throws RemoteException {
            Logger2.info(TAG, "Received Cert from service, size=" + ((certificates != null) ? certificates.size() : "null"));
            if (receiver != null) {
                receiver.onCertificateResult(certificates);
            } else {
                Logger2.warn(TAG, "Certificate receiver callback is null");
            }

        }
    };
}
