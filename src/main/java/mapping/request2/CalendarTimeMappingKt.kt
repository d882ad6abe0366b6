/*
 * Converts a MeetingRequest2 into a Graph OnlineMeeting that carries its start, end and subject,
 * turning the start and end Calendar values into OffsetDateTime through the private helper.
 */
package mapping.request2

import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Calendar
import meetingrequest.MeetingRequest2
import com.microsoft.graph.models.OnlineMeeting as CalendarItem

private fun Calendar.toOffsetDateTime(): OffsetDateTime {
    val instant = this.time.toInstant()
    // The offset is the system default zone's offset at that exact instant, so in a
    // daylight-saving zone summer and winter dates get different offsets; the Calendar's own time
    // zone is not consulted.
    return instant.atOffset(ZoneId.systemDefault().rules.getOffset(instant))
}


internal fun MeetingRequest2.toCalendarItem(): CalendarItem {
    return CalendarItem().also {
        it.setStartDateTime(this.getStartTimeCalendar().toOffsetDateTime())
        it.setEndDateTime(this.getEndTimeCalendar().toOffsetDateTime())
        it.setSubject(this.getMeetingSubjectText())
    }
}
