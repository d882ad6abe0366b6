package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import app.util2.CertificatePemEncoder;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * A convenient wrapper to simplify access to extensions within X509 certificate
 */

public class X509CertificateExtensions {

    private static final String logTag = Logging.makeTag("SMIME/" + "Extension");
    /**
     * Marker stripped from the front of the authority key id text.
     */
    private static final String KEYID_PREFIX = "keyid:";

    private final X509Certificate certificate;
    private final OpenSSLWrapper openSSLWrapper;

    public X509CertificateExtensions(@NonNull Context context, @NonNull X509Certificate certificate) {
        this.certificate = certificate;
        this.openSSLWrapper = new OpenSSLWrapper(context);
    }

    /**
     * Returns the subject key id from the extension.
     *
     * @return String containing the Subject Key Id, or null if it could not be read.
     */
    @Nullable
    public String getSubjectKeyId() {
        String subjectKeyId = null;
        try {
            // The certificate is re-encoded to PEM on every call; nothing is cached. Any encoding
            // failure is logged and null is returned.
            byte[] encodedBytes = openSSLWrapper.awGetSubjectKeyIdentifier(CertificatePemEncoder.encodeCertificatePem(certificate));
            if (encodedBytes != null) {
                // Decoded with the platform default charset.
                subjectKeyId = new String(encodedBytes);
            }
        } catch (IOException | CertificateEncodingException e) {
            LogUtils.warn(logTag, e, "Unable to read certificate");
        }
        return subjectKeyId;
    }

    /**
     * Returns the authority key id from the extension.
     *
     * @return String containing the Authority Key Id, or null if it could not be read.
     */
    @Nullable
    public String getAuthorityKeyId() {
        String authorityKeyId = null;
        try {
            byte[] encodedBytes = openSSLWrapper.awGetAuthorityKeyIdentifier(CertificatePemEncoder.encodeCertificatePem(certificate));
            if (encodedBytes != null) {
                // Trimmed before the prefix test, so surrounding whitespace does not block
                // stripping. For example, " keyid:01:02\n" becomes "01:02".
                authorityKeyId = new String(encodedBytes).trim();

                //strip the keyId prefix
                if (authorityKeyId.startsWith(KEYID_PREFIX)) {
                    authorityKeyId = authorityKeyId.substring(KEYID_PREFIX.length());
                }
            }
        } catch (IOException | CertificateEncodingException e) {
            LogUtils.warn(logTag, e, "Unable to read certificate");
        }
        return authorityKeyId;
    }
}
