/*
 * Works out whether a recipient address has an S/MIME certificate usable for encryption and
 * reports the answer to a listener. findCertStatus gives hasUsableCert to the task queue as a
 * lambda and reports a null result or an exception as false. hasUsableCert checks the certificate
 * store; when nothing is stored it calls RecipientResolveSync.forgetRecipient for the sender's
 * account and queries again. A certificate whose revocation status is 1 is then rejected.
 */
package com.jalvidor.unified.compose;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.task.IFutureCallback;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.CertificateUtility;
import com.jalvidor.email.smime.storage.SMIMECertificate;
import com.jalvidor.emailcommon.provider.Account;
import exchange.ops.RecipientResolveSync;
import com.jalvidor.injection.ObjectGraphController;

import java.security.cert.X509Certificate;

class RecipientsEncryptionCertStatusFinder {

    /**
     * Receives true only for a usable certificate; errors are reported as false.
     */
    interface OnCertStatusFoundListener {
        void onCertStatusFound(boolean hasEncryptionCert);
    }

    static void findCertStatus(@NonNull Context context,
                               @NonNull String recipientAddress,
                               @NonNull String senderAccountId,
                               @NonNull OnCertStatusFoundListener onCertStatusFoundListener) {


        //noinspection unchecked
        ObjectGraphController.getObjectGraph().getTaskQueue()
                .a(0, () -> hasUsableCert(context, recipientAddress, senderAccountId))
                .a(new IFutureCallback<Boolean>() {
                    @Override
                    public void a(Boolean result) {
                        // A null result counts as no usable certificate.
                        onCertStatusFoundListener.onCertStatusFound(result != null && result);
                    }

                    @Override
                    public void a(final Exception e) {
                        LogUtils.error(Logging.TAG, e, "Failed to locate cert");
                        onCertStatusFoundListener.onCertStatusFound(false);
                    }
                });
    }

    /**
     * A certificate counts as usable when one is found for the address, at once or after the
     * second query, and it is not revoked. A certificate with no X509 data skips the revocation
     * check and so counts as usable. senderAccountId is used as an email address to restore the
     * sender; when that returns null, no second query happens.
     */
    private static boolean hasUsableCert(@NonNull Context context, @NonNull String recipientAddress,
                                         @NonNull String senderAccountId) {
        CertificateManager certMgr = ObjectGraphController.getObjectGraph().getCertificateManager();
        SMIMECertificate cert = certMgr.getCertificateForAddress(recipientAddress);
        boolean hasCert = cert != null;

        if (!hasCert) {
            Account senderAccount = Account.restoreAccountWithAddress(context, senderAccountId);
            if (senderAccount != null) {
                // Attempting to fetch and store if necessary a cert from GAL for this address
                RecipientResolveSync.forgetRecipient(context, senderAccount, recipientAddress);
                // Also need to re-query the db to update revocation info.
                cert = certMgr.getCertificateForAddress(recipientAddress);
                hasCert = cert != null;
            }
        }

        boolean isCertRevoked = false;

        if (cert != null) {
            X509Certificate x509Certificate = cert.getCertificate();
            if (x509Certificate != null) {
                int certStatus = CertificateUtility.getRevocationStatus2(x509Certificate);
                // Only status 1 marks the certificate revoked; every other status leaves it
                // usable.
                isCertRevoked = certStatus == 1;
            }
        }

        return hasCert && !isCertRevoked;
    }
}
