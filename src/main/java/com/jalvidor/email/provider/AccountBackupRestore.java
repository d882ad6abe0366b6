package com.jalvidor.email.provider;

import android.content.Context;

import com.jalvidor.unified.MailIntentService;

/**
 * The backup of the accounts: after an account is saved or updated, the app's backup pass is
 * asked for, as the app's other backed-up data asks for it (the backup service's data-changed
 * notice for this package).
 */
public final class AccountBackupRestore {

    private AccountBackupRestore() {
    }

    /** Asks for a backup pass of the app's data now that an account has changed. */
    public static void backup(Context context) {
        MailIntentService.notifyDataChanged(context);
    }
}
