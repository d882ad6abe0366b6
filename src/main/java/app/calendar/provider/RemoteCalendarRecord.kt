package app.calendar.provider

import android.content.ContentValues
import android.content.Context
import android.content.Entity
import android.content.EntityIterator
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.emailcommon.provider.Account

/**
 * Events read as entities: each row of an events cursor, with the rows that belong to it in
 * the account's calendar (reminders, attendees and extended properties under the account's
 * authority, and the app provider's attachments and meeting-response comments) as sub-values
 * under the URI of their table, which is how the upsync code tells them apart.
 */
object RemoteCalendarRecord {

    private const val EVENT_ID = "event_id"

    @JvmStatic
    fun newEntityIterator(account: Account, cursor: Cursor, context: Context): EntityIterator =
        EventEntityIterator(account, cursor, context)

    private class EventEntityIterator(
        private val account: Account,
        private val cursor: Cursor,
        private val context: Context
    ) : EntityIterator {

        init {
            cursor.moveToFirst()
        }

        override fun hasNext(): Boolean = !cursor.isClosed && !cursor.isAfterLast

        override fun next(): Entity {
            if (!hasNext()) throw NoSuchElementException()
            val values = ContentValues()
            DatabaseUtils.cursorRowToContentValues(cursor, values)
            val entity = Entity(values)
            val eventId = values.getAsLong("_id")
            if (eventId != null) {
                for (uri in listOf(CalendarUris.getRemindersUri(account), CalendarUris.getAttendeesUri(account),
                        CalendarUris.getExtendedPropertiesUri(account), AttachmentAuthority.CalendarAttachmentUris.contentUri,
                        AttachmentAuthority.CalendarEventCommentUris.contentUri())) {
                    addSubValues(entity, uri, eventId)
                }
            }
            cursor.moveToNext()
            return entity
        }

        private fun addSubValues(entity: Entity, uri: Uri, eventId: Long) {
            context.contentResolver.query(uri, null, "$EVENT_ID=?", arrayOf(eventId.toString()), null)?.use { rows ->
                while (rows.moveToNext()) {
                    val row = ContentValues()
                    DatabaseUtils.cursorRowToContentValues(rows, row)
                    entity.addSubValue(uri, row)
                }
            }
        }

        override fun reset() {
            cursor.moveToFirst()
        }

        override fun close() {
            // The cursor belongs to the caller, which closes it.
        }

        override fun remove() {
            throw UnsupportedOperationException("remove not supported by EntityIterators")
        }
    }
}
