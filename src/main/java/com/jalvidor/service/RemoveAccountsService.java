package com.jalvidor.service;

import android.content.Intent;
import android.database.Cursor;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.LockSafeAbstractBindableIntentService;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.sdk.AccountSetupException;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;

import accounts.AccountException;

import com.jalvidor.settings.fragments.AccountSettingsFragment;

import app.di4.AppComponent;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import app.logging11.Redactor;
import logging.LogUtils;

import broadcast.LocalBroadcaster;

/**
 * Service that removes the managed or the personal accounts.
 */
public class RemoveAccountsService extends LockSafeAbstractBindableIntentService {

    public static final String LOG_TAG = LogTags.prefixTag("ManagedConfig");

    /**
     * Intent extra key to signal if the account deletion is a success.
     */
    public static final String EXTRA_DELETION_STATUS = "account_deletion_status_key";

    /**
     * Broadcast action sent once the managed accounts have been removed.
     */
    public static final String ACTION_MANAGED_ACCOUNT_DELETED = "managed_account_deleted_broadcast";

    /**
     * Action to delete managed account.
     */
    public static final String ACTION_REMOVE_MANAGED_ACCOUNTS = "remove_managed_accounts";

    /**
     * Action to delete personal accounts.
     */
    public static final String ACTION_REMOVE_PERSONAL_ACCOUNTS = "remove_personal_accounts";

    /**
     * Standard constructor.
     */
    public RemoveAccountsService() {
        super(RemoveAccountsService.class.getName());
    }

    /**
     * Handles removal of the accounts based on the passed intent.
     *
     * @param intent It can be {@link #ACTION_REMOVE_PERSONAL_ACCOUNTS}
     *               which removes all the accounts without the managed account flag, or
     *               {@link #ACTION_REMOVE_MANAGED_ACCOUNTS}
     *               which removes only the accounts that have the managed account flag
     *               set in their respective flags.
     *               For any other action the service does nothing.
     */
    @Override
    public void onHandleIntent(@NonNull final Intent intent) {
        // Any other action is ignored. A personal-account failure is only logged and sends no
        // broadcast.
        if (ACTION_REMOVE_PERSONAL_ACCOUNTS.equals(intent.getAction())) {
            try {
                deletePersonalAccounts();
            } catch (AccountException e) {
                LogUtils.e(LOG_TAG, e.getMessage());
            }
        } else if (ACTION_REMOVE_MANAGED_ACCOUNTS.equals(intent.getAction())) {
            try {
                // A missing reason defaults to UNKNOWN and is passed on in the broadcast under the
                // same key.
                ClearReasonCode clearReasonCode = intent.getSerializableExtra("Clear_Reason_Code") == null ? ClearReasonCode.UNKNOWN : (ClearReasonCode) intent.getSerializableExtra("Clear_Reason_Code");
                deleteManagedAccounts();
                // Account settings are disabled only when deletion did not throw.
                AppComponent.getInstance().getAccountSettings().setEnabled(false);
                LogUtils.d(LOG_TAG, "Removing managed account and sending broadcast");
                sendAccountDeletedBroadcast(true, clearReasonCode);
            } catch (AccountException e) {
                LogUtils.e(LOG_TAG, e.getMessage());
                // The failure broadcast always carries UNKNOWN, not the incoming reason.
                sendAccountDeletedBroadcast(false, ClearReasonCode.UNKNOWN);
            }
        }
    }

    /**
     * Sends the broadcasts that the management account has been removed.
     *
     * @param accountRemovalSuccessStatus the status of whether the account deletion was a success or not.
     * @param clearReasonCode             the reason for which the account has been removed from the application
     */
    public final void sendAccountDeletedBroadcast(final boolean accountRemovalSuccessStatus, @NonNull final ClearReasonCode clearReasonCode) {
        final Intent intent = new Intent(ACTION_MANAGED_ACCOUNT_DELETED);
        intent.putExtra(EXTRA_DELETION_STATUS, accountRemovalSuccessStatus);
        // Same extra key that onHandleIntent reads from the incoming intent.
        intent.putExtra("Clear_Reason_Code", clearReasonCode);
        LocalBroadcaster.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Fetching Account from account Id
     *
     * @param account the id of the account
     */
    @Nullable
    public final Account getAccount(long account) {
        // Returns null when the cursor is null or empty; the cursor is closed on every path that
        // opens one.
        Cursor c = getContentResolver().query(
                EmailProvider.getAccountUri(account),
                UIProvider.ACCOUNTS_PROJECTION,
                null,
                null,
                null
        );
        if (c == null) return null;
        try {
            if (c.moveToFirst()) {
                return new Account(c);
            }
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * This method deletes the accounts
     *
     * @param connectOnStrings The "where" clause for getting the accountIds
     * @throws AccountException if no account is found, or if the Ui Account
     *                          can't be found or deleted.
     */
    @Keep
    public void deleteAccounts(@NonNull final String connectOnStrings) throws AccountException {
        final Cursor c = getContentResolver()
                .query(com.jalvidor.emailcommon.provider.Account.CONTENT_URI,
                        EmailContent.ID_PROJECTION,
                        connectOnStrings,
                        null,
                        null);
        // An empty match is an error, so removing managed accounts when none exist sends a failure
        // broadcast.
        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            throw new AccountException("No account found to delete");
        }
        try {
            // Stops at the first account that cannot be found or deleted; accounts already removed
            // stay removed and later ones are left in place.
            while (c.moveToNext()) {
                long accountId = c.getLong(0);
                Account ui = getAccount(accountId);
                if (ui == null)
                    throw new AccountSetupException("Unable to find UI account object while removing accounts");
                // The email address is redacted before logging.
                LogUtils.i(LOG_TAG, "Removing account: %s", Redactor.redactString(ui.getEmailAddress()));
                boolean isValidAccount = AccountSettingsFragment.deleteUiAccount(this, ui, false);
                if (!isValidAccount) {
                    throw new AccountSetupException("Unable to delete existing account");
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Delete all the managed accounts from the app,
     * then notify that the accounts have changed.
     */
    @Keep
    public void deleteManagedAccounts() throws AccountException {
        // Managed accounts have flag bit 2097152 set (0x200000); the personal clause below is its
        // complement, so together they cover every account.
        deleteAccounts("(flags & 2097152) != 0");
        // Runs only if deleteAccounts did not throw.
        notifyAccountsChanged();
    }

    /**
     * This method deletes all the personal accounts i.e. the accounts without the managed account flag.
     *
     * @throws AccountException if the accounts can't be deleted
     */
    public final void deletePersonalAccounts() throws AccountException {
        // Unlike deleteManagedAccounts, this does not call notifyAccountsChanged.
        deleteAccounts("(flags & 2097152) = 0");
    }

    /**
     * Notify any account caches and listeners that the backing data has changed.
     */
    @Keep
    public void notifyAccountsChanged() {
        // The account provider tells its cursors' observers (MailAppProvider.notifyAccountsChanged).
        com.jalvidor.unified.providers.MailAppProvider.notifyAccountsChanged();
    }
}
