/*
 * Warns the user that this account needs manual sync, with a single OK button. Constructing the
 * dialog already records in Preferences that it was shown for the account, even if show() is never
 * called.
 */
package com.jalvidor.email;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalvidor.email.prefs.Preferences;
import com.jalvidor.emailcommon.provider.Account;

public class RequireManualSyncDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public RequireManualSyncDialog(Context context, Account account) {
        super(context);
        setMessage(context.getResources().getString(R.string.require_manual_sync_message));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        // The flag is saved at construction time, so callers can check it to avoid building the
        // dialog twice for the same account.
        Preferences.getInstance(context).setManualSyncDialogShown(account, true);
    }

    /**
     * OK needs no action beyond AlertDialog's own dismissal of the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
