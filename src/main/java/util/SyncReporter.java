package util;

import android.accounts.Account;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import app.logging11.Logger2;

/**
 * Reports, in the log, when a sync of an account starts and how it finished
 * (EmailSyncAdapterService's sync requests).
 */
public final class SyncReporter {

    private static final String TAG = "SyncReporter";

    private SyncReporter() {
    }

    /** A sync of the account for the authority starts, with the request's extras. */
    public static void onSyncStarted(Context context, Account account, String authority, Bundle extras) {
        Logger2.info(TAG, "Sync started: account type %s, authority %s, extras %s",
                account != null ? account.type : null, authority, extras != null ? extras.keySet() : null);
    }

    /** A sync of the account finished with the result. */
    public static void onSyncFinished(Account account, Bundle extras, SyncResult result) {
        Logger2.info(TAG, "Sync finished: account type %s, extras %s, result %s",
                account != null ? account.type : null, extras != null ? extras.keySet() : null,
                result != null ? result.toDebugString() : null);
    }
}
