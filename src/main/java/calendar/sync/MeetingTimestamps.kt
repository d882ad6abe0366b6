package calendar.sync

import biweekly.util.ICalDateFormat
import java.util.Date

/**
 * A time of the meeting info that goes with an invite (DTSTAMP, DTSTART, DTEND ...), in the UTC
 * form the meeting info of parsed iCalendar bodies has too (app.archive.MessageBodyUtils), e.g.
 * "2024-05-01T08:30:00Z".
 */
fun formatTimestamp(epochMillis: Long): String = ICalDateFormat.UTC_TIME_EXTENDED.format(Date(epochMillis))
