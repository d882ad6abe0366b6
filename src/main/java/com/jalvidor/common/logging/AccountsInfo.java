/*
 * Reads the address, type and flags of each row from the account content provider and formats one
 * line per account for the debug log, turning two flag bits into the managed and MIME-fetch
 * booleans.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.jalvidor.emailcommon.provider.Account;

import java.util.Locale;

/**
 * Provides a simple dump of accounts information.
 */
public final class AccountsInfo {

    private static final String[] PROJECTION = {
            "emailAddress",
            "accountType",
            "flags",
    };

    /**
     * Each index is the position of its column in PROJECTION, so the two must change together.
     */
    private static final int EMAIL_ADDRESS_COLUMN = 0;

    private static final int ACCOUNT_TYPE_COLUMN = 1;

    private static final int FLAGS_COLUMN = 2;

    private static final String LOG_FORMAT = "NAME: %s, TYPE: %d, IS_MANAGED: %b, FETCHES_MIME: %b\n";

    private AccountsInfo() {
        // non-instantiable
    }

    /**
     * Gets information about all currently configured accounts.
     *
     * @param context The current {@link Context}
     * @return A carefully crafted String containing information about all currently configured accounts.
     */
    @NonNull
    @WorkerThread
    static String getAccountsInfo(@NonNull final Context context) {
        final StringBuilder accountsInfo = new StringBuilder();
        final Cursor accountsCursor = context.getContentResolver().query(Account.CONTENT_URI, PROJECTION, null, null, null);

        // A null cursor gives an empty string instead of an error.
        if (accountsCursor != null) {
            try {
                while (accountsCursor.moveToNext()) {
                    final int flags = accountsCursor.getInt(FLAGS_COLUMN);
                    // Each boolean is true when its single bit is set in flags.
                    final boolean isManaged = (flags & 0x200000) > 0;
                    final boolean fetchesMime = (flags & 0x800000) > 0;

                    // Locale.ENGLISH keeps the digits and true/false text the same on any device;
                    // each line ends in a newline, so three accounts give three lines.
                    accountsInfo.append(String.format(Locale.ENGLISH,
                            LOG_FORMAT,
                            accountsCursor.getString(EMAIL_ADDRESS_COLUMN),
                            accountsCursor.getInt(ACCOUNT_TYPE_COLUMN),
                            isManaged,
                            fetchesMime));
                }
            } finally {
                // The cursor is closed even if reading a column or formatting throws.
                accountsCursor.close();
            }
        }

        return accountsInfo.toString();
    }
}
