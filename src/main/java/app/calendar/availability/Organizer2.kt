package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.RecurrenceRangeTypeRM
import java.time.LocalDate
import java.util.TimeZone

/**
 * An event's recurrence range (the second half of [FlaggedPair]): Graph's RecurrenceRange fields,
 * the time zone already converted to a java TimeZone (as RecurrenceRangeDM holds it).
 */
data class Organizer2(
    val numberOfOccurrences: Int? = null,
    val endDate: LocalDate? = null,
    val startDate: LocalDate? = null,
    val recurrenceTimeZone: TimeZone? = null,
    val type: RecurrenceRangeTypeRM? = null
)
