package smime;

import androidx.fragment.app.DialogFragment;

/**
 * Told by a certificate warning dialog which of its buttons the user pressed. Both calls pass the
 * dialog and its tag (which warning it showed), as CertificateInstallActivity's CertErrorDialog
 * calls them.
 */
public interface CertificateDialogCallback {
    /**
     * Callback invoked when the user cancels the warning dialog.
     * @param dialog the warning dialog
     * @param tag which warning the dialog showed
     */
    void onInstallCertificate(DialogFragment dialog, long tag);

    /**
     * Callback invoked when the user proceeds past the warning dialog.
     * @param dialog the warning dialog
     * @param tag which warning the dialog showed
     */
    void onRemoveCertificate(DialogFragment dialog, long tag);
}
