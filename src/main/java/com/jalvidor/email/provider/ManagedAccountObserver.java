package com.jalvidor.email.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;

/**
 * When an account change is observed, the changed account (or, without an id, the first managed
 * account) is retrieved from the provider and passed to {@link #onManagedAccountChanged(Account)}.
 *
 * The {@link #onManagedAccountChanged(Account)} is called on a worker thread.
 */
public abstract class ManagedAccountObserver extends ContentObserver {

    /**
     * Prefix of the URIs whose changes this observer reacts to.
     */
    public static final Uri ACCOUNT_URI = Account.NOTIFIER_URI;

    /**
    *
    * Any account with this bit in the flags set is managed
    */
    private static final String SELECTION_MANAGED_ACCOUNTS = "(flags & 2097152) != 0";

    /**
     * Kept only so subclasses can reach it through getHandler().
     */
    private final Handler handler;

    private static final String TAG = LogTag.getLogTag() + "/EmailAccount";

    protected abstract Context getContext();

    /**
     * Create a new ManagedAccountObserver that will use the passed in {@link Handler} instance
     * to observe account changes
     *
     * @param handler a valid {@link Handler} instance
     */
    public ManagedAccountObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    /**
     * A null URI counts as an account change. Other URIs qualify only when they start with
     * ACCOUNT_URI.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // This observer gets notified for a bunch of reasons, we only
        // want to notify listeners if something in the Account table
        // has changed
        if (uri == null || uri.toString().startsWith(ACCOUNT_URI.toString())) {
            final long accountId;
            // See if we can parse an id out of this uri for which account
            // changed
            long id = -1;
            // parseId throws NumberFormatException when the last segment is not a number. The id
            // then stays -1, which selects the first managed account.
            if (uri != null) {
                try {
                    id = ContentUris.parseId(uri);
                } catch (NumberFormatException ex) {}
            }
            accountId = id;

            // The query runs on a new thread for every notification. Threads from rapid changes
            // are not ordered, so callbacks can arrive in any order.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final Account updatedAccount = getManagedAccount(getContext(), accountId);

                    onManagedAccountChanged(updatedAccount);
                }
            }).start();


        }
    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * Callback that fires when an account changes
     * @param account the account that was loaded, or {@code null} if none was found
     */
    protected abstract void onManagedAccountChanged(@Nullable Account account);

    /**
     *
     * @param context the context used to query the provider
     * @param accountId an optional accountId if you just want a single account
     * @return the account with the given id, or the first managed account; {@code null} if none
     */
    @Nullable
    public static Account getManagedAccount(@NonNull final Context context,
                                      final long accountId) {
        final Cursor cursor;

        // A specific id is loaded without checking the managed flag, so the returned account need
        // not be managed.
        if (accountId != -1) {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(Account.CONTENT_URI, accountId),
                    Account.CONTENT_PROJECTION, null, null, null);
        } else {
            // Selects accounts with flag bit 2097152 (0x200000). No sort order is given, so which
            // managed account comes first is left to the provider.
            cursor = context.getContentResolver().query(Account.CONTENT_URI,
                    Account.CONTENT_PROJECTION, SELECTION_MANAGED_ACCOUNTS, null, null);
        }

        if (cursor == null) {
            LogUtils.d(TAG, "Cursor is null when querying for managed accounts");
        } else {
            try {
                // Only the first row is used. Any further matches are ignored.
                if (cursor.moveToFirst()) {
                    Account account = new Account();
                    account.restoreFromCursor(cursor);
                    return account;
                } else {
                    LogUtils.d(TAG, "No managed accounts found");
                }
            } finally {
                // Closed even when restore throws, so the cursor never leaks.
                cursor.close();
            }
        }

        return null;
    }

}
