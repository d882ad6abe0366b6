/*
 * Holds the bounds of a recurrence range: start date, end date, occurrence count, time zone and
 * range type, each nullable so unset parts stay null.
 */
package app.availability

import com.jalvidor.msprotocols.models.RecurrenceRangeTypeTORTERO
import java.time.LocalDate
import java.util.TimeZone

data class RecurrenceRange(
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val numberOfOccurrences: Int?,
    val recurrenceTimeZone: TimeZone?,
    val type: RecurrenceRangeTypeTORTERO?
) {
    override fun toString(): String {
        // The label carries a TORTERO suffix instead of the plain class name.
        return "RecurrenceRangeTORTERO(startDate=$startDate, endDate=$endDate, numberOfOccurrences=$numberOfOccurrences," +
            " recurrenceTimeZone=$recurrenceTimeZone, type=$type)"
    }
}
