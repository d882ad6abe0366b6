package com.jalvidor.unified.providers;

import uiprovider.ProjectionUtils;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.provider.DatabaseOnMainThreadException;

import concurrency.Tasks;

import util.CalendarOwner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import cursors.ExtrasMatrixCursor;

import org.json.JSONException;
import org.json.JSONObject;

import app.di4.AppComponent;

import annotation2.AttendeeTORTERO;
import annotation2.VisibleForTesting;
import annotation2.Keep;
import annotation2.Annotated;
import annotation2.NonNull;
import annotation2.Nullable;

import app.ui2.SharedPreferencesKt;

import app.logging11.Logger2;
import app.logging11.Redactor;

import accountcache.AccountCacheListener;

/**
 * Base content provider that caches the mail accounts.
 * Concrete subclasses supply the authority and the settings intent.
 */
public abstract class MailAppProvider extends ContentProvider implements AccountCacheListener {

    public static final String LOG_TAG = LogTag.getLogTag() + "/MailAppProvider";
    public static final String TAG = "MailAppProvider";
    public static final String LAST_SEND_FROM_ACCOUNT_KEY = "lastSendFromAccount";
    @Keep
    public static final String LAST_VIEWED_ACCOUNT_KEY = "lastViewedAccount";
    public SharedPreferences preferences;
    @Keep
    public static MailAppProvider sInstance;
    public static String sAuthority;
    @NonNull
    public final Map<Uri, AccountCacheEntry> accountCache =
            Collections.synchronizedMap(new LinkedHashMap<>());
    @Nullable
    public ContentResolver contentResolver;
    /**
     * Counted down in processAccountCursor's finally block, so the first load attempt releases all
     * waiters even if the cursor was null or processing threw. The count never goes back up, so
     * every later await() returns at once.
     */
    public CountDownLatch accountsLoadedLatch = new CountDownLatch(1);
    @Keep
    public volatile boolean cacheRefreshPending = true;
    /**
     * In this class it is only used for log output.
     */
    public volatile int waitingThreads = 0;

    /**
     * An entry in the account cache.
     */
    @Keep
    public static class AccountCacheEntry {

        public static final String ACCOUNT_JSON_KEY = "acct";
        public static final String QUERY_URI_KEY = "queryUri";

        public final Account account;

        public final Uri queryUri;

        public AccountCacheEntry(@NonNull final Account account, @NonNull final Uri accountQueryUri) {
            this.account = account;
            this.queryUri = accountQueryUri;
        }

        /**
         * De-Serialize from JSONObject
         * @param o JSONObject
         * @throws JSONException
         */
        public AccountCacheEntry(@NonNull final JSONObject o) throws JSONException {
            this.account = Account.deserialize(
                    o.getString(ACCOUNT_JSON_KEY));

            // Entries without an account are rejected here, so a deserialized entry always carries
            // one.
            if (account == null) {
                throw new IllegalArgumentException("AccountCacheEntry de-serializing failed. " +
                        "Account object could not be created from the JSONObject: " + o);
            }

            // Compared by reference against the shared EMPTY instance.
            if (account.settings == Settings.EMPTY) {
                throw new IllegalArgumentException("AccountCacheEntry de-serializing failed. " +
                        "Settings could not be created from the JSONObject: " + o);
            }

            // The query URI is optional. An entry with a null queryUri never matches in
            // processAccountCursor, so a cursor reload never prunes it.
            final String queryUriString = o.optString(QUERY_URI_KEY, null);
            this.queryUri = queryUriString != null ?  Uri.parse(queryUriString) : null;
        }

        /**
         * Serializes to JSONObject
         * @return JSONOBject
         */
        @NonNull
        public JSONObject toJson() {
            try {
                // A null queryUri leaves the key out, and the JSON constructor reads that back as
                // null.
                return new JSONObject()
                        .put(ACCOUNT_JSON_KEY, account.serialize())
                        .putOpt(QUERY_URI_KEY, queryUri);
            } catch (JSONException e) {
                // Rewrapped unchecked so callers need no try block.
                throw new IllegalArgumentException(e);
            }
        }
    }

    @Nullable
    public static MailAppProvider getInstance() {
        return sInstance;
    }

    @Nullable
    public static Intent getSettingsIntent(@NonNull final Context context) {
        if (getInstance() != null) {
            return getInstance().createSettingsIntent(context);
        }
        return null;
    }

    public abstract Intent createSettingsIntent(Context context);

    /**
     * Static state is overwritten by whichever instance was created last.
     */
    private void initInstance() {
        sAuthority = getAuthority();
        sInstance = this;

        // Stays null without a context. Change notifications and the query notification URI are
        // then skipped.
        contentResolver = getContext() != null ? getContext().getContentResolver() : null;
    }

    @Override
    public boolean onCreate() {
        initInstance();
        // inject dependencies
        AppComponent.get().getMailComponent().inject(this);
        return true;
    }

    public abstract String getAuthority();

    /**
     * Notifies mail providers about state change
     */
    public static void notifyAccountsChanged() {
        final MailAppProvider mailAppProvider = MailAppProvider.sInstance;
        if (mailAppProvider != null) {
            if (mailAppProvider.contentResolver != null) {
                // The URI is the same base URI that query() registers on its cursors, so those
                // cursors see this change.
                mailAppProvider.contentResolver.notifyChange(getBaseUri(), null, 0);
            }
        }
    }

    /**
     * Retrieve and return the cached {@link Account} object for the given URI.
     * This method will return null if there is no provider instance or no matching account.
     *
     * @param accountUri the account Uri
     * @return the account object corresponding to the Uri, or null if none
     */
    @Nullable
    public static Account getAccountForUri(@Nullable final Uri accountUri) {
        // Only logged. The caller still gets null rather than an exception.
        if (getInstance() == null) {
            Logger2.logWtf(LOG_TAG, "In MailAppProvider, getInstance is null");
        }
        return getInstance() != null ? getInstance().getAccountByUri(accountUri) : null;
    }

    /**
     * Sets the Uri of the last account viewed by the user, but does not notify.
     *
     * @param accountUriStr the string representation of the Uri of the last account viewed
     */
    public void setLastViewedAccount(@Nullable final String accountUriStr) {
        final SharedPreferences preferences = getPreferences(getContext());
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(LAST_VIEWED_ACCOUNT_KEY, accountUriStr);
            editor.apply();
        }
    }

    /**
     * Sets the Uri of the last account used to send, but does not notify.
     *
     * @param accountUriStr the string representation of the Uri of the last account used to send
     */
    public void setLastSendFromAccount(@Nullable final String accountUriStr) {
        final SharedPreferences preferences = getPreferences(getContext());
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(LAST_SEND_FROM_ACCOUNT_KEY, accountUriStr);
            editor.apply();
        }
    }

    @Nullable
    public String getLastSendFromAccount() {
        final SharedPreferences preferences = getPreferences(getContext());
        if (preferences != null) {
            return preferences.getString(LAST_SEND_FROM_ACCOUNT_KEY, null);
        }

        return null;
    }

    @Nullable
    public String getLastViewedAccount() {
        final SharedPreferences preferences = getPreferences(getContext());
        if (preferences != null) {
            return preferences.getString(LAST_VIEWED_ACCOUNT_KEY, null);
        }

        return null;
    }

    /**
     * The account the user is on: the last viewed one (setLastViewedAccount), or null if none is
     * recorded or it is gone.
     */
    @Nullable
    public Account getCurrentAccount() {
        final String accountUri = getLastViewedAccount();
        return accountUri != null ? getAccountForUri(Uri.parse(accountUri)) : null;
    }

    /**
     * An account waiting to be used by the next screen (one being added while compose opens). The
     * provider keeps no such account (only the last send-from and last viewed ones): none.
     */
    @Nullable
    public Account getPendingAccount() {
        return null;
    }

    /**
     * Fetch an account with the given email address.
     * This method will return null if there is no provider instance or no matching account.
     *
     * @param emailAddress The email address of the account to find
     * @return the account object corresponding to the email address, or null if none
     */
    @Nullable
    public static Account getAccountByEmail(@Nullable final String emailAddress) {
        MailAppProvider provider = getInstance();
        Account entry = null;
        boolean foundAccount = false;
        // For a null or empty address, or with no provider instance, this returns null without
        // waiting for the cache.
        if (!android.text.TextUtils.isEmpty(emailAddress) && provider != null) {
            for (AccountCacheEntry ace : provider.getAccountEntries()) {
                if (ace.account != null) {
                    // Case-insensitive match against the platform account's name, not the
                    // account's email address field.
                    if (emailAddress.equalsIgnoreCase(ace.account.getAccountManagerAccount().name)) {
                        entry = ace.account;
                        foundAccount = true;
                        break;
                    }
                }
            }
        }

        // We either don't have the account email or found no matching account.
        // Return null.
        if (!foundAccount) {
            return null;
        }

        return entry;
    }

    /**
     * Fetch the first managed account from the list of accounts.
     */
    @Deprecated
    @Nullable
    public Account getDefaultAccount() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null && ace.account.isManaged()) {
                return ace.account;
            }
        }
        return null;
    }

    public static Uri getBaseUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + sAuthority + "/");
    }

    @Override
    @VisibleForTesting
    public void shutdown() {
        // Only the static instance is cleared; the cache, latch and flags keep their state.
        sInstance = null;
    }

    @Keep
    @Nullable
    public SharedPreferences getPreferences(@Nullable final Context context) {
        // Created once and then reused. Later calls return the same object whatever context they
        // pass, including null.
        if (preferences == null && context != null) {
            preferences = SharedPreferencesKt.sharedPreferences(
                    context.getApplicationContext(), "MailAppProvider", 0);
        }
        return preferences;
    }

    /**
     * Checks whether there is a non-combined account that is not syncable.
     */
    public boolean hasNonCombinedAccount() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null
                    && ace.account.getType() != com.jalvidor.emailcommon.provider.Account.Type.COMBINED.ordinal()
                    && !ace.account.isSyncable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false if any cached account is secure, true otherwise.
     */
    public boolean allAccountsSecure() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null && ace.account.isSecure()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasNonSecureAccount() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null && !ace.account.isSecure()){
                return true;
            }
        }
        return false;
    }

    public boolean hasNonSecureAccountInList() {
        for (Account account : getAccountsList()) {
            if (account != null && !account.isSecure()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefreshRequested() {
        scheduleCacheRefresh();
    }

    @Override
    public void onAccountsInvalidated() {
    }


    /**
     * Async method used to request a refresh of all accounts
     */
    @AttendeeTORTERO
    public void scheduleCacheRefresh() {
        // Runs on a background task, so cacheRefreshPending can still be false for a moment after
        // this returns.
        Tasks.submitLowPriority(this::markCacheStale);
    }

    /**
     * Sets the flag indicating that the cache needs to be refreshed.
     */
    @VisibleForTesting
    @Annotated
    public void markCacheStale() {
        Logger2.verbose(LOG_TAG, "Set account cache refresh pending");
        cacheRefreshPending = true;
    }

    public void loadAccountsFromCursor(@NonNull Uri accountsQueryUri, @Nullable Cursor cursor) {
        // This is the same lock waitForCache takes, so waiting readers block until the whole
        // cursor is applied. It also guards the iteration over values() in processAccountCursor.
        synchronized (accountCache) {
            processAccountCursor(accountsQueryUri, cursor);
        }
    }

    /**
     * Processes the cursor content, adding all account entries found to the cache
     * based on their account URI and updating (or removing) previously existing entries.
     *
     * @param accountsQueryUri The query used to access these accounts.
     * @param c The cursor to process.
     */
    public final void processAccountCursor(@NonNull Uri accountsQueryUri, @Nullable Cursor c) {
        // The finally block always releases waiters and clears the pending flag, even for a null
        // cursor or when building an Account throws.
        try {
            if (c == null) {
                Logger2.debug(LOG_TAG, "null account cursor returned");
                return;
            }

            Logger2.debug(LOG_TAG, "Cursor with %d accounts returned", c.getCount());
            final Set<Uri> accountIds = new HashSet<>();

            // Only entries loaded by this same query URI are candidates for removal. Accounts from
            // other queries stay untouched.
            for (AccountCacheEntry ace : accountCache.values()) {
                if (ace.account != null) {
                    if (accountsQueryUri.equals(ace.queryUri)) {
                        accountIds.add(ace.account.uri);
                    }
                }
            }

            // This is the flag query() writes into the extras. When it is 0 the list may be
            // partial, so entries are only added or overwritten, never pruned.
            final boolean accountsLoaded = c.getExtras().getInt("accounts_loaded") != 0;
            final Collection<Uri> cursorAccountIds = new HashSet<>();
            while (c.moveToNext()) {
                final Account account = new Account(c);
                cursorAccountIds.add(account.uri);
                // Removing before the put moves the entry to the end of the insertion order. A
                // plain put on an existing key would keep its old position.
                if (accountsLoaded) {
                    // If accounts are loaded, drop the old entry so that it is replaced
                    // by the one from the cursor.
                    accountCache.remove(account.uri);
                }
                // No notification per row; one notification is sent after the loop.
                addAccountToCache(account, accountsQueryUri, false);
            }

            // Find all cached account ids for this cursor that are no longer present in the
            // cursor.
            accountIds.removeAll(cursorAccountIds);
            // Accounts that dropped out of the cursor are removed only when the cursor reports a
            // complete load.
            if (accountIds.size() > 0 && accountsLoaded) {
                for (Uri accountId : accountIds) {
                    Logger2.debug(LOG_TAG, "Removing account %s", Redactor.redactUri(accountId));
                    // This account is no longer in the cursor: remove it
                    accountCache.remove(accountId);
                }
            }
            notifyAccountsChanged();
        } finally {
            accountsLoadedLatch.countDown();
            cacheRefreshPending = false;
        }
    }

    @Keep
    public void clearCache() {
        this.accountCache.clear();
    }

    /**
     * Whether the accounts cursor has been loaded once; does not block.
     */
    public boolean areAccountsLoaded() {
        return accountsLoadedLatch.getCount() == 0;
    }

    /**
     * Blocks until the account cache has been loaded.
     */
    @Annotated
    public void waitForCache() {
        // If we're on the main thread and the accounts have not been loaded yet,
        // waiting would block the main thread.
        if (com.jalvidor.common.utils.Utils.isThreadPolicyStrict()
                && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Throws only under strict mode, on the main thread, before the first load has
            // finished. After that, main-thread callers can still block on the lock below.
            if (accountsLoadedLatch.getCount() != 0) {
                throw new DatabaseOnMainThreadException("MailAppProvider waiting for database load"
                        + " on the main thread");
            }
        }

        try {
            // Block until the account cursor has been processed if another thread is currently
            // loading the cursor.
            accountsLoadedLatch.await();
            // Entering and leaving the monitor only waits out a loadAccountsFromCursor already in
            // progress; it never starts a reload. If no load is running, it passes at once and the
            // flag may stay true.
            if (cacheRefreshPending) {
                waitingThreads++;
                Logger2.verbose(LOG_TAG, "%d threads waiting for cache refresh", waitingThreads);
                synchronized (accountCache) {
                    waitingThreads--;
                    Logger2.verbose(LOG_TAG, "Cache reload completed...continue");
                }
            }
        } catch (InterruptedException e) {
            // Release the other waiting threads.
            accountsLoadedLatch.countDown();
            // The countDown above also releases all other waiters, although no cursor was
            // processed.
            Logger2.error(LOG_TAG, "Wait for cache loading interrupted. Caches may not be updated. "
                    + e.getMessage());
        }
    }

    public final void putCacheEntry(Uri key, AccountCacheEntry entry) {
        Logger2.verbose(LOG_TAG, "adding account %s", entry.account);
        accountCache.put(key, entry);
    }

    public void addAccountToCache(@NonNull final Account account,
            @NonNull final Uri accountsQueryUri, boolean notify) {
        putCacheEntry(account.uri, new AccountCacheEntry(account, accountsQueryUri));
        if (notify) {
            notifyAccountsChanged();
        }
    }

    /**
     * Return the cursor containing all of the cached accounts with the
     * given projection columns.
     */
    @Override
    public Cursor query(@NonNull Uri url, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        final String[] providerProjection = ProjectionUtils.resolveProjection(projection);
        final Bundle extras = new Bundle();
        // The load state travels in the cursor extras, so a client passing this cursor to
        // processAccountCursor knows whether pruning is allowed.
        extras.putInt("accounts_loaded", ensureAccountsLoaded() ? 1 : 0);
        final List<AccountCacheEntry> accountEntries = getAccountEntries();
        ExtrasMatrixCursor result =
                new ExtrasMatrixCursor(providerProjection, accountEntries.size(), extras);
        for (AccountCacheEntry ace : accountEntries) {
            if (ace.account == null) {
                continue;
            }
            MatrixCursor.RowBuilder builder = result.newRow();
            final Map<String, Object> accountElementMap = ace.account.getValueMap();
            for (String column : providerProjection) {
                // A projection column missing from the account's value map fails the whole query
                // instead of giving a null cell.
                if (!accountElementMap.containsKey(column)) {
                    throw new IllegalStateException("Unexpected column: " + column);
                }

                builder.add(accountElementMap.get(column));
            }
        }
        // contentResolver is null when no context was available.
        result.setNotificationUri(contentResolver, getBaseUri());
        return result;
    }

    @Override
    public int delete(@NonNull Uri url, final String arg1, final String[] arg2) {
        // Writes are not applied. Insert, update and delete only mark the cache stale and report 0
        // rows or a null URI.
        markCacheStale();
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException();
    }
    @Override
    public Uri insert(@NonNull Uri url, final ContentValues arg1) {
        markCacheStale();
        return null;
    }
    @Override
    public int update(@NonNull Uri url, final ContentValues arg1, final String arg2,
            final String[] arg3) {
        markCacheStale();
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public final boolean ensureAccountsLoaded() {
        waitForCache();
        // True once a cursor has finished processing since the last markCacheStale. The refresh
        // itself comes from whoever calls loadAccountsFromCursor.
        return !cacheRefreshPending;
    }

    @Keep
    @NonNull
    public List<AccountCacheEntry> getAccountEntries() {
        waitForCache();
        // A copy, so callers iterate without holding the map lock.
        return new ArrayList<>(accountCache.values());
    }

    @Keep
    @Nullable
    public Account getAccountByUri(@Nullable final Uri accountUri) {
        if (accountUri == null) {
            Logger2.info(LOG_TAG, "In MailAppProvider, return null as accountUri is null");
            return null;
        }

        // ensure all the accounts are loaded so we exhaustively search
        if(ensureAccountsLoaded()){
            Logger2.debug(LOG_TAG, "In MailAppProvider, allAccounts loaded");
        }

        // If the account exists in the cache, return it.
        final AccountCacheEntry entry = accountCache.get(accountUri);
        if (entry != null) {
            Logger2.debug(LOG_TAG, "In MailAppProvider, account entry = " + entry.account);
            return entry.account;
        }

        Logger2.info(LOG_TAG, "In MailAppProvider, fallback case");
        return null;
    }

    /**
     * Fetch the list of all accounts that are not primary.
     */
    @NonNull
    public ArrayList<Account> getAccountsList() {
        ArrayList<Account> allAccountsList = new ArrayList<>();
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null && !ace.account.isPrimary()) {
                allAccountsList.add(ace.account);
            }
        }
        return allAccountsList;
    }

    /**
     * Fetch the list of all cached accounts, primary ones included.
     */
    @NonNull
    public List<Account> getAllAccounts() {
        final List<Account> accounts = new ArrayList<>();
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null) {
                accounts.add(ace.account);
            }
        }
        return accounts;
    }

    /**
     * The accounts the user sees as accounts: the cached ones whose setup is finished (an account
     * that still needs its setup is listed apart, as uninitialized).
     */
    @NonNull
    public List<Account> getVisibleAccounts() {
        final List<Account> accounts = new ArrayList<>();
        for (Account account : getAllAccounts()) {
            if (!account.requiresSetup()) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    public int getAccountCount() {
        waitForCache();
        return accountCache.size();
    }

    /** True while the provider holds at least one account. */
    public boolean hasAccounts() {
        return getAccountCount() > 0;
    }

    public int getLastAccountPosition() {
        waitForCache();
        int position = accountCache.size();
        // Gives 0 for both an empty and a one-entry cache. For example, a size of 3 gives 2.
        // Entries with a null account count too.
        return position > 0 ? position - 1 : 0;
    }

    /**
     * Returns the list of managed accounts.
     */
    @NonNull
    public List<Account> getManagedAccounts() {
        final List<Account> managedAccounts = new ArrayList<>();
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account == null) {
                CalendarOwner.verify(false, "null account cached ?? attempting to fetch " +
                        "configured managed accounts");
                continue;
            }

            if (ace.account.isManaged()) {
                managedAccounts.add(ace.account);
            }
        }
        return managedAccounts;
    }

    /**
     * The managed account: the first managed account with no parent (the console's account; its
     * child accounts hang under it), or null when there is none.
     */
    @Nullable
    public Account getManagedAccount() {
        final List<Account> managedAccounts = getManagedRootAccounts();
        return managedAccounts.isEmpty() ? null : managedAccounts.get(0);
    }

    /**
     * The primary one of the managed accounts (the account both managed and flagged primary, as
     * getManagedAccounts and getPrimaryAccount read those flags), or null when there is none.
     */
    @Nullable
    public Account getPrimaryManagedAccount() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null && ace.account.isManaged() && ace.account.isPrimary()) {
                return ace.account;
            }
        }
        return null;
    }

    /**
     * Returns the managed accounts that have no parent account.
     * @return list of managed root accounts.
     */
    @NonNull
    public List<Account> getManagedRootAccounts() {
        final List<Account> managedAccounts = new ArrayList<>();
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account == null) {
                CalendarOwner.verify(false, "null account cached ?? attempting to fetch " +
                        "configured managed accounts");
                continue;
            }

            // A parentAccountId of -1 marks an account with no parent.
            if (ace.account.isManaged() && ace.account.parentAccountId == -1) {
                managedAccounts.add(ace.account);
            }
        }
        return managedAccounts;
    }

    @NonNull
    public List<Account> getChildAccounts(final long pimaryAccountId) {
        final List<Account> managedAccounts = new ArrayList<>();
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account == null) {
                CalendarOwner.verify(false, "null account cached ?? attempting to fetch " +
                        "configured managed accounts");
                continue;
            }

            // Passing -1 returns the parentless accounts of every type, managed or not.
            if (ace.account.parentAccountId == pimaryAccountId) {
                managedAccounts.add(ace.account);
            }
        }
        return managedAccounts;
    }

    @NonNull
    public List<Account> getExchangeAccounts() {
        final List<Account> exchangeAccounts = new ArrayList<>();
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null
                    && ace.account.getType() == com.jalvidor.emailcommon.provider.Account.Type.EXCHANGE.ordinal()
                    && ace.account.parentAccountId == -1) {
                exchangeAccounts.add(ace.account);
            }
        }
        return exchangeAccounts;
    }

    @Nullable
    public Account getPrimaryAccount() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null) {
                if (ace.account.isPrimary()) {
                    return ace.account;
                }
            }
        }
        return null;
    }

    /**
     * Returns the configured secondary account if exists.
     * @return secondary account.
     */
    @Nullable
    public Account getSecondaryAccount() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if ((ace.account != null) && ace.account.isSecondary()) {
                return ace.account;
            }
        }
        return null;
    }

    /**
     * Returns the configured tertiary account if exists.
     * @return tertiary account.
     */
    @Nullable
    public Account getTertiaryAccount() {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if ((ace.account != null) && ace.account.isTertiary()) {
                return ace.account;
            }
        }
        return null;
    }

    /**
     * Returns the account with the lowest account id, or null if there is none.
     */
    @Nullable
    public Account getNewestAccount() {
        Account highestAccount = null;
        for (AccountCacheEntry ace : getAccountEntries()) {
            // A null account picked here is replaced on the next entry, since this branch runs
            // again. With ids 7, 3 and 9 the result is 3; on equal ids the earlier entry is kept.
            if (highestAccount == null) {
                highestAccount = ace.account;
            } else if (ace.account != null) {
                long highestVal = ContentUris.parseId(highestAccount.uri);
                if (ContentUris.parseId(ace.account.uri) < highestVal) {
                    highestAccount = ace.account;
                }
            }
        }
        return highestAccount;
    }

    /**
     * Returns a list of syncable accounts
     */
    @NonNull
    public ArrayList<Account> getSyncableAccounts() {
        ArrayList<Account> syncableAccounts = new ArrayList<>();
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null && ace.account.isSyncable()) {
                syncableAccounts.add(ace.account);
            }
        }
        return syncableAccounts;
    }

    /**
     * Returns true if the account with the given id has the given email address.
     */
    public boolean isChildAccount(@NonNull final String emailAddress, final long parentId) {
        // Compares against the address of the account with this id itself, not of its children.
        // Both sides are trimmed and compared case-insensitively.
        Account parentAccount = getAccountById(parentId);
        return parentAccount != null &&
                parentAccount.getEmailAddress().trim().equalsIgnoreCase(emailAddress.trim());
    }

    /**
     * Returns true if any account with the given parent id has the given email address.
     */
    public boolean hasChildAccount(@NonNull final String emailAddress, final long parentId) {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null && ace.account.parentAccountId == parentId) {
                // Every account whose parentAccountId equals parentId is checked, with trimmed,
                // case-insensitive addresses.
                if (ace.account.getEmailAddress().trim().equalsIgnoreCase(emailAddress.trim())
                        ) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    public Account getAccountById(final long id) {
        for (AccountCacheEntry ace : getAccountEntries()) {
            if (ace.account != null){
                // Linear scan that parses the trailing id of each account URI.
                if (ContentUris.parseId(ace.account.uri) == id){
                    return ace.account;
                }
            }
        }
        return null;
    }

}
