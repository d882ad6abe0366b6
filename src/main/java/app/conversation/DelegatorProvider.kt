/*
 * Routes delegator content URIs to SQL on the given database. registerUris adds five paths to the
 * caller's matcher under one shared code, and to this class's own uriMatcher under distinct match
 * codes. query, insert, update and delete then each dispatch on uriMatcher. The delegator and
 * delegatorToMailbox paths map directly onto the Delegator and DelegatorToMailbox tables, and
 * delegator/# narrows the selection to one _id. The uidelegator path reads a joined view through
 * projectionMap, and an insert on it finds or creates the delegator by email before adding a
 * mailbox link; uidelegatordelete removes one delegator's links in one account.
 */
package app.conversation

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import app.dbkey.SqlDatabase
import app.logging11.Logger2
import util.CalendarOwner as PreferenceChecks
import com.android.common.content.ProjectionMap
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.DelegatedMailboxPermissions
import com.jalvidor.emailcommon.provider.Delegator
import com.jalvidor.emailcommon.provider.DelegatorToMailbox

/**
 * A "sub-provider" for handling content provider access related to delegates.
 */
class DelegatorProvider: ContentProviderDelegate {

    /**
     * Maps the column names callers use on the uidelegator path to SQL expressions for the join;
     * view_private_items tests bit 2 of Delegator.flags, so flags 6 gives 1 and flags 5 gives 0,
     * and delete_uri is assembled in SQL per row.
     */
    val projectionMap = ProjectionMap.builder()
                    .add("email", "email_address")
                    .add("display_name", "display_name")
                    .add("mailbox_id", "mailbox_key")
                    .add("account_id", "account_key")
                    .add("cached_photo", "cached_photo")
                    .add("view_private_items",
                            "(CASE WHEN ((Delegator.flags & 2)" +
                                    " !=0) THEN 1 ELSE 0 END)")
                    .add("permission", "permissions")
                    .add("delegation_type", "type")
                    .add("delete_uri", getDeleteUri())
                    .build()

    /**
     * Starts empty, so every match returns NO_MATCH and every handler takes its fallback branch
     * until registerUris has filled it.
     */
    val uriMatcher =
            UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Only four of the five registered paths are readable here; uidelegatordelete falls to the
     * else branch.
     */
    override fun query(context: Context, database: SqlDatabase, uri: Uri,
                       projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return when (uriMatcher.match(uri)) {
            DelegatorConstants.MATCH_DELEGATOR -> {
                database.query("Delegator", projection, selection,
                        selectionArgs, null, null, sortOrder)
            }

            DelegatorConstants.MATCH_DELEGATOR_ID -> {
                // Segment 0 is "delegator", so for delegator/12 this is "12".
                val id = uri.pathSegments[1]
                val updatedSelection = buildIdSelection(id, selection)
                database.query("Delegator", projection, updatedSelection,
                        selectionArgs, null, null, sortOrder)
            }

            DelegatorConstants.MATCH_DELEGATOR_TO_MAILBOX -> {
                database.query("DelegatorToMailbox", projection, selection,
                        selectionArgs, null, null, sortOrder)
            }

            DelegatorConstants.MATCH_UIDELEGATOR -> {
                // The joined SQL is run as a raw query, with selectionArgs binding any
                // placeholders in the caller's selection.
                val finalQuery = buildJoinQuery(projection, selection)
                database.rawQuery(finalQuery, selectionArgs)
            }

            else -> {
                // Unmatched URIs are passed to PreferenceChecks.verify with false and a message,
                // and the query then yields null.
                PreferenceChecks.verify(false, "URI not supported: $uri")
                null
            }
        }
    }

    /**
     * The caller's matcher only learns that a URI belongs to this delegate, since every path gets
     * the same code; the private matcher below tells the paths apart.
     */
    override fun registerUris(matcher: UriMatcher, code: Int) {
        // Register the public Uris
        with(matcher) {
            addURI("com.jalvidor.email.provider", DelegatorConstants.UIDELEGATOR_PATH, code)
            addURI("com.jalvidor.email.provider", "delegator", code)
            addURI("com.jalvidor.email.provider", "delegator" + "/#", code)
            // The # segment matches a numeric account id and the * segment matches any single
            // email segment.
            addURI("com.jalvidor.email.provider", ("${DelegatorConstants.UIDELEGATOR_DELETE_PATH}/" +
                    "${DelegatorConstants.ACCOUNT_ID_SEGMENT}/#/" +
                    "${DelegatorConstants.EMAIL_SEGMENT}/*"), code)
            addURI("com.jalvidor.email.provider", "delegatorToMailbox", code)
        }

        // Now register the internal versions of the Uris that will be sent to us
        with(uriMatcher) {
            // Same paths as above, each with its own DelegatorConstants code so the handlers can
            // branch on them.
            addURI("com.jalvidor.email.provider", "delegator",
                    DelegatorConstants.MATCH_DELEGATOR)
            addURI("com.jalvidor.email.provider", ("delegator" + "/#"),
                    DelegatorConstants.MATCH_DELEGATOR_ID)
            addURI("com.jalvidor.email.provider", DelegatorConstants.UIDELEGATOR_PATH,
                    DelegatorConstants.MATCH_UIDELEGATOR)
            addURI("com.jalvidor.email.provider", ("${DelegatorConstants.UIDELEGATOR_DELETE_PATH}/" +
                    "${DelegatorConstants.ACCOUNT_ID_SEGMENT}/#/" +
                    "${DelegatorConstants.EMAIL_SEGMENT}/*"),
                    DelegatorConstants.MATCH_UIDELEGATOR_DELETE)
            addURI("com.jalvidor.email.provider", "delegatorToMailbox",
                    DelegatorConstants.MATCH_DELEGATOR_TO_MAILBOX)
        }
    }

    /**
     * Only the two Delegator-table paths and uidelegatordelete are handled; anything else returns
     * 0 deleted rows.
     */
    override fun delete(context: Context, database: SqlDatabase, uri: Uri, selection: String?,
                        selectionArgs: Array<out String>?): Int {
        return when (uriMatcher.match(uri)) {
            DelegatorConstants.MATCH_DELEGATOR -> {
                database.delete("Delegator", selection, selectionArgs)
            }

            DelegatorConstants.MATCH_DELEGATOR_ID -> {
                val id = uri.pathSegments[1]
                val updatedSelection = buildIdSelection(id, selection)
                database.delete("Delegator", updatedSelection, selectionArgs)
            }

            // Account id and email come from the URI path, so selection and selectionArgs are not
            // used here.
            DelegatorConstants.MATCH_UIDELEGATOR_DELETE -> {
                deleteMailboxLinks(database, uri)
            }

            else -> {
                PreferenceChecks.verify(false, "URI not supported for update: $uri")
                0
            }
        }
    }

    /**
     * The returned Uri is the request URI with the new row id appended, or null when the path is
     * not handled or the delegator key cannot be resolved.
     */
    override fun insert(context: Context, database: SqlDatabase, uri: Uri,
                        values: ContentValues): Uri? {
        return when (uriMatcher.match(uri)) {
            DelegatorConstants.MATCH_DELEGATOR -> {
                val id = database.insert("Delegator", null, values)
                ContentUris.withAppendedId(uri, id)
            }

            DelegatorConstants.MATCH_DELEGATOR_TO_MAILBOX -> {
                val id = database.insert("DelegatorToMailbox", null, values)
                ContentUris.withAppendedId(uri, id)
            }

            // An existing Delegator row with the same email_address is reused, so only a new
            // mailbox link is added for a repeated email.
            DelegatorConstants.MATCH_UIDELEGATOR -> {
                val emailAddress = values.getAsString("email")
                val selection = arrayOf(emailAddress)

                val delegatorKey: Long
                val cursor = database.query("Delegator", arrayOf("_id"),
                        DelegatorConstants.EMAIL_SELECTION, selection, null, null, null)

                // A null cursor, or a non-empty one that cannot move to its first row, leaves the
                // key at -1.
                delegatorKey = cursor?.use {
                    if (it.count == 0) {
                        // No row matched the email, so the new delegator's row id becomes the key.
                        insertDelegator(database, values)
                    } else {
                        if (it.moveToFirst()) {
                            it.getLong(0)
                        } else {
                            Logger2.warn(DelegatorConstants.logTag,
                                    "Unable to get delegator key!")
                            -1L
                        }
                    }
                } ?: -1L

                // Returning here stops a mailbox link from being inserted with an unresolved
                // delegator key.
                if (delegatorKey == -1L) {
                    return null
                }

                // The response carries the delegator id, not the id of the new link row.
                insertMailboxLink(database, delegatorKey, values)
                ContentUris.withAppendedId(uri, delegatorKey)
            }

            else -> {
                // Unlike the other handlers, an unmatched insert only logs a warning and returns
                // null.
                Logger2.warn(DelegatorConstants.logTag,
                        Exception("URI not supported for insert: $uri").toString())
                null
            }
        }
    }

    /**
     * Only the Delegator table can be updated; link rows and the joined view return 0.
     */
    override fun update(context: Context, database: SqlDatabase, uri: Uri,
                        values: ContentValues, selection: String?,
                        selectionArgs: Array<out String>?): Int {
        return when (uriMatcher.match(uri)) {
            DelegatorConstants.MATCH_DELEGATOR -> {
                database.update("Delegator", values, selection, selectionArgs)
            }

            DelegatorConstants.MATCH_DELEGATOR_ID -> {
                val id = uri.pathSegments[1]
                val updatedSelection = buildIdSelection(id, selection)
                database.update("Delegator", values, updatedSelection, selectionArgs)
            }

            else -> {
                PreferenceChecks.verify(false, "URI not supported for update: $uri")
                0
            }
        }
    }

    /**
     * True for any of the five paths once registerUris has run.
     */
    override fun matchesUri(uri: Uri): Boolean {
        return UriMatcher.NO_MATCH != uriMatcher.match(uri)
    }

    /**
     * Deletes the DelegatorToMailbox rows of one account whose delegator has the given email;
     * Delegator rows themselves stay.
     */
    fun deleteMailboxLinks(database: SqlDatabase, uri: Uri): Int {
        // URI path: uidelegatordelete/accountid/#/email/*
        val accountId = uri.pathSegments[2]
        // For uidelegatordelete/accountid/7/email/x, segment 2 is "7" and segment 4 is "x".
        val email = uri.pathSegments[4]
        // The delegator id is resolved by a subquery on email_address, so a single statement does
        // both the lookup and the delete.
        val query = StringBuilder().run {
            append("DELETE FROM DelegatorToMailbox WHERE ")
            append("account_key" + "=? AND ")
            append("delegator_key" + "=")
            append("(SELECT _id FROM Delegator")
            append(" WHERE email_address=?)")
        }.toString()

        val selectionArgs = arrayOf(accountId, email)
        // The cursor is stepped once so the statement executes; no column is read from it.
        database.rawQuery(query, selectionArgs)?.use {
            it.moveToFirst()
            return@use
        }

        // The result is 0 in every case, whatever rows the statement removed.
        return 0
    }

    /**
     * LEFT JOINs keep a delegator with no mailbox link in the result, with null link and mailbox
     * columns, and the WHERE clause is added only for a non-empty selection.
     */
    fun buildJoinQuery(projection: Array<out String>?, selection: String?): String {
        return EmailProvider.buildSelect(projectionMap, projection, ContentValues(0)).apply {
            append(" FROM Delegator")
            append(" LEFT JOIN DelegatorToMailbox")
            append(" ON Delegator._id=")
            append("DelegatorToMailbox.")
            append("delegator_key")
            append(" LEFT JOIN Mailbox")
            append(" ON DelegatorToMailbox.mailbox_key=")
            append("Mailbox._id")
            if (selection != null && selection.isNotEmpty()) {
                append(" WHERE $selection")
            }
        }.toString()

    }

    fun getDeleteUri(): String {
        return "'content://com.jalvidor.email.provider/uidelegatordelete/accountid/' || " +
                "DelegatorToMailbox.account_key || " +
                "'/email/' || " +
                "Delegator.email_address"
    }

    /**
     * Given id "5" and extra "type=1" this returns "_id = 5 AND (type=1)"; the extra clause is
     * parenthesised so an OR inside it cannot widen the id filter.
     */
    fun buildIdSelection(id: String, extraSelection: String?): String {
        var selection = "_id = $id"
        if (extraSelection != null) {
            selection = "$selection AND ($extraSelection)"
        }

        return selection
    }

    /**
     * Only email, display name, cached photo and the private-items flag are copied from the
     * incoming values; other keys are ignored.
     */
    fun insertDelegator(database: SqlDatabase, values: ContentValues): Long {
        val delegator = delegatorFromValues(values)
        return database.insert("Delegator", null, delegator.toContentValues())
    }

    /**
     * The delegator key comes from the caller, overriding anything mailboxLinkFromValues set.
     */
    fun insertMailboxLink(database: SqlDatabase, delegatorKey: Long,
                                  values: ContentValues): Long {
        val mailboxLink = mailboxLinkFromValues(values).apply {
            this.delegatorKey = delegatorKey
        }

        return database.insert("DelegatorToMailbox", null, mailboxLink.toContentValues())
    }

    /**
     * Keys absent from values leave the matching Delegator fields null.
     */
    fun delegatorFromValues(values: ContentValues): Delegator {
        return Delegator().apply {
            emailAddress = values.getAsString("email")
            displayName = values.getAsString("display_name")
            cachedPhoto = values.getAsByteArray("cached_photo")
            viewPrivateItems = values.getAsBoolean("view_private_items")
        }
    }

    /**
     * Reads the mailbox, account and permission columns named in projectionMap, so an insert uses
     * the same names a uidelegator query returns.
     */
    fun mailboxLinkFromValues(values: ContentValues): DelegatorToMailbox {
        return DelegatorToMailbox().apply {
            mailboxKey = values.getAsLong("mailbox_id")
            accountKey = values.getAsLong("account_id")

            val permission = values.getAsString("permission")
            // A missing permission leaves permissions null; a present one is converted by its enum
            // constant name.
            permissions = if (permission != null) {
                DelegatedMailboxPermissions.valueOf(permission)
            } else {
                null
            }
        }
    }
}
