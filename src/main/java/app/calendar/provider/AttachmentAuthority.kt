package app.calendar.provider

import android.net.Uri
import com.jalvidor.common.calendar.contract.CalendarContract

/**
 * The URIs of the app's own calendar provider (authority [CalendarContract.BOXER_AUTHORITY], the
 * calendar of managed accounts) beyond the tables [CalendarContract] names: its calendar
 * attachments, event comments, tasks and time zone properties, and the provider's base URI.
 * Paths follow the framework calendar's (CalendarContract mirrors them under the app's
 * authority); the native provider's own time zone properties table is [ExtendedUris].
 */
object AttachmentAuthority {

    private val baseUri: Uri = CalendarContract.getBoxerContentUri()

    private fun boxer(path: String): Uri = Uri.withAppendedPath(baseUri, path)

    /** The authority of the app's calendar provider: batches of its tables are applied to it. */
    @JvmStatic
    fun getAuthority(): String = CalendarContract.BOXER_AUTHORITY

    /**
     * The authority of the managed (the app's own) calendar; an event of another authority
     * belongs to a device account.
     */
    @JvmStatic
    fun managedAuthority(): String = CalendarContract.BOXER_AUTHORITY

    /** content://<authority>: a change reported on it concerns every table of the provider. */
    @JvmStatic
    fun getBaseUri(): Uri = baseUri

    /** The provider's content URI, which time/<millis> follows to open the calendar at a time. */
    @JvmStatic
    fun getContentUri(): Uri = baseUri

    @JvmStatic
    fun getEventsUri(): Uri = CalendarContract.BoxerEvents.getContentUri()

    @JvmStatic
    fun getEventsContentUri(): Uri = CalendarContract.BoxerEvents.getContentUri()

    @JvmStatic
    fun getCalendarsContentUri(): Uri = CalendarContract.BoxerCalendars.getContentUri()

    @JvmStatic
    fun getTasksUri(): Uri = boxer("tasks")

    /** The alerts of the app's own (local) calendar. */
    @JvmStatic
    fun getLocalAuthority(): Uri = CalendarContract.BoxerCalendarAlerts.getContentUri()

    /** The alerts of the device accounts' calendars (the framework provider). */
    @JvmStatic
    fun getAccountsAuthority(): Uri = CalendarContract.NativeCalendarAlerts.getContentUri()

    /** The attachments of calendar events (rows with event_id, cachedFile, uiState ...). */
    object CalendarAttachmentUris {
        @JvmStatic
        val contentUri: Uri = boxer("attachments")

        @JvmStatic
        fun contentUri(): Uri = contentUri

        @JvmStatic
        fun getUri(): Uri = contentUri

        @JvmStatic
        fun attachmentUri(): Uri = contentUri
    }

    /** The same attachments table, as the event screen reads one attachment row from it. */
    object AttachmentTable {
        @JvmStatic
        fun getContentUri(): Uri = CalendarAttachmentUris.contentUri
    }

    /** The comment (and send_mail flag) of a meeting response, a sub-row of an event. */
    object CalendarEventCommentUris {
        @JvmStatic
        fun contentUri(): Uri = boxer("event_comments")
    }

    /** The events table, where an event's conference numbers (eventConfNo) are stored. */
    object Content {
        @JvmStatic
        fun getUri(): Uri = CalendarContract.BoxerEvents.getContentUri()
    }

    /**
     * The framework calendar's time zone properties (key/value rows such as timezoneType),
     * updated only where the calendar settings support it.
     */
    object ExtendedUris {
        @JvmStatic
        fun getUri(): Uri = android.provider.CalendarContract.CalendarCache.URI
    }

    /** The app's own calendar's time zone properties, always updated. */
    object BaseUris {
        @JvmStatic
        fun getUri(): Uri = boxer("properties")
    }
}
