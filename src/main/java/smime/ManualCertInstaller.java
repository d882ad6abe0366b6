package smime;

import smime.certificates.CertificateRecord;

import android.content.Context;

import app.di4.AppComponent;
import app.lifecycle.SnackbarEvent;
import app.logging11.Logger2;
import app.task.TaskScheduler;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Handles installation of certificates manually provided from external sources
 * It brings various repositories together to properly persist the certificate
 */
public class ManualCertInstaller {

    public static final String TAG = LogTags.prefixTag(SmimeUtil.SMIME_PREFIX + "Certificate");
    @k1_2
    public CertificateAlias installedAlias = null;

    /**
     * Determines if a new certificate is both valid and has a later expiration date
     * than the current certificate
     *
     * @param newCert The newly user installed certificate
     * @param currentCert The existing token from the {@link com.jalvidor.emailcommon.provider.Account}
     * @return TRUE if the new certificate should override the existing cert
     */
    public final boolean isNewerAndValid(@p0_2 CertificateRecord newCert, @p0_2 CertificateRecord currentCert) {
        // Any null record or certificate means the new certificate is not preferred.
        if (currentCert == null || currentCert.getCertificate() == null || newCert == null || newCert.getCertificate() == null) {
            return false;
        }

        try {
            // Only the new certificate is checked against the current time. The current
            // certificate's own validity is not checked.
            newCert.getCertificate().checkValidity(new Date());
            // Uses >= 0, so an equal expiry also counts. Example: both notAfter values equal gives
            // true, provided the new certificate is currently valid.
            if (newCert.getCertificate().getNotAfter().compareTo(currentCert.getCertificate().getNotAfter()) >= 0) {
                return true;
            }
        } catch (CertificateExpiredException | CertificateNotYetValidException e ) {
            Logger2.info(TAG, "installed cert is either expired or not yet valid");
        }

        return false;
    }

    /**
     * Attempt to update a single account with the specified Alias.
     * It decides whether the alias should be used as primary alias or secondary alias
     *
     * @param context necessary to query accounts
     * @param accountId the selected accountId to update
     * @param certificateAlias the alias to set
     * @param skipReprocess optional ability to bypass reprocessing all emails
     */
    public final Integer installCertificateForAccount(Context context, long accountId, CertificateAlias
            certificateAlias, boolean skipReprocess) throws Exception {
        Account account = Account.restoreAccountWithId(context, accountId);

        if (account == null) {
            // A missing account returns null, so no snackbar event follows.
            return null;
        }

        CertificateManager certificateManager = AppComponent.get().certificateManager();

        installedAlias = certificateAlias;
        updateAccountCertificates(context, account, certificateManager, skipReprocess);
        // 112 is handed to onInstallFinished as the snackbar event id.
        return 112;
    }

    public final void onInstallFinished(long accountId, boolean showSnackBar, Integer snackbarResource) {
        showInstallSnackBar(accountId, showSnackBar, snackbarResource);
    }

    /**
     * Install a single certificate to apply to one or more accounts.  This runs in the background.
     * @param context the calling context
     * @param accountId the account being updated
     * @param installedCertAlias the alias of the cert to apply
     */
    public void installCertificate(@n0_2 final Context context, final long accountId, @n0_2 CertificateAlias
            installedCertAlias) {
        // The defaults show the snackbar and do not skip reprocessing the account's messages.
        installCertificateWithOptions(context, accountId, installedCertAlias, true, false);
    }

    /** This is the more full featured version of install certificate with many options for controlling the behavior
     *
     * @param context the calling context
     * @param accountId the account being updated
     * @param installedCertAlias the alias of the cert to apply
     * @param showSnackBar option to disable the "certificate installed" lower events
     * @param skipSmimeReprocessAll option to skip reprocessing the account's messages
     */
    public void installCertificateWithOptions(@n0_2 final Context context,
                                              final long accountId,
                                              @n0_2 final CertificateAlias installedCertAlias,
                                              final boolean showSnackBar,
                                              final boolean skipSmimeReprocessAll) {

        runInBackground(() ->  installCertificateForAccount(context, accountId, installedCertAlias, skipSmimeReprocessAll), accountId, showSnackBar);
    }

    @k1_2
    public void runInBackground(Callable<Integer> runCallable, final long accountId, final boolean showSnackBar) {
        // The success callback receives the task's return value, which may be null.
        TaskScheduler.getInstance().submit("ManualCertInstaller", runCallable).addSuccessCallback(eventId -> onInstallFinished(accountId, showSnackBar, eventId));
    }

    /**
     * Posts an event to notify about the installed/applied certificate
     */
    @k1_2
    public void showInstallSnackBar(long accountId, boolean showSnackBar, Integer eventId) {

        /* show an event if we are doing a background install */
        if (eventId != null && showSnackBar) {
            AppComponent.get().eventBus()
                    .post(new SnackbarEvent(eventId, accountId));
        }
    }

    /**
     * Encryption side. Like applyPrimaryAlias, it also turns signing on.
     */
    public final void applySecondaryAlias(@n0_2 CertificateAlias certificateAlias, @n0_2 Account account, @n0_2 SmimePreferenceStorage smimePreferenceStorage) {
        account.setSmimeEncryptAlias(certificateAlias);
        account.setSmimeAlwaysEncrypt(true);
        account.setSmimeSigningEnabled(true);
        smimePreferenceStorage.setEncryptionCertificateAlias(account.id, certificateAlias);
    }

    public final void applyPrimaryAlias(@n0_2 CertificateAlias certificateAlias, @n0_2 Account account, @n0_2 SmimePreferenceStorage smimePreferenceStorage) {
        account.setSmimeSigningAlias(certificateAlias);
        account.setSmimeEncryptionEnabled(true);
        smimePreferenceStorage.setSigningCertificateAlias(account.id, certificateAlias);
        account.setSmimeSigningEnabled(true);
    }

    @k1_2
    public void reprocessCertificates(@n0_2 Context context, @n0_2 Account account, @n0_2 CertificateManager certificateManager) {
        updateAccountCertificates(context, account, certificateManager, false);
    }

    @k1_2
    public void updateAccountCertificates(@n0_2 Context context, @n0_2 Account account, @n0_2 CertificateManager certificateManager, boolean skipReprocess) {

        SmimePreferenceStorage smimePreferenceStorage = AppComponent.get().smimePreferenceStorage();
        // With no installedAlias, or no record for it, the candidate is null. isNewerAndValid then
        // returns false, and valid stored aliases stay as they are.
        CertificateRecord candidateCertificateRecord = installedAlias != null ? certificateManager.getUserCert(account.id, installedAlias) : null;

        /* query account by alias only for signing and encryption */
        CertificateAlias signAlias =  smimePreferenceStorage.getSigningAlias(account.id);
        if (CertificateAlias.isValid(signAlias)) {
            /* check signing alias */
            final CertificateRecord currentSigningCert = certificateManager.getUserCert(account.id, signAlias);
            // A true result guarantees the candidate and its certificate are non-null. That is
            // what makes the canSign call below safe to reach.
            if (isNewerAndValid(candidateCertificateRecord, currentSigningCert)) {
                if (candidateCertificateRecord.canSign()) {
                    applyPrimaryAlias(installedAlias, account, smimePreferenceStorage);
                }
            }
        } else {
            // With no valid stored signing alias, the first record returned is used, whether or
            // not it is the installed alias.
            List<CertificateRecord> records = certificateManager.queryValidUserSigningCerts(account.id, account.getEmailAddress());
            if (records.size() > 0) {
                applyPrimaryAlias(records.get(0).getAlias(), account, smimePreferenceStorage);
            }
        }

        CertificateAlias encryptAlias =  smimePreferenceStorage.getEncryptionAlias(account.id);

        if (CertificateAlias.isValid(encryptAlias)) {
            /* check encryption cert */
            final CertificateRecord currentEncryptCert = certificateManager.getUserCert(account.id, encryptAlias);
            // Judged independently of the signing branch. The same candidate may replace one
            // alias, both, or neither.
            if (isNewerAndValid(candidateCertificateRecord, currentEncryptCert)) {
                if (candidateCertificateRecord.canEncrypt()) {
                    applySecondaryAlias(installedAlias, account, smimePreferenceStorage);
                }
             }
        } else {
            // Fallback for encryption: takes the first valid encryption record returned for the
            // account's address.
            List<CertificateRecord> records = certificateManager.queryValidUserEncryptionCerts(account.id, account.getEmailAddress());
            if (records.size() > 0) {
                applySecondaryAlias(records.get(0).getAlias(), account, smimePreferenceStorage);
            }
        }

        /* persist any account changes */
        account.updateSmimeSettings(context);

        // Started only after saveSmimeFlags has run.
        if (!skipReprocess) {
            EmailBodyFetchService.startReprocess(context, account.id);
        }

    }


}
