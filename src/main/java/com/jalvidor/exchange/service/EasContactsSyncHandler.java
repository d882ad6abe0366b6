package com.jalvidor.exchange.service;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.contacts.contract.ContactsUris;
import com.jalvidor.emailcommon.provider.Mailbox;
import app.di4.AppComponent;
import exchange.sync.ComplianceProcessor;

/**
 * Subclass of {@link ComplianceProcessor} that's specific for syncing contacts. There really isn't any special handling here because most
 * of the work necessary to sync contacts is handled by {@link com.jalvidor.exchange.eas.EasContactSync} anyway.
 */
public abstract class EasContactsSyncHandler extends ComplianceProcessor {

    protected final Account accountManagerAccount;

    private static final String logTag = LogTag.getLogTag() + "/ExchangeContactsSync";

    public EasContactsSyncHandler(Context context,
                                  ContentResolver resolver,
                                  Account accountManagerAccount,
                                  com.jalvidor.emailcommon.provider.Account account,
                                  Mailbox contactsMailbox,
                                  int syncState) {
        super(context, resolver, account, contactsMailbox, syncState);
        this.accountManagerAccount = accountManagerAccount;
    }

    @Override
    public int getStatsTag() {
        return 262144;
    }

    @Override
    public boolean needsResync() {
        // Contacts always report no further windows.
        return false;
    }

    @Override
    public boolean hasFlag(int flag) {
        return false;
    }

    /**
     * A contact sync can only occur if the account is exempt from the contacts permission or the permission is granted.
     */
    @Override
    public boolean canSync() {
        // The permission checker is consulted only when the account is not exempt, because the
        // check short-circuits.
        return this.account.isExemptFromContactsPermission() ||
                AppComponent.getComponentProvider().getPermissionUtils().hasContactsPermissions(context);
    }

    // The base's newSyncCommand (the contacts Sync operation) is left to the subclass,
    // exchange.sync.ContactSync (ContactsSyncOperation + adapter.ContactsSyncParser).

    /**
     * Scopes the URI to this account name and the exchange account type, and marks the caller as a
     * sync adapter, so the delete applies only to that account's raw contacts.
     */
    private static Uri appendAccountParams(Uri uri, String accountName) {
        return uri.buildUpon()
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.jalvidor.exchange")
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
    }

    public static void wipeAccount(Context context,  com.jalvidor.emailcommon.provider.Account account) {

        // Uses the same gate as canSync. Without exemption or permission, nothing is deleted and
        // only a debug line is logged.
        if (account.isExemptFromContactsPermission() ||
                AppComponent.getComponentProvider().getPermissionUtils().hasContactsPermissions(context)) {

            try {

                context.getContentResolver().delete(
                        appendAccountParams(ContactsUris.getRawContactsUri(account), account.getExchangeAccountManagerAccount(context).name), null, null);
            } catch (IllegalArgumentException e) {

            }
        } else {

            LogUtils.d(logTag, "Unable to wipe account from provider. Missing contacts permission");
        }

    }
}
