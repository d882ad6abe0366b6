package com.jalvidor.unified.compose;

import android.content.Context;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;

import java.security.cert.X509Certificate;
import java.util.Collections;

import smime.certificates.CertificateRecord;

import app.di4.AppComponent;

import logging.LogUtils;

import account.policy.SmimeCertificateSettingsKt;
import account.policy.SyncSettings;

import app.trust.RevocationChecker;

import exchange.ops.RecipientResolveSync;

import app.task.FullCallback;

import v.k1_2;
import v.n0_2;

/**
 * Helper class responsible for determining if we have a usable public certificate that matches
 * the email address we are sending to.
 */
public class SmimeCertificateChecker {


    /**
     * Callback used to asynchronously retrieve the result of a certificate check.
     */
    public interface CertificateCheckCallback {
        /**
         * Called after the recipient has been checked for a certificate.
         * @param hasValidCertificate true if a certificate was found and it is not revoked,
         *                            false otherwise.
         */
        void onCertificateChecked(final boolean hasValidCertificate);
    }

    /**
     * Returns true if there is a certificate for the given email address and it is not revoked.
     *
     * @param context The context being used to access external resources.
     * @param accountId The id of the account whose certificates are searched.
     * @param recipientEmailAddress The email address used to locate the public certificate.
     * @param senderEmailAddress The email address of the account owner.
     * @return true if we have a certificate for the given email address and it is not revoked,
     *         false otherwise.
     */
    @k1_2
    public static boolean hasValidCertificate(
        @n0_2 final Context context,
        long accountId,
        @n0_2 final String recipientEmailAddress,
        @n0_2 final String senderEmailAddress) {

        // Check for certificates matching the account associated with the email account address
        final CertificateManager certificateManager = AppComponent.get().getCertificateManager();

        // The lookup is keyed by accountId and recipient address; senderEmailAddress plays no part
        // in it.
        CertificateRecord certRecord = certificateManager.getBestCert(accountId, recipientEmailAddress);
        boolean hasCertificate = certRecord != null;

        // A second lookup happens only after a miss, and only if an account with the sender's
        // address exists; otherwise the result stays false.
        if (!hasCertificate) {
            // Re-check after updating the recipient for the sender's account, it may find the cert now
            Account checkAccount = Account.findByEmailAddress(context, senderEmailAddress);
            if (checkAccount != null) {
                // The recipient is forgotten before the second lookup. That lookup still uses
                // accountId, not the id of the account just found.
                RecipientResolveSync.forgetRecipient(context, checkAccount, recipientEmailAddress);
                certRecord = certificateManager.getBestCert(accountId, recipientEmailAddress);
                hasCertificate = certRecord != null;
            }
        }
        // The revocation check is reached even when no certificate was found, but it only does
        // anything when certRecord is non-null.
        final RevocationChecker revocationChecker = AppComponent.get().getRevocationChecker();
        final SyncSettings syncSettings =
            SmimeCertificateSettingsKt.getSettingsForEmails(Collections.singletonList(senderEmailAddress));

        boolean untrusted = false;

        // When settings are missing or revocation checking is not enabled for them, a found
        // certificate counts as valid without any revocation check.
        if(certRecord != null
            && syncSettings != null
            && revocationChecker.isEnabledFor(syncSettings)) {

            // A record whose certificate is null is not treated as revoked, so it still counts as
            // valid.
            final X509Certificate cert = certRecord.getCertificate();
            // A status of 1 marks a revoked certificate
            untrusted = cert != null && (revocationChecker.getCheckStatus(cert, syncSettings) == 1);
        }
        // Example: certificate found with status 1 gives false; found with any other status, or
        // unchecked, gives true; none found gives false.
        return (hasCertificate && !untrusted);
    }

    /**
     * Asynchronously checks the certificate of the recipient and reports the result to the
     * {@link CertificateCheckCallback}.
     *
     * @param context The context being used to access external resources.
     * @param accountId The id of the account whose certificates are searched.
     * @param recipientEmailAddress The email address used to locate the public certificate.
     * @param senderEmailAddress The email address of the account owner.
     * @param certificateCheckCallback The callback to be informed of the result.
     */
    public static void checkCertificateAsync(
        @n0_2 final Context context,
        long accountId,
        @n0_2 final String recipientEmailAddress,
        @n0_2 final String senderEmailAddress,
        @n0_2 final CertificateCheckCallback certificateCheckCallback) {

        // The blocking check runs as a submitted task, and the caller is told the result through
        // the callback.
        AppComponent
            .get()
            .getTaskExecutor()
            .submit(0,
                () -> hasValidCertificate(context,
                                          accountId,
                                          recipientEmailAddress,
                                          senderEmailAddress))
            .addCallback(new FullCallback<Boolean>() {
                @Override
                public void onSuccess(final Boolean result) {
                    // A null result counts as false, which avoids a NullPointerException when the
                    // Boolean is unboxed.
                    certificateCheckCallback.onCertificateChecked(result != null && result);
                }

                @Override
                public void onFailure(final Exception e) {
                    // A failure is logged and reported as false, so callers cannot tell an error
                    // from a missing or revoked certificate.
                    LogUtils.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to locate cert");
                    certificateCheckCallback.onCertificateChecked(false);
                }
            });
    }

}
