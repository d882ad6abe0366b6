/*
 * Signs outgoing data as S/MIME with one certificate and private key, given by the caller or
 * loaded for the account, where the signing certificate and key are preferred over the account
 * ones. Both are PEM-encoded on first use and cached in volatile fields until clearCache or
 * finalize zeroes them. sign passes these encodings, plus the account certificate when it differs
 * from the signer's, to the OpenSSL wrapper, adding an algorithm NID only when one is requested.
 */
package com.jalvidor.email.smime;

import android.content.Context;

import annotation.NonNull;
import annotation.Nullable;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.emailcommon.mail.CertificateValidationException;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import app.di4.AppComponent;

import internal.Internal;

import smime.PemEncoder;
import smime.SmimeUtil;

public class SmimeSigner {
    /**
     * Fill value used to wipe cached encodings.
     */
    public static final byte ZERO_BYTE = 0x0;

    @NonNull
    public final Certificate senderCertificate;

    /**
     * PEM bytes of senderCertificate, built lazily; volatile so a cleared field is seen across
     * threads.
     */
    public volatile byte[] cachedEncodedCertificate;

    @NonNull
    public final PrivateKey privateKey;

    public volatile byte[] cachedEncodedPrivateKey;

    @NonNull
    public final OpenSSLWrapper openSSL;

    @NonNull
    public final PemEncoder certificateEncoder;

    @NonNull
    public final SmimeUtil cryptoUtil;

    /**
     * A public constructor
     *
     */
    public SmimeSigner(@NonNull Context context, long accountId) throws CertificateValidationException {
        // The helpers are assigned before loadCertificate and loadPrivateKey run, since both read
        // cryptoUtil.
        openSSL = createOpenSSL();
        certificateEncoder = new PemEncoder();

        cryptoUtil = new SmimeUtil(context);

        // Certificate and key fall back separately, so each may come from the signing or the
        // account source.
        senderCertificate = loadCertificate(accountId);
        privateKey = loadPrivateKey(accountId);
    }

    @Internal
    public SmimeSigner(@NonNull Context context, @NonNull Certificate senderCertificate,
            @NonNull PrivateKey privateKey) {
        // Uses the given certificate and key as they are; nothing is looked up for an account.
        this.senderCertificate = senderCertificate;
        this.privateKey = privateKey;
        openSSL = createOpenSSL();
        certificateEncoder = new PemEncoder();
        cryptoUtil = new SmimeUtil(context);
    }

    @Internal
    public SmimeSigner(@NonNull Context context, @NonNull Certificate senderCertificate,
                          @NonNull PrivateKey privateKey, @NonNull OpenSSLWrapper openSSL) {
        this.senderCertificate = senderCertificate;
        this.privateKey = privateKey;
        this.openSSL = openSSL;
        certificateEncoder = new PemEncoder();
        cryptoUtil = new SmimeUtil(context);
    }

    /**
     * Clears the cache so that the next time the encoded certificate or the private key is
     * requested, they are regenerated. The cached bytes are zeroed before being dropped.
     */
    public final void clearCache() {
        // The field is cleared before the old array is zeroed, so later calls re-encode while any
        // caller still holding the array sees zeros.
        if (cachedEncodedCertificate != null) {
            byte[] cache = cachedEncodedCertificate;
            cachedEncodedCertificate = null;
            Arrays.fill(cache, ZERO_BYTE);
        }

        if (cachedEncodedPrivateKey != null) {
            byte[] cache = cachedEncodedPrivateKey;
            cachedEncodedPrivateKey = null;
            Arrays.fill(cache, ZERO_BYTE);
        }
    }

    /**
     * Returns the OpenSSL wrapper used for signing.
     */
    @Internal
    public OpenSSLWrapper getOpenSSL() {
        return openSSL;
    }

    /**
     * Get an instance to work with the base OpenSSL.
     *
     */
    @NonNull
    public final OpenSSLWrapper createOpenSSL() {
        return AppComponent.getInstance().getOpenSSLWrapper();
    }
    public final byte[] getEncodedCertificate() throws CertificateEncodingException, IOException {
        if (cachedEncodedCertificate == null) {
            // Encodes once and returns the same array until clearCache, so callers must not modify
            // it.
            cachedEncodedCertificate = certificateEncoder.toPemCertificate(senderCertificate);
        }
        return cachedEncodedCertificate;
    }

    @Nullable
    public final byte[] getEncodedAccountCertificate(long accountId) throws IOException,
            CertificateEncodingException {
        // Null when the account has no certificate or it equals the signer's, so sign then adds no
        // extra certificate; otherwise its PEM bytes are returned.
        Certificate accountCertificate = cryptoUtil.getAccountCertificate(accountId);
        if (accountCertificate == null) {
            return null;
        }

        if (senderCertificate == null) {
            throw new RuntimeException("There is no sender certificate");
        }

        if (accountCertificate.equals(senderCertificate)) {
            return null;
        }

        return certificateEncoder.toPemCertificate(accountCertificate);
    }

    public final byte[] getEncodedPrivateKey() throws IOException {
        if (cachedEncodedPrivateKey == null) {
            // The returned array is the cached key material that clearCache zeroes.
            cachedEncodedPrivateKey = certificateEncoder.toPemPrivateKey(privateKey);
        }
        return cachedEncodedPrivateKey;
    }

    @Override
    public void finalize() throws Throwable {
        // Wipes cached encodings when the object is collected, in case clearCache was not called.
        clearCache();
        super.finalize();
    }

    @NonNull
    public final PrivateKey loadPrivateKey(long accountId) throws CertificateValidationException {
        // Signing key first, then account key; throws when neither exists.
        PrivateKey privateKey = cryptoUtil.getSigningPrivateKey(accountId);
        if (privateKey == null) {
           privateKey = cryptoUtil.getAccountPrivateKey(accountId);
        }

        if (privateKey == null) {
            throw new CertificateValidationException("There is no private key");
        }

        return privateKey;
    }

    @NonNull
    public final Certificate loadCertificate(long accountId) throws CertificateValidationException {
        X509Certificate certificate = cryptoUtil.getSigningCertificate(accountId);
        if (certificate == null) {
            certificate = cryptoUtil.getAccountCertificate(accountId);
        }

        if (certificate == null) {
            throw new CertificateValidationException("There is no sender certificate");
        }

        return certificate;
    }

    /**
     * Test if the signer is ready to sign a message.
     *
     */
    public boolean isReady() {
        // True only when both encodings can be produced; encoding exceptions are swallowed as
        // false, and the encodings stay cached afterwards.
        boolean result = false;
        try {
            if ((getEncodedPrivateKey() != null) && (getEncodedCertificate() != null)) {
                result = true;
            }
        } catch (IOException | CertificateEncodingException e) {

        }
        return result;
    }

    /**
     * Sign the provided data and return the SMIME message.
     *
     */
    @NonNull
    public byte[] sign(long accountId, @NonNull byte[] data,
                       @Nullable PolicyAlgorithms.SigningAlgorithm signingAlgorithm) throws
            CertificateEncodingException, IOException {
        // DEFAULT_NID selects the wrapper overload that takes no algorithm argument.
        int algorithmOID = PolicyAlgorithms.DEFAULT_NID;
        if (signingAlgorithm != null) {
            algorithmOID = signingAlgorithm.getNid(openSSL);
        }

        // Verify key strength if smime is enabled
        if (CertUtility.isSmimeEnabled()
                && !CertUtility.isKeyCompliantForSigning(senderCertificate.getPublicKey())) {
            // The check runs before this call encodes anything, so a non-compliant key fails
            // without touching the caches.
            throw new MessageSigner.SmimeSigningException("SMIME signing certificate key strength" +
                    " is not compliant", null);
        }
        byte[] encodedCertificate = getEncodedCertificate();
        byte[] encodedPrivateKey = getEncodedPrivateKey();
        // Null when there is no distinct account certificate, in which case none is passed to the
        // wrapper.
        byte[] encodedAccountCertificate = getEncodedAccountCertificate(accountId);
        byte[] response;
        try {
            if (algorithmOID != PolicyAlgorithms.DEFAULT_NID) {
                response = openSSL.awSMIMESign(data, encodedCertificate, encodedPrivateKey,
                        encodedAccountCertificate, algorithmOID);
            } else {
                response = openSSL.awSMIMESign(data, encodedCertificate, encodedPrivateKey, encodedAccountCertificate);
            }
        } catch (RuntimeException e) {
            // Runtime failures from the wrapper are rethrown as SmimeSigningException with the
            // cause attached.
            throw new MessageSigner.SmimeSigningException("SMIME signing failed", e);
        }

        return response;
    }
}
