/*
 * Watches account content changes and reloads managed accounts for subclasses. onChange ignores
 * URIs outside ACCOUNT_URI, takes an account id from the URI's last segment when there is one, and
 * queues loadAccount through Tasks.submitLowPriority. loadAccount queries the accounts and hands
 * the result to onAccountLoaded or onAccountsLoaded, both of which do nothing unless overridden.
 * Subclasses supply the Context for these queries through getContext2. The static query helpers
 * can also be called on their own, off the UI thread.
 */
package app.conversation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;

import java.util.ArrayList;
import java.util.List;

import app.di4.AppComponent;
import app.di4.ApplicationComponent;

import annotation2.NonNull;
import annotation2.Nullable;

import app.logging11.Logger2;

import concurrency.Tasks;

public abstract class ManagedAccountObserver extends ContentObserver {
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailAccount";

    /** A selection string that restricts an account query to only managed accounts. */
    public static final String MANAGED_ACCOUNT_SELECTION
            = "(flags & 2097152) != 0";
    public static final Uri ACCOUNT_URI = Account.MANAGED_ACCOUNT_URI;

    /**
     * The same Handler that is passed to ContentObserver, kept so that cancelPending can clear its
     * queue.
     */
    public final Handler handler;

    public ManagedAccountObserver(final Handler h) {
        super(h);
        handler = h;
    }

    public abstract Context getContext2();

    /**
     * Returns the managed account for the specified account synchronously. If no
     * managed account exists, {@code null} is returned.
     * <p>
     * <em>NOTE: this makes a database call and should NOT be called
     * from the UI thread.</em>
     *
     * @param context A context used to access the content resolver.
     * @param accountId If not -1, the account with the given id is fetched; otherwise the first
     *                  managed account is fetched.
     * @return The account, or {@code null} if none was found.
     */
    @Deprecated
    @Nullable
    public static Account getManagedAccount(@NonNull final Context context,
            final long accountId) {
        final ContentResolver cr = context.getContentResolver();

        final Cursor data;
        // An id lookup queries that one row by its URI without MANAGED_ACCOUNT_SELECTION, so an
        // account with that id is returned even if it is not managed.
        if (accountId != -1) {
            final Uri accountUri = ContentUris.withAppendedId(Account.CONTENT_URI, accountId);
            data = cr.query(accountUri, Account.CONTENT_PROJECTION, null, null, null);
        } else {
            data = cr.query(Account.CONTENT_URI, Account.CONTENT_PROJECTION, MANAGED_ACCOUNT_SELECTION,
                    null, null);
        }
        if (data == null) {
            Logger2.debug(LOG_TAG, "Cursor is null when querying for managed accounts");

            return null;
        }
        try {
            if (!data.moveToFirst()) {
                Logger2.debug(LOG_TAG, "No managed accounts found");

                return null;
            }

            final Account account = new Account();
            // Only the first row is read. With id -1 and several managed accounts, the others are
            // ignored, and with no sort order the row that comes first is whatever the provider
            // returns.
            account.restoreFromCursor(data);
            return account;
        } finally {
            data.close();
        }
    }

    @NonNull
    public static List<Account> getManagedAccounts(@NonNull Context context) {
        // Always returns a list, which is empty when the query gives a null cursor or no rows.
        final List<Account> accounts = new ArrayList<>();
        final ContentResolver cr = context.getContentResolver();
        final String selection = MANAGED_ACCOUNT_SELECTION;
        // try-with-resources closes the cursor on every return path. A null resource is allowed
        // and is simply not closed.
        try(final Cursor data = cr.query(Account.CONTENT_URI, Account.CONTENT_PROJECTION, selection,
                null, null)) {
            if (data == null) {
                Logger2.debug(LOG_TAG, "Cursor is null when querying for managed accounts");
                return accounts;
            }

            if (!data.moveToFirst()) {
                Logger2.debug(LOG_TAG, "No managed accounts found");
                return accounts;
            }

            do {
                final Account account = new Account();
                account.restoreFromCursor(data);
                accounts.add(account);
            } while (data.moveToNext());
        }

        return accounts;
    }

    public final Handler getHandler() {
        return handler;
    }

    public void cancelPending() {
        // A null token removes every pending callback and message on this handler, including any
        // posted by other code that shares it.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        // Ignore changes to URIs other than the account URI.
        if (uri != null
                && !uri.toString().startsWith(ACCOUNT_URI.toString())) {
            return;
        }

        long parseId = -1;
        try {
            // A URI ending in /42 gives 42. A last segment that is not a number throws
            // NumberFormatException, which leaves the id at -1 so that the managed-account query
            // path is used.
            parseId = uri != null ? ContentUris.parseId(uri) : -1;
        } catch (final NumberFormatException ignore) {
        }

        // Copied into a final local so that the lambda can capture it.
        final long accountId = parseId;

        Tasks.submitLowPriority(() -> loadAccount(accountId));
        return;
    }

    public final void loadAccount(long accountId) {
        final ApplicationComponent appComponent = AppComponent.getInstance();
        // The feature flag decides which hook fires. With the flag off, onAccountLoaded always
        // receives the single result of getManagedAccount, looked up by id or as the first managed
        // account. With the flag on, a known id goes through Account.findById, and -1 loads the
        // full list for onAccountsLoaded.
        final boolean isHighestPolicySupported = appComponent.getFeatureFlags()
                .isEnabled("multiple_managed_account_support");

        if (!isHighestPolicySupported){
            onAccountLoaded(getManagedAccount(getContext2(), accountId));
        } else {
            if (accountId != -1) {
                onAccountLoaded(Account.findById(getContext2(), accountId));
            } else {
                onAccountsLoaded(getManagedAccounts(getContext2()));
            }
        }

    }

    /**
     * account is null when no matching account was found.
     */
    public void onAccountLoaded(@Nullable Account account) {}

    public void onAccountsLoaded(@NonNull List<Account> accounts) {}
}
