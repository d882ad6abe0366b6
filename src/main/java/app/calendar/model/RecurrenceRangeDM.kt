/*
 * Bounds a recurrence by start date, end date, occurrence count, time zone and range type; every
 * field is nullable but has no default, so callers must pass all five.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.RecurrenceRangeTypeDM

import java.time.LocalDate
import java.util.TimeZone

data class RecurrenceRangeDM(
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val numberOfOccurrences: Int?,
    val recurrenceTimeZone: TimeZone?,
    val type: RecurrenceRangeTypeDM?
)
