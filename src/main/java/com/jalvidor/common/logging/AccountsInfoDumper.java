/*
 * Builds a plain-text dump of every account row for bug reports. dumpAccounts queries the account
 * provider with PROJECTION, turns each row's flag bits into booleans and formats one
 * ACCOUNT_FORMAT line per account. When AccountKeyStoreCache holds a keystore for that email
 * address, it adds a UPN_FORMAT line built by getUpnString. Rows are read by position, so the
 * column index constants must stay in the same order as PROJECTION.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.emailcommon.provider.Account;

import app.archive.AccountKeyStoreCache;

import annotation2.Annotated;
import annotation2.NonNull2;

import app.logging11.Logger2;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Locale;

/**
 * Utility to dump information about all accounts, including the UPN taken from each account's
 * keystore.
 */
public final class AccountsInfoDumper {
    /**
     * Format string for account info
     */
    public static final String ACCOUNT_FORMAT = "ID: %d, NAME: %s, TYPE: %d, IS_MANAGED: %b, FETCHES_MIME: %b, IS_INCOMPLETE: %b, IS_DEFAULT_MANAGED: %b\n";

    /**
     * Filled from getUpnString, so the value is an empty string when no certificate or alternative
     * email is found.
     */
    public static final String UPN_FORMAT = "UPN: %s\n";

    /**
     * Tag for account info
     */
    public static final String TAG = LogTags.prefixTag("AccountsInfo");

    /** Projection for querying specific information from the Account. */
    public static final String[] PROJECTION = {
        "_id",
        "emailAddress",
        "accountType",
        "flags"
    };
    public static final int ID_COLUMN = 0;
    public static final int NAME_COLUMN = 1;
    public static final int TYPE_COLUMN = 2;
    public static final int FLAGS_COLUMN = 3;

    /**
     * Load information for all accounts in the application and return a formatted string suitable
     * for inclusion in a bug report.
     */
    @Annotated
    @NonNull2
    public static String dumpAccounts(@NonNull2 final Context context) {
        StringBuilder sb = new StringBuilder();
        // No selection is passed, so every account row is returned; a null cursor skips the loop
        // and yields an empty string.
        Cursor cursor = context.getContentResolver().query(Account.CONTENT_URI, PROJECTION,
                null, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final int flags = cursor.getInt(FLAGS_COLUMN);
                    // Each mask is a single bit below the sign bit, so a positive AND result means
                    // that bit is set.
                    final boolean isManaged = (flags & 0x200000) > 0;
                    final boolean fetchesMime =
                            (flags & 0x800000) > 0;
                    final boolean isIncomplete = (flags & 0x10) > 0;
                    long accountId = cursor.getLong(ID_COLUMN);
                    // The managed account id is looked up again for each row; a row is marked
                    // default when its id equals it.
                    boolean isDefault = Account.getManagedAccountId(context) == accountId;

                    String emailAddress = cursor.getString(NAME_COLUMN);

                    // Locale.ENGLISH keeps the %d and %b output the same whatever the device
                    // locale is.
                    sb.append(String.format(Locale.ENGLISH,
                            ACCOUNT_FORMAT,
                            accountId,
                            emailAddress,
                            cursor.getInt(TYPE_COLUMN),
                            isManaged,
                            fetchesMime,
                            isIncomplete,
                            isDefault));

                    // Keystores are looked up by email address, so an account gets a UPN line
                    // right after its own line only when a keystore is cached for that address.
                    KeyStore keyStore = AccountKeyStoreCache.getKeyStore(emailAddress);
                    if (keyStore != null) {
                        sb.append(String.format(Locale.ENGLISH, UPN_FORMAT, getUpnString(keyStore)));
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if formatting a row throws.
                cursor.close();
            }
        }

        return sb.toString();
    }

    /**
     * Joins the subject alternative emails of the keystore's first user certificate with ", ", so
     * two emails a and b give "a, b". A missing certificate, or any exception, is logged and
     * yields an empty string, so a bad keystore does not abort the account dump.
     */
    @NonNull2
    public static String getUpnString(@NonNull2 KeyStore keyStore) {
        String upn = "";
        try {
            X509Certificate certificate = CertUtility.getFirstUserCertificate(keyStore);
            if (certificate != null) {
                upn = TextUtils.join(", ", CertUtility.getSubjectAltEmails(certificate));
            } else {
                Logger2.info(TAG, "Certificate is null");
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, e, "Exception occurred");
        }
        return upn;
    }
}
