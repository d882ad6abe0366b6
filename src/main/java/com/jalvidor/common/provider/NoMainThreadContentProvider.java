package com.jalvidor.common.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.di4.AppComponent;

import app.logging11.LoggerState;

import com.jalvidor.common.logging.LogTag;

import javax.inject.Inject;

import app.dbkey.SqlDatabase;

import workspace.intelligence.CrashLogger;

import v.i_2;
import v.n0_2;
import v.p0_2;

/**
 * Base content provider that refuses database access on the main thread and while the app
 * is locked. Extending classes must implement {@link #getDatabase()}.
 */
public abstract class NoMainThreadContentProvider extends ContentProvider {

    public static final String VERIFY_DATABASE_ACCESSIBLE_METHOD = "verify_database_accessible";
    public static final String CHECK_DB_ACCESSIBILITY_KEY = "check_db_accessibility";

    @Inject
    public Context context;

    @Inject
    public CrashLogger dependencies;

    /**
     * Closes the provider's database, if one is available.
     */
    public void closeDatabase() {
        final SqlDatabase db = getDatabase();

        if (db != null) {
            db.close();
        }
    }

    /**
     * Returns the provider's database instance, or null if it is inaccessible.
     *
     * @return database or null if inaccessible
     */
    @p0_2
    public abstract SqlDatabase getDatabase() throws SQLiteException;

    /**
     * Null extras means no check is requested; a bundle without the key defaults to requesting
     * one.
     */
    public final boolean isAccessCheckRequested(@p0_2 final Bundle extras) {
        return extras != null && extras.getBoolean(CHECK_DB_ACCESSIBILITY_KEY, true);
    }

    @p0_2
    @Override
    @i_2
    public Bundle call(@n0_2 String method, @p0_2 String arg, @p0_2 Bundle extras) {
        // Closes the database and reports true under CHECK_DB_ACCESSIBILITY_KEY. Any other method
        // name falls through to the default ContentProvider.call.
        if (TextUtils.equals(method, VERIFY_DATABASE_ACCESSIBLE_METHOD)) {
            closeDatabase();
            final Bundle bundle = new Bundle(1);
            bundle.putBoolean(CHECK_DB_ACCESSIBILITY_KEY, true);
            return bundle;
        } else {
            return super.call(method, arg, extras);
        }
    }

    /**
     * The main-thread check applies only while strict mode (the debug setting) is on; the locked check
     * applies in every case. When both conditions hold, the main-thread exception is thrown first.
     */
    public void enforceNotOnMainThread() {

        if (com.jalvidor.common.utils.Utils.isThreadPolicyStrict()
                && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new DatabaseOnMainThreadException("Database access on the main thread");
        }

        if (AppComponent.get().getLockState().isLocked()) {
            throw new IllegalStateException("Database access while app is locked");
        }
    }

    @Override
    @i_2
    public boolean onCreate() {
        // Injection must come first: LoggerState.initialize reads the injected context and
        // dependencies.
        AppComponent.get().inject(this);
        LoggerState.initialize(context, dependencies, LogTag.getLogTag());
        return true;
    }
}
