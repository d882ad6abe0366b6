/*
 * Builds one ContentValues row per attachment of a calendar event, filling in the calendar id, a
 * base64 encoding and the attachment's name, id, size and MIME type, then lets AttachmentFlags
 * adjust each row for the account.
 */
package calendar.recurrence

import android.content.ContentValues
import app.availability.CalendarEventTORTERO
import app.lifecycle.AttachmentFlags
import com.jalvidor.emailcommon.provider.Account

/**
 * Convert the attachments of this event into content values for the given calendar.
 */
fun CalendarEventTORTERO.toContentValues(calendarId: String, account: Account): List<ContentValues> {
    val out = mutableListOf<ContentValues>()
    // A null attachment list yields an empty result list.
    for (a in attachments ?: emptyList()) {
        val values = ContentValues()
        values.put("calendarId", calendarId)
        values.put("encoding", "base64")
        values.put("source", 1)
        values.put("fileName", a.name)
        values.put("location", a.attachmentId)
        values.put("size", a.size)
        values.put("mimeType", a.contentType)
        // Only inline attachments that carry a non-blank content id get flags 2048 and a
        // contentId; all others leave both keys unset.
        if (a.isInline && !a.contentId.isNullOrBlank()) {
            values.put("flags", 2048)
            values.put("contentId", a.contentId)
        }
        AttachmentFlags.applyFlags(account, a.size.toLong(), values)
        out += values
    }
    return out
}
