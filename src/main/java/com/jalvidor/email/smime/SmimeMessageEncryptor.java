package com.jalvidor.email.smime;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.jalvidor.UnrecoverableException;

import java.security.cert.Certificate;

import app.di4.AppComponent;

import v.k1_2;
import v.p0_2;

/**
 * Keeps the OpenSSL wrapper taken from AppComponent at construction and the recipient array
 * exactly as passed, without copying it.
 */
public class SmimeMessageEncryptor {

    public final OpenSSLWrapper           openSsl;
    public final java.security.cert.Certificate[] recipientCertificates;

    public SmimeMessageEncryptor(Certificate[] recipientCerts) {
        this.openSsl = AppComponent.getInstance().getOpenSslWrapper();
        this.recipientCertificates = recipientCerts;
    }

    /**
     * Encrypts email content for every recipient certificate.
     *
     * @param unencryptedMimeMessage a byte array containing the email MIME structure to encrypt
     * @param algorithm the encryption algorithm to use, or null to use the default one
     * @return a byte array containing the encrypted MIME structure
     */
    public byte[] encrypt(final byte[] unencryptedMimeMessage,
                          @p0_2 final PolicyAlgorithms.EncryptionAlgorithm algorithm) {

        // A null or empty recipient array throws UnrecoverableException before any list is built
        // or OpenSSL is called.
        if (recipientCertificates == null || recipientCertificates.length < 1) {
            throw new UnrecoverableException("At least one recipient certificate required for encryption.");
        }

        RecipientCertificateList recipientCertificateList = new RecipientCertificateList();
        for(int i = 0; i < recipientCertificates.length; i++) {
            recipientCertificateList.addCertificate(recipientCertificates[i]);
        }

        // A null algorithm keeps the default. A non-null one that maps to the default value also
        // ends in the two-argument call below.
        int awAlgorithm = PolicyAlgorithms.DEFAULT_NID;
        if (algorithm != null) {
            awAlgorithm = algorithm.getNid(openSsl);
        }

        if (awAlgorithm != PolicyAlgorithms.DEFAULT_NID) {
            return openSsl.awEncryptSMIME(unencryptedMimeMessage, recipientCertificateList, awAlgorithm);
        } else {
            return openSsl.awEncryptSMIME(unencryptedMimeMessage, recipientCertificateList);
        }
    }

    @k1_2
    public OpenSSLWrapper getOpenSsl() {
        return openSsl;
    }
}
