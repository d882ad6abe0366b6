/*
 * Serves the account cache under its own content authority and fills it by querying each account
 * provider URI listed in a string-array resource. markCacheStale drives the reload: for each URI,
 * loadAccountsFromUri queries the accounts projection and passes the cursor to
 * loadAccountsFromCursor while holding the accountCache lock. Waiters on accountsLoadedLatch are
 * released through signalAccountsLoaded, which runs when there is no context, when one URI query
 * fails, and after the loop finishes or throws. createSettingsIntent picks the screen to open from
 * the setup state.
 */
package com.jalvidor.unified.providers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AwaitingAutoConfig;

import environment.Environment2;

import app.di4.AppComponent;

import annotation2.Annotated;
import annotation2.NonNull2;

import logging.LogUtils;

/**
 * A cache of the user accounts available.
 */
public class EmailAccountCacheProvider extends MailAppProvider {

    public static final String ACCOUNT_CACHE_AUTHORITY = "com.jalvidor.email2.accountcache";

    @NonNull2
    @Override
    public String getAuthority() {
        return ACCOUNT_CACHE_AUTHORITY;
    }


    @Override
    @Annotated
    public void markCacheStale() {
        super.markCacheStale();

        final Context context = getContext();
        // Without a context there are no resources or content resolver, so the latch is released
        // at once and no accounts are loaded.
        if (context == null) {
            // Just mark all accounts loaded
            signalAccountsLoaded();
            return;
        }

        // The finally block signals even when reading the resource array or a load throws, so
        // threads waiting on the latch are not left blocked.
        try {
            final String[] providers = context.getResources().getStringArray(R.array.account_providers);

            for (String provider : providers) {
                final Uri baseUri = Uri.parse(provider);
                loadAccountsFromUri(context, baseUri);
            }
        } finally {
            LogUtils.e(MailAppProvider.LOG_TAG, "Error loading accounts from provider");
            signalAccountsLoaded();
        }
    }

    /**
     * Signals the loading of the accounts is complete
     */
    public final void signalAccountsLoaded() {
        // Each call lowers the latch by one until it reaches zero; the check lets several paths in
        // one reload call this.
        if (accountsLoadedLatch.getCount() > 0) {
            accountsLoadedLatch.countDown();
        }
    }

    @Annotated
    public final void loadAccountsFromUri(@NonNull2 final Context context,
                                          @NonNull2 final Uri accountsQueryUri) {
        try (final Cursor accountCursor =
                     context.getContentResolver().query(accountsQueryUri, UIProvider.ACCOUNTS_PROJECTION, null, null, null)) {
            // Holding the accountCache lock while the cursor rows are applied keeps other code
            // that synchronizes on the cache from seeing a half-finished load.
            synchronized (accountCache) {
                loadAccountsFromCursor(accountsQueryUri, accountCursor);
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(MailAppProvider.LOG_TAG, e, "Error loading accounts from URI: " + accountsQueryUri);
            // A failure on one URI counts the latch down immediately, before markCacheStale goes
            // on to the remaining URIs.
            signalAccountsLoaded();
        }
    }

    /**
     * Retrieve an intent to launch settings.
     *
     * @param context Context in which the settings are launched.
     * @return Intent to launch Settings.
     */
    @NonNull2
    @Override
    public Intent createSettingsIntent(@NonNull2 final Context context) {
        // Open the settings screen until setup is complete, otherwise the auto config screen
        final Intent settingsIntent = new Intent();
        // Under tests the setup check is skipped and the AwaitingAutoConfig activity is always
        // chosen.
        if (!Environment2.isRunningInTest() && !AppComponent.get().getAppSettings().isSetupComplete()) {
            settingsIntent.setAction(Intent.ACTION_EDIT);
            settingsIntent.setData(Uri.parse("content://ui.email.jalvidor.com/settings"));
            // Setting the package keeps the implicit ACTION_EDIT intent from resolving to another
            // app's activity.
            settingsIntent.setPackage(context.getPackageName());
            settingsIntent.putExtra("no_account", true);
        } else {
            settingsIntent.setClass(context, AwaitingAutoConfig.class);
        }

        return settingsIntent;
    }
}
