package app.mail.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.archive.ProviderQueries
import app.prefs.HashUtils
import com.jalvidor.emailcommon.provider.EmailContent
import com.google.common.base.MoreObjects
import java.util.Date

/**
 * Additional meta-data regarding a recipient e-mail address, such as usage stats and other
 * details known about the e-mail address.
 */
class SmartRecipient() {

    object Columns {
        const val ID = "_id"
        const val ACCOUNT_ID = "accountId"
        const val EMAIL = "email"
        const val NAME = "name"
        const val TOTAL_SENT = "totalSent"
        const val LAST_SENT = "lastSent"
    }

    /**
     * The unique ID of this smart record.
     */
    var _id = 0L

    /**
     * The account this smart recipient is associated with.
     */
    var accountId = 0L

    /**
     * The recipient e-mail address.
     */
    var email = ""

    /**
     * The recipient name associated with the e-mail address. This may be left null.
     */
    var name: String? = null

    /**
     * The total amount of e-mails sent to this recipient.
     */
    var totalSent = 0

    /**
     * The date on which the last message was sent using this recipient.
     */
    var lastSent = Date()

    /**
     * A null cursor leaves the defaults: _id 0, empty email, null name, zero sent, lastSent now. A
     * non-null cursor must follow PROJECTION's column order.
     */
    constructor(cursor: Cursor?) : this() {
        cursor?.let {
            _id = cursor.getLong(ID_COLUMN_INDEX)
            accountId = cursor.getLong(ACCOUNT_ID_COLUMN_INDEX)
            email = cursor.getString(EMAIL_COLUMN_INDEX)
            name = cursor.getString(NAME_COLUMN_INDEX)
            totalSent = cursor.getInt(TOTAL_SENT_COLUMN_INDEX)
            // The column holds epoch milliseconds, read back as a Date.
            lastSent = Date(cursor.getLong(LAST_SENT_COLUMN_INDEX))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is SmartRecipient) {
            return false
        }

        // _id is left out, so a record compares equal before and after it gets a row id.
        return accountId == other.accountId &&
                email == other.email &&
                name == other.name &&
                totalSent == other.totalSent &&
                lastSent == other.lastSent
    }

    /**
     * Uses the same fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return HashUtils.hash(
            accountId,
            email,
            name,
            totalSent,
            lastSent
        )
    }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
            .add("accountId", accountId)
            .add("email", email)
            .add("name", name)
            .add("totalSent", totalSent)
            .add("lastSent", lastSent)
            .toString()
    }

    /**
     * Gets the [ContentValues] for this instance. The [_id] is not written to the values.
     */
    fun toContentValues(): ContentValues {
        // Capacity 5 covers the five written columns; _id is never written.
        return ContentValues(5).apply {
            put(Columns.ACCOUNT_ID, accountId)
            put(Columns.EMAIL, email)
            // A null name leaves the column out of the values rather than writing null.
            name?.let { name -> put(Columns.NAME, name) }
            put(Columns.TOTAL_SENT, totalSent)
            // Stored as epoch milliseconds; Date(1000) is written as 1000.
            put(Columns.LAST_SENT, lastSent.time)
        }
    }

    companion object {
        private const val TAG = "SmartRecipient"

        private const val TABLE_PATH = "smartrecipient"
        private const val FILTER_SEGMENT = "filter"

        @JvmField
        val CONTENT_URI: Uri = EmailContent.CONTENT_URI
            .buildUpon()
            .appendPath(TABLE_PATH)
            .build()

        /**
         * Yields CONTENT_URI with "filter" appended as a further path segment.
         */
        @JvmField
        val FILTER_URI: Uri = CONTENT_URI
            .buildUpon()
            .appendPath(FILTER_SEGMENT)
            .build()

        /**
         * Each index must equal the column's position in PROJECTION, or the cursor constructor
         * reads the wrong columns.
         */
        const val ID_COLUMN_INDEX = 0
        const val ACCOUNT_ID_COLUMN_INDEX = 1
        const val EMAIL_COLUMN_INDEX = 2
        const val NAME_COLUMN_INDEX = 3
        const val TOTAL_SENT_COLUMN_INDEX = 4
        const val LAST_SENT_COLUMN_INDEX = 5

        /**
         * All the columns of a smart recipient, in the order of the column indices.
         */
        @JvmField
        val PROJECTION = arrayOf(
            Columns.ID,
            Columns.ACCOUNT_ID,
            Columns.EMAIL,
            Columns.NAME,
            Columns.TOTAL_SENT,
            Columns.LAST_SENT
        )

        /**
         * Gets the [SmartRecipient]s associated with the supplied [accountIds] and the supplied
         * [emails]. An empty set puts no restriction on its column.
         *
         * @param context the context to be used for retrieving the list.
         * @param projection the projection to be used for the retrieval.
         * @param accountIds the account IDs that are the basis of retrieval.
         * @param emails the e-mail addresses that are the basis of retrieval.
         * @return a cursor with the smart recipients matching the supplied [accountIds] and
         * [emails].
         */
        @JvmStatic
        fun queryRecipients(
            context: Context,
            projection: Array<String>, accountIds:
            Set<Long>,
            emails: Set<String>
        ): Cursor? {
            // With both sets empty the constraint stays empty. With both sets present the clauses
            // are joined by AND.
            val constraint = buildString {
                if (accountIds.isNotEmpty()) {
                    append("${Columns.ACCOUNT_ID} IN (").append(ProviderQueries.toInClause(accountIds)).append(")")
                }

                if (emails.isNotEmpty()) {
                    if (accountIds.isNotEmpty()) {
                        append(" AND ")
                    }

                    append("${Columns.EMAIL} IN (").append(ProviderQueries.toInClause(emails)).append(")")
                }
            }
            return context.contentResolver
                .query(
                    CONTENT_URI,
                    projection,
                    constraint,
                    accountIds.map { it.toString() }.plus(emails).toTypedArray(),
                    null
                )
        }
    }
}
