/*
 * Encrypts message bytes for a fixed set of recipient certificates through the native OpenSSL
 * wrapper. The certificates are given at construction. encrypt copies them in order into a
 * recipient list and returns OpenSSL's encrypted output.
 */
package com.jalvidor.email.smime;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.jalvidor.UnrecoverableException;
import com.jalvidor.injection.ObjectGraphController;

import java.security.cert.Certificate;

public class SMIMEEncrypter {
    private final Certificate[] receiverCertificates;
    private final OpenSSLWrapper openSSLWrapper;

    public SMIMEEncrypter(Certificate[] receiverCertificate) {
        this.openSSLWrapper =
                new OpenSSLWrapper(ObjectGraphController.getObjectGraph().getContext());
        this.receiverCertificates = receiverCertificate;
    }

    public byte[] encrypt(byte[] plainData) {
        // A null or empty certificate array is rejected only when encrypt is called, not in the
        // constructor.
        if (this.receiverCertificates == null || this.receiverCertificates.length < 1) {
            throw new UnrecoverableException("At least one recipient certificate required for encryption.");
        }
        final RecipientCertificateList certList = new RecipientCertificateList();
        for (int i = 0; i < this.receiverCertificates.length; i++) {
            certList.addCertificate(this.receiverCertificates[i]);
        }
        return openSSLWrapper.awEncryptSMIME(plainData, certList);
    }
}
