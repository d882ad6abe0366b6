package mapping.request2

import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Calendar
import meetingrequest.MeetingRequest2
import ntwmodel.CalendarItem

/**
 * Keeps the instant but takes the offset from the system default zone at that instant, including
 * daylight saving. The Calendar's own zone is ignored.
 */
private fun Calendar.toOffsetDateTime(): OffsetDateTime {
    val instant = this.time.toInstant()
    return instant.atOffset(ZoneId.systemDefault().rules.getOffset(instant))
}


internal fun MeetingRequest2.toCalendarItem(): CalendarItem {
    return CalendarItem().also {
        it.setStartTime(this.startTimeCalendar.toOffsetDateTime())
        it.setEndTime(this.endTimeCalendar.toOffsetDateTime())
        it.setSubject(this.meetingSubjectText)
    }
}
