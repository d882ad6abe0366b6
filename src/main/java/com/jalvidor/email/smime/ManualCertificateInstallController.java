package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.task.IFutureSuccessCallback;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.SMIMECertificate;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.settings.activities.CombinedSettingsActivity;
import com.jalvidor.unified.utils.SMIMEEventObject;

import java.util.List;

/**
 * Installs certificates on an account when they are obtained manually.
 */

public class ManualCertificateInstallController {

    /**
    * Checks that S/MIME is enabled for the account. If so, and at most one certificate is present
    * for the signing and encryption aliases, installs these certificates.
     */
    public void installCertificate(@NonNull Context context, long accountId) {
        ObjectGraphController.getObjectGraph().getTaskQueue().post(1, () -> {
            Account account = Account.restoreAccountWithId(context, accountId);
            if(account == null) {
                return null;
            }

            CertificateManager certificateManager =
                    ObjectGraphController.getObjectGraph().getCertificateManager();
            Integer status = null;

            if(!account.isSmimeEnabled()) {
                // SMIME not enabled for this account!
                status = 109;
            } else {
                // If multiple certificates are present for either signing or encryption, we cannot auto-select.
                if(hasAtMostOneCertificate(certificateManager, account.getEmailAddress())) {
                    applyCertificates(context, account, certificateManager);
                }
                status = 111;
            }

            return status;
        }).onSuccess(new IFutureSuccessCallback<Integer>() {
            @Override
            public void onSuccess(final Integer installStatus) {
                if(installStatus != null) {
                    ObjectGraphController.getObjectGraph().getEventBus()
                            .post(new SMIMEEventObject(installStatus, accountId));
                }
            }
        });
    }

    /**
     * Checks if at most one certificate is present for both signing and encryption aliases. If so,
     * proceeds to install the certificates. Otherwise, this routine takes the user to account settings.
     */
    public void checkAndApplyCertificate(@NonNull Context context, long accountId) {
        // The background task uses the application context, but the settings screen below opens
        // with the caller's context.
        final Context applicationContext = context.getApplicationContext();
        ObjectGraphController.getObjectGraph().getTaskQueue().post(1, () -> {
            Account account = Account.restoreAccountWithId(applicationContext, accountId);
            Integer status = null;
            if(account == null) {
                return null;
            }

            CertificateManager certificateManager =
                    ObjectGraphController.getObjectGraph().getCertificateManager();

            // Sign and encryption certificates are enabled if and only if at most one certificate
            // is configured by the user.
            if(hasAtMostOneCertificate(certificateManager, account.getEmailAddress())) {
                applyCertificates(applicationContext, account, certificateManager);
                status = 110;
            } else {
                status = 111;
            }

            return status;
        }).onSuccess(new IFutureSuccessCallback<Integer>() {
            @Override
            public void onSuccess(final Integer installStatus) {

                if(installStatus != null) {
                    if (installStatus == 110) {
                        ObjectGraphController.getObjectGraph().getEventBus()
                                .post(new SMIMEEventObject(installStatus, accountId));
                    } else if (installStatus == 111) {
                        // Uses the caller's context, not applicationContext.
                        CombinedSettingsActivity.showAccountSettings(context, accountId);
                    }
                }

            }
        });
    }

    /**
     * Installs the first signing and encryption certificates found for the account's address.
     * @param context Context for performing database operations.
     * @param account The account that will be updated with the certificate sign and encrypt aliases.
     * @param certificateManager provides the certificates stored for the account's address.
     */
    private void applyCertificates(@NonNull Context context, @NonNull Account account, @NonNull CertificateManager certificateManager) {
        // Takes the first certificate of each list. After hasAtMostOneCertificate() that is the
        // only one. S/MIME is enabled only when a list is non-empty, but settings are saved and
        // the fetch restarted regardless.
        SMIMEPreferenceStorage smimePreferenceStorage = ObjectGraphController.getObjectGraph().getSMIMEPreferenceStorage();
        List<SMIMECertificate> signingCertsList = certificateManager.getSigningCertificates(account.getEmailAddress());

        if(signingCertsList.size() > 0) {
            final CertificateAlias signingAlias = signingCertsList.get(0).getAlias();
            account.setSigningCertificateAlias(signingAlias);
            account.setSigningEnabled(true);
            smimePreferenceStorage.setSignAlias(signingAlias);
            account.setSmimeEnabled(true);
        }

        List<SMIMECertificate> encCertsList = certificateManager.getEncryptionCertificates(account.getEmailAddress());

        if(encCertsList.size() > 0) {
            final CertificateAlias encryptionAlias = encCertsList.get(0).getAlias();
            account.setEncryptionCertificateAlias(encryptionAlias);
            account.setEncryptionEnabled(true);
            account.setSmimeEnabled(true);
            smimePreferenceStorage.setEncryptionAlias(encryptionAlias);
        }

        account.saveSettings(context);
        EmailBodyFetchService.startReprocess(context, account.id);
    }

    /**
     * Checks that at least one certificate is present overall and at most one each for signing
     * and encryption.
     */
    private boolean hasAtMostOneCertificate(@NonNull CertificateManager certificateManager, @NonNull String emailAddress) {
        // The lists are fetched again in applyCertificates(), separately from this check.
        List<SMIMECertificate> signingAliases = certificateManager.getSigningCertificates(emailAddress);
        List<SMIMECertificate> encryptionAliases = certificateManager.getEncryptionCertificates(emailAddress);


        // 0 signing and 0 encryption gives false; 1 and 0 gives true; 2 and 1 gives false.
        boolean atLeastOneCertPresentOverall = signingAliases.size() != 0 || encryptionAliases.size() != 0;

        return atLeastOneCertPresentOverall &&
                signingAliases.size() <= 1 &&
                encryptionAliases.size() <= 1;
    }
}
