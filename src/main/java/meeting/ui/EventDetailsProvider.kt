package meeting.ui

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.common.calendar.EventRecurrence

/**
 * What the online-meeting section reads of the event being edited (the times, the event, its
 * recurrence and zone, for [OnlineMeetingDialogs.buildMeetingEvent]) and the editor it reports to.
 */
interface EventDetailsProvider {

    /** The event's start, epoch milliseconds. */
    val startTime: Long

    /** The event's end, epoch milliseconds. */
    val endTime: Long

    /** The event being edited (its attendees and organizer go into a new meeting). */
    val eventInfo: CalendarEventModel

    /** The event's repeat rule (interval 0: it does not repeat). */
    val recurrence: EventRecurrence

    /** 1 when the event does not repeat, else the rule's frequency. */
    val recurrenceType: Int

    /** The id of the event's time zone. */
    val timezone: String

    fun getEditor(): Editor

    /** The editor the meeting views report their switches to. */
    interface Editor {

        /** Whether the event's description is HTML (the meeting text is joined with HTML breaks). */
        fun isHtmlDescription(): Boolean

        fun onTeamsMeetingToggled()

        fun onZoomMeetingToggled()
    }
}
