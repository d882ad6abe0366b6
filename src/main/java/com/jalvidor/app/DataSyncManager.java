package com.jalvidor.app;

import android.content.ContentResolver;
import android.os.Bundle;

/**
 * The mail data sync that the application starts with its services (initAppServices) and refreshes
 * once it is unlocked (runDeferredStartup): a sync request to the email provider for all accounts.
 * It rests on the email provider sync request that PingTask and EmailUtils make per account; with
 * no account named, the sync framework runs it for every account whose sync of that provider is on.
 */
public class DataSyncManager {

    private static final String EMAIL_AUTHORITY = "com.jalvidor.email.provider";

    /** Asks for the mail sync of all accounts as the application's services start. */
    public void start() {
        requestSync();
    }

    /** Asks again for the mail sync of all accounts, once the deferred start-up runs. */
    public void refresh() {
        requestSync();
    }

    /**
     * The single account left once others are removed (BoxerAccountManager, single-account mode): its
     * sync was switched on again, so its mail sync is asked for now.
     */
    public void onSingleAccountRemaining() {
        requestSync();
    }

    /**
     * The last account is removed (BoxerAccountManager): the mail sync requests still pending have no
     * account left to run for, so they are cancelled.
     */
    public void onLastAccountRemoved() {
        ContentResolver.cancelSync(null, EMAIL_AUTHORITY);
    }

    private void requestSync() {
        // No manual flag: the accounts' own sync settings apply.
        ContentResolver.requestSync(null, EMAIL_AUTHORITY, new Bundle());
    }
}
