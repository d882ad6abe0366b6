/*
 * Callback for a certificate install dialog's two buttons, given the account's ID.
 */
package com.jalvidor.email.smime;

import android.support.v4.app.DialogFragment;

interface CertificateInstallDialogListener {
    void onDialogPositive(DialogFragment dialog, long accountId);

    void onDialogNegative(DialogFragment dialog, long accountId);
}
