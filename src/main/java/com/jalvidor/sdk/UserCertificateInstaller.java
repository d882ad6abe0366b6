package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.SDKKeyStore;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.CertificateAlias;
import smime.AccountCertInstaller;
import com.jalvidor.email.smime.X509CertificateProperties;
import com.jalvidor.email.smime.storage.CertificateUtility;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * An implementation of {@link CertificateInstaller} for client certificates selected by the
 * user. Unlike {@link SdkCertificateInstaller}, the installation here requires that we not only
 * save the cert, but also invoke the {@link AccountCertInstaller} to complete
 * the certificate installation.
 */
public class UserCertificateInstaller extends CertificateInstaller {

    private static final String TAG = Logging.subTag("CrtInstal");

    private final String emailAddress;

    @Nullable
    private final String groupConfigId;

    /**
     * Constructor for the user cert installer.
     *
     * @param context The current {@link Context}.
     * @param accountId The id of the account that the certificate belongs to.
     * @param emailAddress The email address associated with the account whose cert is being installed.
     * @param certAlias The SDK alias it has assigned to this client certificate.
     * @param groupConfigId The group configuration id, if any.
     */
    public UserCertificateInstaller(@NonNull final Context context, final long accountId,
                                    @NonNull final String emailAddress,
                                    @NonNull  final String certAlias,
                                    @Nullable final String groupConfigId) {
        // The group configuration id is the server's id of the certificate (as SdkCertificateInstaller
        // saves it); a user certificate is not a trusted CA certificate.
        super(context, accountId, certAlias, groupConfigId, false);
        this.emailAddress = emailAddress;
        this.groupConfigId = groupConfigId;
    }

    @WorkerThread
    public boolean install(@NonNull final SDKContext sdkContext) {
        final SDKKeyStore keyStore = sdkContext.getKeyStore();
        boolean success = false;

        try {
            // Both this check and a non-null key store copy are needed before anything is saved.
            // Otherwise the result stays false.
            if (keyStore.isAliasValid(certAlias)) {
                final KeyStore keyStoreCopy = keyStore.loadKeyStore(certAlias);

                if (keyStoreCopy != null) {
                    success = installFromKeyStore(keyStoreCopy);
                }
            }

        } catch (CertificateException | KeyStoreException e) {
            LogUtils.warn(TAG, e, "could not retrieve certificate");
        }

        return success;
    }

    /**
     * Store the client certificate from the given key store and complete its installation.
     *
     * @param keyStore Copy of SDK key store containing the certificate.
     * @return <code>true</code> if all operations succeeded, <code>false</code>
     *         otherwise.
     */
    private boolean installFromKeyStore(@NonNull final KeyStore keyStore) {
        try {
            final X509Certificate x509Certificate =
                    CertificateUtility.getFirstCertificate(keyStore);

            if (x509Certificate == null) {
                // Throwing here sends a missing certificate down the same logged-error path,
                // returning false.
                throw new CertificateException("Could not find certificate");
            }

            final byte[] x509Encoded = x509Certificate.getEncoded();
            // This local alias is computed from the certificate bytes and shadows the SDK-assigned
            // certAlias field. The saved and installed entries use this derived alias.
            final CertificateAlias certAlias = CertificateUtility.computeAlias(x509Encoded);

            final X509CertificateProperties props =
                    new X509CertificateProperties(context, x509Certificate);
            // An empty result stops the save below and returns false.
            final String altName = props.getAltNameOrEmail(emailAddress);

            if (!TextUtils.isEmpty(altName)
                    && certificateManager.addKeystoreCertWithServerId(altName, certAlias, keyStore, null,
                    accountId, groupConfigId)) {
                // Only install when the certificate's address matches the account's address.
                if (emailAddress.equalsIgnoreCase(altName)) {
                    // Runs only after the save succeeded, so installation never refers to an
                    // unsaved cert.
                    installCertificate(certAlias);
                    return true;
                }
            }

        } catch (CertificateException | KeyStoreException | IllegalArgumentException e) {
            LogUtils.error(TAG, e, "Certificate parsing error");
        }

        return false;
    }

    /**
     * Triggers the final processing of the certificate for this account.
     *
     * @param certAlias Derived alias of the certificate.
     */
    private void installCertificate(@NonNull final CertificateAlias certAlias) {
        new AccountCertInstaller().installCertificateAsync(context, accountId, certAlias);
    }
}
