/*
 * Serves the SmartRecipient table as a content provider delegate and builds contact-style
 * suggestion cursors from it. registerUris must run first, because query, insert, update and
 * delete all switch on the private matcher's codes. Plain and by-id URIs go straight to the table.
 * The filter URI reads two ranked lists of up to ten rows that match a search string and an
 * account. It merges them into a MatrixCursor with no repeated addresses. The directories URI
 * returns an empty cursor with the requested columns.
 */
package app.conversation

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract
import app.mail.store.SmartRecipient
import app.debug.Asserts as Assertions
import com.android.common.content.ProjectionMap
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.emailcommon.provider.Account
import app.dbkey.SqlDatabase
import v.k1_2

class SmartRecipientProvider : ContentProviderDelegate {
    override fun registerUris(uriMatcher: UriMatcher, code: Int) {
        // Each path is added twice. The caller's matcher gets the shared code, and the private
        // matcher gets codes 1 to 4, which query, insert, update and delete switch on.
        // matchesUri is false for every URI until this has run.
        uriMatcher.addURI("com.jalvidor.email.provider", "smartrecipient", code)
        uriMatcher.addURI("com.jalvidor.email.provider", "smartrecipient/#", code)
        this.uriMatcher.addURI("com.jalvidor.email.provider", "smartrecipient", 1)
        this.uriMatcher.addURI("com.jalvidor.email.provider", "smartrecipient/#", 2)
        uriMatcher.addURI("com.jalvidor.email.provider", "smartrecipient/filter/*", code)
        this.uriMatcher.addURI("com.jalvidor.email.provider", "smartrecipient/filter/*", 3)
        uriMatcher.addURI("com.jalvidor.email.provider", "directories", code)
        this.uriMatcher.addURI("com.jalvidor.email.provider", "directories", 4)
    }

    /**
     * Only the private matcher is consulted, so this is true just for the four paths registered on
     * it.
     */
    override fun matchesUri(input: Uri): Boolean {
        return uriMatcher.match(input) != -1
    }

    override fun query(context: Context, database: SqlDatabase, uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? {
        when (uriMatcher.match(uri)) {
            // Contacts-style column names in the projection are renamed through mapProjection.
            // Selection, args and sort order pass through unchanged.
            1 -> return database.query(
                    "SmartRecipient",
                    mapProjection(projection),
                    selection,
                    args,
                    null,
                    null,
                    sortOrder
            )
            // The id is the second path segment: for smartrecipient/7 it is 7. This projection is
            // not mapped.
            2 -> return database.query(
                    "SmartRecipient",
                    projection,
                    buildIdSelection(uri.pathSegments[1], selection),
                    args,
                    null,
                    null,
                    sortOrder
            )
            // The filter path builds its own selection, order and limit, so any caller-supplied
            // selection, args or sort order throws. A null projection falls back to
            // SmartRecipient.PROJECTION.
            3 -> {
                if ((selection != null) || (args != null) || (sortOrder != null)) {
                    throw IllegalArgumentException("selection, selectionArgs, and sortOrder should not be" + " specified when filtering")
                }

                return queryRecipients(context, database, uri, projection ?: SmartRecipient.PROJECTION)
            }
            4 -> return MatrixCursor(projection)
            else -> {
                Assertions.check(false, "URI not supported: $uri")
                return null
            }
        }
    }

    /**
     * Maps Contacts column names to table columns or constants. Contact id and _ID both read _id,
     * and columns the table lacks become the literal NULL, so the client still gets every column
     * it asked for.
     */
    private val projectionMap = ProjectionMap.builder().add(ContactsContract.Contacts.DISPLAY_NAME, "name").add(ContactsContract.CommonDataKinds.Email.DATA, "email").add(ContactsContract.CommonDataKinds.Email.DATA2, "NULL").add(ContactsContract.CommonDataKinds.Email.DATA3, "NULL").add(ContactsContract.CommonDataKinds.Email.CONTACT_ID, BaseColumns._ID).add(BaseColumns._ID, BaseColumns._ID).add(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, "NULL").add(ContactsContract.Contacts.DISPLAY_NAME_SOURCE, "40").add(ContactsContract.Contacts.LOOKUP_KEY, "NULL").add(ContactsContract.CommonDataKinds.Email.MIMETYPE, "NULL").build()

    /**
     * Example: [display_name, data1, lastSent] becomes [name, email, lastSent]. Names missing from
     * the map pass through unchanged, and a null projection stays null.
     */
    fun mapProjection(projection: Array<String>?): Array<String>? {
        if (projection == null) return null
        val newProjection = ArrayList<String>(projection.size)
        for (column in projection) {
            var newColumn: String = column
            if (projectionMap.containsKey(column)) {
                newColumn = projectionMap.get(column) ?: ""
            }
            newProjection.add(newColumn)
        }
        return newProjection.toTypedArray()
    }

    override fun insert(context: Context, database: SqlDatabase, uri: Uri, values: ContentValues): Uri? {
        when (uriMatcher.match(uri)) {
            1 -> {
                // The returned URI is the request URI with the new row id appended, so id 12 gives
                // .../smartrecipient/12.
                val id = database.insert("SmartRecipient", null, values)
                return ContentUris.withAppendedId(uri, id)
            }
            else -> {
                Assertions.check(false, "URI not supported for insert: $uri")
                return null
            }
        }
    }

    override fun update(context: Context, database: SqlDatabase, uri: Uri, values: ContentValues, selection: String?, selectionArgs: Array<String>?): Int {
        when (uriMatcher.match(uri)) {
            1 -> return database.update("SmartRecipient", values, selection, selectionArgs)
            2 -> {
                val smartRecipientId = uri.pathSegments[1]
                // Same id-plus-selection scheme as the by-id query.
                return database.update("SmartRecipient", values, buildIdSelection(smartRecipientId, selection), selectionArgs)
            }
            else -> {
                Assertions.check(false, "URI not supported for update: $uri")
                return 0
            }
        }
    }

    override fun delete(context: Context, database: SqlDatabase, uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // Only the table URI is handled here, so removing one row means passing an _id selection
        // on smartrecipient.
        when (uriMatcher.match(uri)) {
            1 -> {
                return database.delete("SmartRecipient", selection, selectionArgs)
            }
            else -> {
                Assertions.check(false, "URI not supported for delete: $uri")
                return 0
            }
        }
    }

    /**
     * Example: id 7 with selection "accountId = 2" gives "_id = 7 AND (accountId = 2)". The
     * parentheses keep an OR in the caller's clause from escaping the id test. The # path pattern
     * lets only digits reach this id.
     */
    private fun buildIdSelection(id: String, originalSelection: String?): String {
        var selection = "_id = $id"
        if (originalSelection != null) {
            selection += " AND ($originalSelection)"
        }
        return selection
    }

    /**
     * -1 is the code returned for any unregistered URI, which matchesUri and every else branch
     * rely on.
     */
    private val uriMatcher = UriMatcher(-1)

    @k1_2
    fun queryRecipients(context: Context, database: SqlDatabase, uri: Uri, projection: Array<String>): Cursor {
        // The capacity of 10 is the most rows the loop can add: five rounds of up to two rows
        // each.
        val cursor = MatrixCursor(projection, 10)
        // When the contacts list is unavailable, the cursor comes back empty but keeps the
        // requested columns.
        if (EmailUtils.isContactsListAvailable(context)) {
            val emailSet = HashSet<CaseInsensitiveString>()
            val frequentContacts = getFrequentRecipients(context, database, uri)
            val recentContacts = getRecentRecipients(context, database, uri)
            // Alternate between frequent and recent recipients, five rounds each
            for (i in 1..10 step 2) {
                // Each round takes the next unseen address from the frequent list, then from the
                // recent list. Both calls share emailSet, so a contact on both lists appears once,
                // and a list that runs dry simply adds nothing.
                val nextUnique = pollUniqueRecipient(frequentContacts, emailSet)
                if (nextUnique != null) {
                    addRowFor(nextUnique, cursor)
                }
                val nextRecent = pollUniqueRecipient(recentContacts, emailSet)
                if (nextRecent != null) {
                    addRowFor(nextRecent, cursor)
                }
            }
        }
        return cursor
    }

    fun addRowFor(recipient: SmartRecipient, cursor: MatrixCursor) {
        val rowBuilder = cursor.newRow()
        // Columns not named below stay null in the row, since the column names come from the
        // projection given to queryRecipients.
        for (column in cursor.columnNames) {
            if (column != null) {
                when (column) {
                    // Both Contacts-style and raw table names are served, so either kind of
                    // projection gets filled.
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID, BaseColumns._ID -> rowBuilder.add(column, recipient._id)
                    "lastSent" -> rowBuilder.add(column, recipient.lastSent)
                    "totalSent" -> rowBuilder.add(column, recipient.totalSent)
                    ContactsContract.CommonDataKinds.Email.DATA -> rowBuilder.add(column, recipient.email)
                    "name" -> rowBuilder.add(column, recipient.name)
                    "email" -> rowBuilder.add(column, recipient.email)
                    ContactsContract.Contacts.DISPLAY_NAME -> rowBuilder.add(column, recipient.name)
                    "accountId" -> rowBuilder.add(column, recipient.accountId)
                    ContactsContract.Contacts.DISPLAY_NAME_SOURCE -> rowBuilder.add(column, ContactsContract.DisplayNameSources.STRUCTURED_NAME)
                }
            }
        }
    }

    /**
     * Consumes the list from the front. Entries with a null email, or an address already in
     * uniqueEmails (compared ignoring case), are removed and skipped. The first new address is
     * recorded, removed and returned, and null comes back once the list is empty. Example: with
     * A@x already seen, [a@X, B@x] removes both and returns B@x.
     */
    fun pollUniqueRecipient(recipients: MutableList<SmartRecipient>, uniqueEmails: MutableSet<CaseInsensitiveString>): SmartRecipient? {
        val iterator = recipients.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val address = CaseInsensitiveString(next.email)
            if ((next.email == null) || uniqueEmails.contains(address)) {
                iterator.remove()
                continue
            }

            uniqueEmails.add(address)
            iterator.remove()
            return next
        }
        return null
    }

    /**
     * Newest lastSent first, with ties broken by totalSent. The frequent list reverses the two
     * keys.
     */
    fun getRecentRecipients(context: Context, database: SqlDatabase, uri: Uri): MutableList<SmartRecipient> {
        return queryRecipientList(context, database, uri, "lastSent DESC, totalSent DESC", 10)
    }

    fun getFrequentRecipients(context: Context, database: SqlDatabase, uri: Uri): MutableList<SmartRecipient> {
        return queryRecipientList(context, database, uri, "totalSent DESC, lastSent DESC", 10)
    }

    fun queryRecipientList(context: Context, database: SqlDatabase, uri: Uri, orderBy: String,
          limit: Int): MutableList<SmartRecipient> {
        // With no primary-account parameter the id is -1, so accountId=? matches only rows stored
        // with -1.
        val primaryAccountId = getPrimaryAccountId(context, uri)
        val searchString = getSearchString(uri)
        // The search text is bound as a parameter through buildSearchArgs rather than written into
        // the SQL string.
        val cursor = database.queryWithLimit("SmartRecipient", SmartRecipient.PROJECTION, buildSearchSelection(), buildSearchArgs(primaryAccountId, searchString), null, null, orderBy, limit.toString())
        val result = ArrayList<SmartRecipient>(limit)
        // use closes the cursor even if reading a row throws, and a null cursor yields an empty
        // list.
        cursor?.use {
            while (it.moveToNext()) {
                result.add(SmartRecipient(it))
            }
        }
        return result
    }

    fun getSearchString(uri: Uri): String {
        // Every filter request must carry this parameter; without it the query throws.
        return uri.getQueryParameter("searchStringKey")
              ?: throw IllegalArgumentException("searchStringKey must be specified")
    }

    fun getPrimaryAccountId(context: Context, uri: Uri): Long {
        val primaryAccount = uri.getQueryParameter("name_for_primary_account") ?: return -1
        return Account.getIdByEmailAddress(context, primaryAccount)
    }

    fun buildSearchSelection(): String {
        return "accountId=? AND (email LIKE ? OR name LIKE ?)"
    }

    fun buildSearchArgs(accountId: Long, searchString: String): Array<String> {
        // Example: "ann" becomes "%ann%", which matches ann anywhere in email or name. A % or _ in
        // the user's text also acts as a LIKE wildcard.
        val percentMatch = "%$searchString%"
        return arrayOf(accountId.toString(), percentMatch, percentMatch)
    }
}
