package smime;

import androidx.fragment.app.FragmentManager;

/**
 * Notified after a certificate is added to or removed from an account. Both calls pass the account
 * id and the fragment manager of the calling screen.
 */
public interface CertificateDialogCallback {
    /**
     * Callback invoked when a certificate has been installed for an account.
     * @param fragmentManager the activity's fragment manager
     * @param accountId the ID of the account for which the certificate was installed
     */
    void onInstallCertificate(FragmentManager fragmentManager, long accountId);

    /**
     * Callback invoked when the user has removed a certificate for an account.
     * @param fragmentManager the activity's fragment manager
     * @param accountId the ID of the account from which the certificate was removed
     */
    void onRemoveCertificate(FragmentManager fragmentManager, long accountId);
}
