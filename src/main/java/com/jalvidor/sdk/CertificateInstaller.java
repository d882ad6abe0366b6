package com.jalvidor.sdk;

import static logging.Logger.LOGE;
import static logging.Logger.LOGW;

import android.content.Context;

import annotation.NonNull;
import annotation.WorkerThread;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.SDKKeyStore;
import com.jalvidor.common.logging.LogTags;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

/**
 * This class retrieves a certificate from the SDK key store and saves it in the Boxer database.
 *
 * @see CertificateTask
 */
public class CertificateInstaller extends CertificateTask {

    public static final String TAG = LogTags.prefixTag("CrtInstal");

    /**
     * Whether the CA certificate is valid.
     */
    public final boolean validCaCertificate;

    public CertificateInstaller(@NonNull Context context, long accountId,
                                @NonNull String certAlias,
                                @NonNull String serverCertificateId, boolean isValidCACertificate) {
        super(context, accountId, certAlias, serverCertificateId);
        validCaCertificate = isValidCACertificate;
    }

    /**
     * Returns 0 only when the certificate exists under certAlias and was saved. Returns -1 when
     * the alias has no certificate, encoding fails, or the database save fails.
     */
    @Override
    @WorkerThread
    public int execute(@NonNull SDKContext context) {
            final SDKKeyStore keyStore = context.getKeyStore();
            try {
                final Certificate certificate = keyStore.getLeafCertificate(certAlias);
                if (certificate != null){
                    // getEncoded yields the certificate's primary encoding, DER for X.509, and
                    // these bytes are what is stored.
                    final byte[] byteEncodedCertificate = certificate.getEncoded();
                    final boolean savedInLocalDb = certificateManager.
                            saveCertificate(byteEncodedCertificate, serverCertificateId, accountId, validCaCertificate);
                    if (savedInLocalDb) {
                        return 0;
                    } else {
                        final String msg
                                 = "Failed to save SDK cert to db with serverCertificateId: %s";
                        LOGE(TAG, msg, serverCertificateId);
                        return -1;
                    }
                }
            } catch (CertificateEncodingException e) {
                LOGW(TAG, e, "could not retrieve certificate");
            }
        return -1;
    }
}
