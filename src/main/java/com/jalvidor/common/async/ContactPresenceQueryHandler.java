package com.jalvidor.common.async;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Account;

/**
 * Runs the managed contacts query, plus the personal one when personal contacts are allowed, and
 * hands one chosen cursor to the callback. Each startQuery call replaces both handlers.
 */
public class ContactPresenceQueryHandler {
    /** The injected context. */
    private final Context context;
    /** The callback to notify client of success or failure. */
    private final Callback callback;
    /** The contacts key whose results are preferred when both queries return results. */
    private String sortOrder = ContactsContract.getNonManagedAuthority();
    /**
     * Instance of the query handler for the query that retrieves contacts from the managed directory.
     * We want to create a new AsyncQueryHandler each time the task gets set, because an AsyncQueryHandler
     * can only execute a query one time.
     */
    private ManagedQueryHandler managedHandler;
    /**
     * Instance of the query handler for the query that retrieves contacts from the personal contacts provider.
     * We want to create a new AsyncQueryHandler each time the task gets set, because an AsyncQueryHandler
     * can only execute a query one time.
     */
    private NonManagedQueryHandler nonManagedHandler;

    /**
     * QueryHandler for either the managed or the personal contacts table.
     */
    private abstract class QueryHandler extends AsyncQueryHandler {
        /** The cursor from this query. */
        private Cursor cursor;

        public QueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        /**
         * Both queries executed in this class must deliver their results to this method depending on if the handler
         * executing the query has a cursor or not. Whichever handler gets to execute this code first must wait to
         * deliver its cursor until it knows the results of the other query to guarantee results are returned in the
         * accurate order.<p>
         *
         * So, in addition to the normal responsibilities of this method of notifying the client when the query is
         * complete, this method is also responsible for housekeeping, such as closing cursors that are no longer
         * needed per query semantics of order.
         *
         * @param token - The token passed to the AsyncQueryHandler passed to
         *     {@link #startQuery(int, Object, Uri, String[], String, String[], String)}
         * @param cookie - The cookie passed to the AsyncQueryHandler passed to
         *     {@link #startQuery(int, Object, Uri, String[], String, String[], String)}
         * @param cursor - Cursor from this query handler
         * @param contactsKey - Uniquely identifies the Contacts table
         */
        protected void deliverResult(int token, @Nullable Object cookie, @NonNull Cursor cursor,
                                     @NonNull String contactsKey) {
            // Stored so the other handler can see it when that handler completes. A non-null field
            // marks this query as finished.
            this.cursor = cursor;

            // Get the cursor from the other query handler
            final ContactPresenceQueryHandler.QueryHandler otherHandler =
                    (this == managedHandler ? nonManagedHandler : managedHandler);
            // Null means the other query has not finished yet or is never run.
            final Cursor otherCursor = otherHandler.cursor;

            // Deliver once the other handler's results are known, or right away when only the managed
            // query is run. Otherwise the other handler delivers both results when it completes.
            if (otherCursor != null ||
                    ContactsContract.getManagedAuthority().equals(contactsKey)
                            && !ObjectGraphController.getObjectGraph().personalContactsAccess().isAllowed(context)) {
                // Exactly one cursor reaches the callback and the other is closed in finally. For
                // example, with 3 managed rows and 0 personal rows, the managed cursor is
                // delivered with the managed key and the personal one is closed.
                Cursor resultCursor;
                Cursor unusedCursor = null;
                try {
                    // Only the managed-only case gets here, so its single cursor is delivered even
                    // if it is empty.
                    if (otherCursor == null) {
                        resultCursor = cursor;
                    } else if (cursor.getCount() != 0 && otherCursor.getCount() != 0) {
                        // Both handlers have results, deliver the one matching the sort order.
                        if (contactsKey.equals(sortOrder)) {
                            resultCursor = cursor;
                            unusedCursor = otherCursor;
                        } else {
                            resultCursor = otherCursor;
                            unusedCursor = cursor;
                        }
                        // Relabel with the preferred key, since the delivered cursor may belong to
                        // the other handler.
                        contactsKey = sortOrder;
                    } else if (cursor.getCount() != 0) {
                        resultCursor = cursor;
                        unusedCursor = otherCursor;
                    } else if (otherCursor.getCount() != 0) {
                        resultCursor = otherCursor;
                        unusedCursor = cursor;

                        // Use the key of the other handler since it matches the cursor we are now returning.
                        contactsKey = otherHandler.getContactsKey();
                    } else {
                        // Both are empty, so this handler's empty cursor is delivered under its
                        // own key.
                        resultCursor = cursor;
                        unusedCursor = otherCursor;
                    }

                    if (callback != null) {
                        callback.onResult(token, cookie, resultCursor, contactsKey);
                    } else {
                        // With no callback the chosen cursor has no other owner, so it is closed
                        // here.
                        closeQuietly(resultCursor);
                    }
                } finally {
                    // Runs even if the callback throws, so the unused cursor is not left open.
                    closeQuietly(unusedCursor);
                }
            }
        }

        /**
         * Returns the key associated with the Contacts table for which this query handler is executing a query.
         */
        protected abstract String getContactsKey();

        /**
         * Skips null and already-closed cursors, so a second close does nothing.
         */
        private void closeQuietly(@Nullable Cursor cursor) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Handles the query result for the managed contacts table.
     */
    private final class ManagedQueryHandler extends QueryHandler {
        public ManagedQueryHandler(@NonNull ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        protected String getContactsKey() {
            return ContactsContract.getManagedAuthority();
        }

        @Override
        protected void onQueryComplete(int token, @Nullable Object cookie, @Nullable Cursor cursor) {
            // A null or closed cursor is ignored. This handler's field then stays null and
            // delivery depends on the other handler.
            if (cursor != null && !cursor.isClosed()) {
                deliverResult(token, cookie, cursor, getContactsKey());
            }
        }
    }

    /** Handles the query result for the personal contacts table */
    private final class NonManagedQueryHandler extends QueryHandler {
        public NonManagedQueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        protected String getContactsKey() {
            return ContactsContract.getNonManagedAuthority();
        }

        @Override
        protected void onQueryComplete(int token, @Nullable Object cookie, @Nullable Cursor cursor) {
            // Also called directly with null when personal contacts are not allowed. That call
            // does nothing, and the managed handler delivers alone.
            if (cursor != null && !cursor.isClosed()) {
                deliverResult(token, cookie, cursor, getContactsKey());
            }
        }
    }

    /**
     * The callback for when the query to the {@link ContactsContract} content provider completes.
     */
    public interface Callback {
        /**
         * @param token Same token as passed to the AsyncQueryHandler to startQuery
         * @param cookie Same token as passed to the AsyncQueryHandler to startQuery
         * @param cursor Cursor from the query
         * @param contactsKey Uniquely identifies the Uri of the table of the cursor, for example
         *     {@link ContactsContract#getManagedAuthority()}.
         */
        void onResult(int token, @Nullable Object cookie, @NonNull Cursor cursor, @NonNull String contactsKey);
    }

    /**
     * Contructor.
     *
     * @param context Needed to get a ContentResolver
     * @param callback The callback to notify client of success or failure
     */
    public ContactPresenceQueryHandler(@NonNull Context context, @NonNull Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * This AsyncQueryHandler will first start a query against the managed email app's contact provider.
     * Depending on the availability of personal contacts, also querys the personal contact provider.
     *
     * @param fromAccount Can be null. The account from which we want to query.
     * @param token See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[], String)}
     * @param cookie See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[], String)}
     * @param managedUri See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[], String)}
     * @param nonManagedUri See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[],
     *     String)}
     * @param projection See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[], String)}
     * @param selection See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[], String)}
     * @param selectionArgs See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[],
     *     String)}
     * @param orderBy See {@link AsyncQueryHandler#startQuery(int, Object, Uri, String[], String, String[], String)}
     */
    public void startQuery(@Nullable Account fromAccount, int token, @Nullable Object cookie,
            @NonNull Uri managedUri, @NonNull Uri nonManagedUri, @Nullable String[] projection,
            @Nullable String selection, @NonNull String[] selectionArgs, @Nullable String orderBy) {
        final ContentResolver contentResolver = context.getContentResolver();
        // New handlers for every search, so both stored cursors start out null.
        managedHandler = new ManagedQueryHandler(contentResolver);
        nonManagedHandler = new NonManagedQueryHandler(contentResolver);

        // Set before any query starts, so deliverResult sees the current account's preference.
        updateSortOrder(fromAccount);

        managedHandler.startQuery(token, cookie, managedUri, projection, selection, selectionArgs, orderBy);

        // deliverResult repeats this check to decide whether the managed handler may deliver
        // alone.
        if (ObjectGraphController.getObjectGraph().personalContactsAccess().isAllowed(context)) {
            nonManagedHandler.startQuery(token, cookie, nonManagedUri, projection, selection, selectionArgs, orderBy);
        } else {
            // No personal query runs. This null call only marks the skip.
            nonManagedHandler.onQueryComplete(token, cookie, null);
        }
    }

    private void updateSortOrder(@Nullable Account account) {
        // Managed accounts prefer managed contacts. A null or non-managed account prefers personal
        // ones.
        sortOrder = (account != null && account.isManaged() ?
                ContactsContract.getManagedAuthority() : ContactsContract.getNonManagedAuthority());
    }
}
