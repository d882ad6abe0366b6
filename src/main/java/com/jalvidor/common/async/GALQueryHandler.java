package com.jalvidor.common.async;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.contacts.contract.ContactsUrisByAuthority;
import com.jalvidor.unified.providers.Account;

/**
 * A {@link AsyncQueryHandler} for querying the GAL.
 *
 * Note: This class can only be used for a single search.
 *
 */
public class GALQueryHandler extends AsyncQueryHandler {

    /** Number of GAL results to return */
    private static final int MAX_RESULTS = 1;

    /**
     * First step: find the account's directory row.
     */
    private static final int TOKEN_LOOKUP = 1;

    /**
     * Second step: search that directory. The query cookie then holds the directory ID.
     */
    private static final int TOKEN_DIRECTORY_QUERY = 2;

    /**
     * Sent to the callback when the lookup finds no directory.
     */
    private static final int NO_DIRECTORY_ID = -1;

    /** The account from which to query. Cannot be null. */
    private final Account account;

    /** The callback notified when the search completes. */
    private final Callback callback;

    /** The columns to return from the GAL query. */
    private final String[] projection;

    /**
     * The caller's cookie, returned in the callback. The cookie passed to startQuery carries the
     * term or the directory ID instead.
     */
    private final Object cookie;

    /**
     * Calling startSearch will return one result in the callback.
     */
    public interface Callback {
        /**
         * Callback for {@link GALQueryHandler#startSearch(String)}. May be called with a null cursor if there
         * were no results.
         *
         * @param contactsKey The content provider that returned this result.
         * @param directoryId The GAL id this query was against, or {@link #NO_DIRECTORY_ID} if no results
         * @param galContactsCursor The GAL Contacts cursor, or null.
         * @param cookie Cookie passed in to
         *     {@link GALQueryHandler#GALQueryHandler(ContentResolver, Account, String[], Object, GALQueryHandler.Callback)}
         * @param uri The Uri pointing to a Contact. Can be used to open an InputStream to read the Contact's photo.
         *     Will be null if there is no Contact.
         */
        void onSearchComplete(@NonNull String contactsKey, long directoryId, @Nullable Cursor galContactsCursor,
                              @Nullable Object cookie, @Nullable Uri uri);
    }

    /**
     * Params are passed to GAL provider via the URi's query, not to the projection of the query.
     *
     * @param contentResolver A ContentResolver.
     * @param fromAccount The account from which we want to query. Cannot be null.
     * @param galContactProjection The columns we want back from the GAL query. Can be null.
     * @param callback Callback on query completion. Cannot be null.
     */
    public GALQueryHandler(@NonNull ContentResolver contentResolver, @NonNull Account fromAccount,
                           @Nullable String[] galContactProjection, @Nullable Object cookie,
                           @NonNull Callback callback) {
        super(contentResolver);
        account = fromAccount;
        this.callback = callback;
        projection = galContactProjection;
        this.cookie = cookie;
    }

    /**
     * Searches the selected account's GAL directory for {@code term}. Callback receives one result as a
     * cursor: the GAL cursor, or null if there is no GAL directory.
     *
     * @param term A term to search for. Must not be null. Can be an empty string.
     */
    public void startSearch(@NonNull String term) {
        // The directory is matched by the account manager account's name and type. The term
        // travels as the query cookie.
        final android.accounts.Account galAccount = account.getAccountManagerAccount();
        startQuery(TOKEN_LOOKUP, term, ContactsUrisByAuthority.getDirectoryUri(getContactsKey()),
                ContactsContract.DIRECTORY_PROJECTION,
                "accountName = ? AND accountType = ?",
                new String[]{ galAccount.name, galAccount.type }, null);
    }

    @NonNull
    private String getContactsKey() {
        // Managed accounts use the managed authority, and all others use the personal one.
        return account.isManaged() ? ContactsContract.getManagedAuthority()
                : ContactsContract.getNonManagedAuthority();
    }

    /**
     * This onQueryComplete method MUST trigger a subsequent startQuery on the first query in all but one scenario,
     * at which time we deliver results.
     */
    @Override
    protected void onQueryComplete(@NonNull int token, @Nullable Object cookie,
                                   @NonNull Cursor cursor) {
        switch (token) {
            case TOKEN_LOOKUP:
                try {
                    // No cursor or no directory row ends the search here, with a null cursor and
                    // NO_DIRECTORY_ID.
                    if (cursor == null || !cursor.moveToFirst()) {
                        // If there are no results in this table, we must notify client off.
                        callback.onSearchComplete(getContactsKey(), NO_DIRECTORY_ID, null, this.cookie, null);
                        return;
                    }
                    // Only parse the first result.

                    // The zeroeth column of the cursor is the directory ID.
                    long directoryId = cursor.getLong(0);
                    // The term set as the cookie in startSearch.
                    String term = (String) cookie;

                    // Chain the second query with the directory ID as its cookie. onSearchComplete
                    // fires only when that query returns.
                    startQuery(TOKEN_DIRECTORY_QUERY, directoryId, buildSearchUri(getContactsKey(), directoryId, term),
                            projection, null, null, null /* use default sorting */ );
                } finally {
                    // The directory cursor is closed on every path, including the early return.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case TOKEN_DIRECTORY_QUERY:
                Uri lookupUri = null;
                try {
                    // The cookie set by the lookup step, boxed from a long.
                    Long directoryId = (Long) cookie;
                    if (cursor != null && cursor.moveToFirst()) {
                        // If we found a result, build the contact's lookup Uri.
                        long contactId = cursor.getLong(0);
                        // Columns 0 and 1 are read as the contact ID and the lookup key.
                        String lookupKey = cursor.getString(1);
                        lookupUri = ContactsUrisByAuthority.getContactLookupUri(getContactsKey(), contactId, lookupKey)
                                .buildUpon().appendQueryParameter("directory", String.valueOf(directoryId))
                                .build();
                    }

                    // Called whether or not a row was found. The cursor is closed in finally after
                    // the callback returns, so the callback must read it before returning.
                    callback.onSearchComplete(getContactsKey(), directoryId, cursor, this.cookie, lookupUri);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                break;
            default:
                // Only the two tokens above are issued by this class.
                super.onQueryComplete(token, cookie, cursor);
                break;
        }
    }

    @NonNull
    private Uri buildSearchUri(String authority, long directoryId, @NonNull String term) {
        final Uri.Builder uriBuilder = ContactsUrisByAuthority.getContactsLookupUri(
                authority).buildUpon();
        // The term is sent both as a path segment and as the searchStringKey parameter.
        uriBuilder.appendPath(term);
        uriBuilder.appendQueryParameter("searchStringKey", term);
        uriBuilder.appendQueryParameter("directory", String.valueOf(directoryId));
        // Caps the provider at MAX_RESULTS rows, matching the single result the callback receives.
        uriBuilder.appendQueryParameter("limit",
                String.valueOf(MAX_RESULTS));
        uriBuilder.appendQueryParameter("deferred_snippeting", "1");
        return uriBuilder.build();
    }
}
