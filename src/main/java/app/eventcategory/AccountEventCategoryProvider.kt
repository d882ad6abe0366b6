/*
 * Routes content-provider requests for the account event category path to one database table, as a
 * delegate that a larger provider consults. registerUris adds the path to the caller's matcher
 * under the caller's code and to a private matcher under code 1. query, insert, delete and update
 * match only against the private matcher, so registerUris must run before any of them or every
 * call takes the unsupported branch. Unmatched URIs fail a check and return null or zero.
 */
package app.eventcategory

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import app.conversation.ContentProviderDelegate
import app.dbkey.SqlDatabase
import app.debug.Asserts as PrefsChecks

class AccountEventCategoryProvider : ContentProviderDelegate {

    /**
     * Private matcher, filled only by registerUris; the only code it holds is 1.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * {@inheritDoc}
     */
    override fun registerUris(uriMatcher: UriMatcher, code: Int) {
        uriMatcher.addURI("com.jalvidor.email.provider", EventCategoryContract.PATH, code)
        // Registers under the fixed code 1 so the methods below don't depend on whatever code the
        // caller chose.
        this.uriMatcher.addURI("com.jalvidor.email.provider", EventCategoryContract.PATH, 1)
    }

    /**
     * {@inheritDoc}
     */
    override fun query(context: Context, database: SqlDatabase, uri: Uri,
                       projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val match = uriMatcher.match(uri)
        return when (match) {
            // Passes the caller's selection and sort order straight through, with no group-by or
            // having clause.
            1 -> database.query(EventCategoryContract.TABLE_NAME, projection, selection,
                    selectionArgs, null, null, sortOrder)
            else -> {
                // The check is given false, so it fires for each unmatched URI; the method still
                // returns null afterward.
                PrefsChecks.check(false, "URI not supported: $uri")
                return null
            }
        }
    }

    /**
     *
     *
     * {@inheritDoc}
     *
     */
    override fun insert(context: Context, database: SqlDatabase, uri: Uri,
                        values: ContentValues): Uri? {
        val match = uriMatcher.match(uri)
        when (match) {
            1 -> {
                val id = database.insert(EventCategoryContract.TABLE_NAME, null, values)
                // Builds the result by appending the new row id to the request URI, e.g. id 12
                // gives the request URI followed by "/12".
                return ContentUris.withAppendedId(uri, id)
            }
            else -> {
                PrefsChecks.check(false, "URI not supported: $uri")
                return null
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun delete(context: Context, database: SqlDatabase, uri: Uri,
                        selection: String?, selectionArgs: Array<String>?): Int {
        return when (uriMatcher.match(uri)) {
            // Returns the deleted row count from the database; an unmatched URI gives 0 instead.
            1 -> database.delete(EventCategoryContract.TABLE_NAME, selection, selectionArgs)
            else -> {
                PrefsChecks.check(false, "URI not supported: $uri")
                return 0
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun update(context: Context, database: SqlDatabase, uri: Uri,
                        values: ContentValues, selection: String?,
                        selectionArgs: Array<String>?): Int {
        // Same fixed code 1 as the other methods, tested with a plain equality instead of a when.
        return if (uriMatcher.match(uri) == 1) {
            database.update(EventCategoryContract.TABLE_NAME, values, selection, selectionArgs)
        } else {
            PrefsChecks.check(false, "URI not supported for update: $uri")
            return 0
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun matchesUri(uri: Uri): Boolean = uriMatcher.match(uri) != UriMatcher.NO_MATCH
}
