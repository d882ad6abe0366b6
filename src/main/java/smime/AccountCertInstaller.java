/*
 * Looks up an account by ID, fetches the user certificate stored under a given alias and, if that
 * record exists and is valid, records the alias on the account and in S/MIME preference storage
 * according to whether the certificate can sign, encrypt or both. The account's S/MIME settings
 * are then saved. installCertificateAsync runs this work on the app task runner and posts a
 * snackbar event for the account when the result is non-null. A missing account yields null, so no
 * event is posted, while a missing or invalid certificate still yields the non-null result.
 */
package smime;

import smime.certificates.CertificateRecord;

import android.content.Context;

import app.di4.AppComponent;
import app.lifecycle.SnackbarEvent;
import app.logging11.Logger2;
import app.task.SuccessCallback;

import v.k1_2;
import v.n0_2;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;

/**
 * Handles installation of certificates for a given {@link com.jalvidor.emailcommon.provider.Account}
 */
public class AccountCertInstaller {

    public static final String TAG = LogTags.prefixTag(SmimeUtil.SMIME_PREFIX + "CertInstall");

    public final Integer installCertificate(Context context, long accountId, CertificateAlias
            certificateAlias) throws Exception {
        Account account = Account.restoreAccountWithId(context, accountId);

        if(account == null){
            Logger2.error(TAG, "Could not find account for ID : %s", accountId);
            return null;
        }

        applyCertificateToAccount(context, account, certificateAlias);
        // Returned even when applyCertificateToAccount finds no usable certificate; the async
        // success callback uses it as the snackbar event id.
        return 111;
    }

    public void installCertificateAsync(@n0_2 final Context context, final long accountId, @n0_2 final CertificateAlias certificateAlias) {

        AppComponent.get().getTaskRunner()
                .submit(1,
                        () -> installCertificate(context, accountId, certificateAlias))
                .addSuccessCallback(new SuccessCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer eventId) {
                        // Null means the account lookup failed, so no snackbar is shown.
                        if (eventId != null) {
                            AppComponent.get().eventBus()
                                    .post(new SnackbarEvent(eventId, accountId));
                        }
                    }
                });
    }


    /**
     * In order to apply the installed certificate, we should set the appropriate {@link CertificateAlias} on the {@link Account}
     * We should be able to detect when the certificate is displayed as a signing cert or as an encryption cert
     */
    @k1_2(otherwise = 2)
    public void applyCertificateToAccount(@n0_2 Context context, @n0_2 Account account, @n0_2 CertificateAlias certificateAlias) {
        CertificateManager certificateManager = AppComponent.get().certificateManager();
        SmimePreferenceStorage smimePreferenceStorage = AppComponent.get().smimePreferenceStorage();
        CertificateRecord certificateRecord = certificateManager.getUserCert(account.id, certificateAlias);

        // Stops before touching the account, so nothing is saved when the alias has no stored
        // record or the record fails isValid.
        if (certificateRecord == null || !certificateRecord.isValid()) {
            Logger2.warn(TAG, "Could not find cert with alias : %s", certificateAlias);
            return;
        }

        if (certificateRecord.canSign()) {
            account.setSmimeSigningEnabled(true);
            account.setSmimeSigningAlias(certificateAlias);
            account.setSmimeEncryptionEnabled(true);
            smimePreferenceStorage.setSigningCertificateAlias(account.id, certificateAlias);
        }


        // Not an else: a certificate that can both sign and encrypt is stored as both the signing
        // alias and the encryption alias.
        if (certificateRecord.canEncrypt()) {
            account.setSmimeSigningEnabled(true);
            account.setSmimeEncryptAlias(certificateAlias);
            account.setSmimeAlwaysEncrypt(true);
            smimePreferenceStorage.setEncryptionCertificateAlias(account.id, certificateAlias);
        }

        // Called once after both branches, so it sees every change made above.
        account.updateSmimeSettings(context);
    }

}
