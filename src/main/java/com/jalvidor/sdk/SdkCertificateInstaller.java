package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.SDKKeyStore;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * An implementation of {@link CertificateInstaller} for SDK certificates. The installation in
 * this case requires only persisting the SDK certificate to our database.
 */
class SdkCertificateInstaller extends CertificateInstaller {

    private static final String TAG = Logging.subTag("CrtInstal");

    private final String groupConfigurationId;

    /**
     * Passed through to CertificateManager.addCaCertificate (an X509_SDK row), which decides whether the stored cert is treated as a
     * trusted CA.
     */
    private final boolean validCACertificate;

    /**
     * Constructor for the SDK cert installer.
     * @param context The current context.
     * @param accountId The id of the account that the SDK certificate belongs to.
     * @param certAlias The alias that the SDK has assigned to this certificate.
     * @param groupConfigurationId The ID of the configuration that this certificate is for.
     * @param isValidCACertificate Whether this client cert should be treated as a trusted CA cert.
     */
    SdkCertificateInstaller(@NonNull final Context context, final long accountId,
                            @NonNull final String certAlias,
                            @NonNull final String groupConfigurationId,
                            final boolean isValidCACertificate) {
        super(context, accountId, certAlias);
        this.groupConfigurationId = groupConfigurationId;
        this.validCACertificate = isValidCACertificate;
    }

    /**
     * Does key store reads and database writes, so keep it off the main thread.
     */
    @WorkerThread
    @Override
    public boolean install(@NonNull final SDKContext sdkContext) {
        final SDKKeyStore keyStore = sdkContext.getKeyStore();

        try {
            // A null result falls through to return false without any error being logged.
            final X509Certificate x509Certificate = keyStore.getLeafCertificate(certAlias);

            if (x509Certificate != null) {
                // getEncoded() can throw CertificateEncodingException. That is caught below and
                // reported as false.
                final boolean success = certificateManager.addCaCertificate(x509Certificate.getEncoded(),
                        groupConfigurationId, accountId, validCACertificate);
                if (!success) {
                    LogUtils.error(TAG,
                             "Failed to save SDK cert to db with groupConfigurationId: " + groupConfigurationId);
                }
                // A failed save has already been logged above, and false is returned to the
                // caller.
                return success;
            }
        } catch (CertificateEncodingException e) {
            LogUtils.warn(TAG, e, "could not retrieve certificate");
        }

        return false;
    }
}
