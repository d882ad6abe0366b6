/*
 * Installs a certificate chosen by alias on an account in the background, then announces the
 * result on the event bus. The task restores the account and applies the certificate as the S/MIME
 * signing and/or encryption certificate. It saves the settings and restarts body reprocessing. The
 * callback posts an SMIMEEventObject when the task produced a status.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.task.IFutureSuccessCallback;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.SMIMECertificate;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.utils.SMIMEEventObject;

public class ConsoleCertificateInstallController {

    private static final String LOG_TAG = Logging.subTag("SMIME/" + "CertInstall");

    public void installCertificate(@NonNull Context context, long accountId,
                                   @NonNull final CertificateAlias certificateAlias) {
        // Runs on the shared task queue so the database work stays off the caller's thread; the
        // account is restored inside the task.
        ObjectGraphController.getObjectGraph().getTaskQueue().post(1, () -> {
            Account account = Account.restoreAccountWithId(context, accountId);
            Integer status = null;
            if (account == null) {
                LogUtils.error(LOG_TAG, "Could not find account for ID : " + accountId);
            } else {
                installCertificateForAccount(context, account, certificateAlias);
                // Status 111 is returned whenever the account exists, whether or not the
                // certificate turned out to be valid.
                status = 111;
            }

            return status;
        }).onSuccess(new IFutureSuccessCallback<Integer>() {
            @Override
            public void onSuccess(final Integer installStatus) {
                // A null status, meaning the account was missing, posts no event.
                if(installStatus != null) {
                    ObjectGraphController.getObjectGraph().getEventBus()
                            .post(new SMIMEEventObject(installStatus, accountId));
                }

            }
        });
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    void installCertificateForAccount(@NonNull Context context, @NonNull Account account, @NonNull CertificateAlias
            certificateAlias) {
        CertificateManager certificateManager = ObjectGraphController.getObjectGraph().getCertificateManager();
        SMIMEPreferenceStorage smimePreferenceStorage = ObjectGraphController.getObjectGraph().getSMIMEPreferenceStorage();
        SMIMECertificate certificate = certificateManager.getCertificate(certificateAlias);

        // Signing and encryption are checked separately, so a certificate that can do both is
        // installed for both roles.
        if(certificate != null && certificate.isValid()) {
            if (certificate.canSign()) {
                account.setSmimeEnabled(true);
                account.setSmimeSigningAlias(certificateAlias);
                account.setSmimeSigningEnabled(true);
                smimePreferenceStorage.setSignAlias(certificateAlias);
            }

            if (certificate.canEncrypt()) {
                account.setSmimeEnabled(true);
                account.setSmimeEncryptAlias(certificateAlias);
                account.setSmimeEncryptionEnabled(true);
                smimePreferenceStorage.setEncryptionAlias(certificateAlias);
            }

            // Settings are saved and bodies reprocessed only when a valid certificate was found,
            // even if it could neither sign nor encrypt.
            account.updateSmimeSettings(context);
            EmailBodyFetchService.startReprocess(context, account.id);
        } else {
            LogUtils.warn(LOG_TAG, "Could not find cert with alias : " + certificateAlias);
        }
    }

}
