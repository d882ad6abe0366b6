package app.datastore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.crypto.key.DBKeyFatalException;
import com.jalvidor.common.logging.LogTags;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

import app.di4.AppComponent;
import app.extensions.ContextExtKt;
import workspace.intelligence.CrashLogger;
import logging.Logger;
import crypto.api.KeyMaterial;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

/**
 * SQLiteOpenHelper with functions added for use with SQLCipher databases.
 */
public abstract class BoxerSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String TAG = LogTags.prefixTag("AWSQLOpenHelper");

    public final Context context;
    public final String databaseName;

    /**
     * Meta-data key a provider sets to true to be included in the database check in
     * verifyProviders.
     */
    @Keep
    public static final String CHECK_PROVIDER_ACCESSIBILITY = "check_provider_accessibility";

    /**
     * Create a helper object to create, open, and/or manage a database. This method always returns
     * very quickly.  The database is not actually created or opened until one of
     * {@link #getWritableDatabase} or {@link #getReadableDatabase} is called.

     * @param context A valid context
     * @param name The name of the database file, or null for an in-memory database
     * @param factory An optional cursor factory, or null to use the default
     * @param version The version of the database
     */
    public BoxerSQLiteOpenHelper(@NonNull final Context context, @Nullable final String name,
                                 @Nullable final SQLiteDatabase.CursorFactory factory, int version) {
        // The database key is read from the app component here and passed as bytes, together with
        // the SQLCipher hook.
        super(context, name, AppComponent.getInstance().getKeyMaterial().toBytes(), factory, version,
                0, null, SqlCipherHook.INSTANCE, true);

        this.databaseName = name;
        this.context = context;
    }

    /**
     * check if database is accessible.
     *
     * @param context Context to connect through to the database.
     * @param authority The authorities to test.
     * @return false if the database cannot be accessed, true otherwise.
     */
    public static boolean isAuthorityAccessible(@NonNull final Context context,
           String authority) {
        try {
            // Only the first of a semicolon-separated list is probed: "a;b" checks only "a". A
            // null authority throws here and is not caught.
            final String[] authorities = authority.split(";");
            final Uri uri = Uri.parse("content://" + authorities[0]);
            context.getContentResolver().call(uri, "verify_database_accessible", null, null);

            AppComponent.getInstance().getCrashLogger().leaveBreadcrumb(
                    "Provider for authority " + authority + " is accessible");

            return true;
        } catch (SQLiteException | DBKeyFatalException e) {
            Logger.errorWithThrowable(TAG, e, "Not able to access database: " + authority);

            final CrashLogger crashlyticsUtils = AppComponent.getInstance().getCrashLogger();
            crashlyticsUtils.leaveBreadcrumb(
                    "Not able to access database: " + authority);
            crashlyticsUtils.leaveBreadcrumb(
                    "Have db key: " + AppComponent.getInstance().getDbKeyStorage().hasStoredKey());

            return false;
        } catch(IllegalArgumentException e) {
            // not database --> therefore we are able to access it..
            Logger.wtf(TAG, "Invalid uri for authority: %s", authority, e);

            return true;
        }
    }

    /**
     * Return the current key manager.
     */
    public static synchronized KeyMaterial getKeyManager() {
        return AppComponent.getInstance().getKeyMaterial();
    }

    /**
     * Returns true if all providers that are marked for an accessibility check are accessible.
     * @param context Context to connect through to the database.
     */
    public static boolean verifyAllProviders(@NonNull final Context context) {
        return verifyProviders(context, null);
    }

    /**
     * Check the providers of this package. A provider marked for an accessibility check in its
     * meta-data has its database access verified; the others are skipped.
     *
     * @param results The result container.
     * @return True if all providers pass.
     */
    @Keep
    public static boolean verifyProviders(@NonNull final Context context,
                                          @Nullable DbAccessibleResults results) {
        final PackageInfo packageInfo = ContextExtKt.getPackageInfoWithFlags(
                context,
                context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);

        // No package info means nothing can be checked, which counts as passing.
        if (packageInfo == null) {
            return true;
        }

        final ProviderInfo[] providers = packageInfo.providers;
        // A package with no providers counts as a failure, unlike missing package info.
        if (providers == null) {
            Logger.error(TAG, "No provider found for boxer application.");
            return false;
        }

        boolean allPass = true;

        // No early exit: every provider is visited so the result lists are complete even after one
        // fails.
        for (final ProviderInfo info : providers) {
            final String authority = info.authority;
            if (!requiresAccessCheck(authority, info)) {
                if (results != null) {
                    results.getSkippedProviders().add(info.name);
                }
            } else {
                if (results != null) {
                    results.getInspectedProviders().add(info.name);
                }
                if (!isAuthorityAccessible(context, authority)) {
                    allPass = false;
                }
            }
        }

        return allPass;
    }

    /**
     * @return True if a provider is considered a candidate for access.
     */
    public static boolean requiresAccessCheck(@Nullable final String authority, final ProviderInfo providerInfo) {
        // Both a non-empty authority and the meta-data flag set to true are needed; a provider
        // without meta-data is skipped.
        return !TextUtils.isEmpty(authority) && providerInfo.metaData != null
                && providerInfo.metaData.getBoolean(CHECK_PROVIDER_ACCESSIBILITY, false);
    }

    public final void checkDbKey() {
        // Only logs; the open goes ahead even with an empty or invalid key.
        if (getKeyManager().getChars() == null || getKeyManager().getChars().length == 0) {
            Logger.wtf(TAG, "Db key is not present while getting the db.");
        }

        if (!getKeyManager().isValid()) {
            Logger.wtf(TAG, "Db key is not valid while getting the db.");
        }
    }

    @NonNull
    @Override
    public String getDatabaseName() {
        return databaseName;
    }

    @NonNull
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // The key is checked before every open so its state is logged before a failure; the
        // exception is rethrown unchanged after logging.
        checkDbKey();
        try {
            return super.getReadableDatabase();
        } catch (SQLiteException e) {
            Logger.wtf(TAG, "Failed to get the readable db. For db " + databaseName, e);
            throw e;
        }
    }

    @NonNull
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Same order as the readable path: check the key, open, log and rethrow on failure.
        checkDbKey();
        try {
            return super.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.wtf(TAG, "Failed to get the writable db. For db " + databaseName, e);
            throw e;
        }
    }

    @NonNull
    public Context getContext() {
        return context;
    }
}
