/*
 * Holds the fields of a recurrence pattern, each nullable, so a pattern can be built with only the
 * fields it has values for.
 */
package app.availability

import com.jalvidor.msprotocols.models.DayOfWeekTORTERO
import com.jalvidor.msprotocols.models.RecurrencePatternTypeTORTERO
import com.jalvidor.msprotocols.models.WeekIndexTORTERO

data class RecurrencePattern(
    val dayOfMonth: Int?,
    val daysOfWeek: List<DayOfWeekTORTERO>?,
    val firstDayOfWeek: DayOfWeekTORTERO?,
    val weekIndex: WeekIndexTORTERO?,
    val interval: Int?,
    val month: Int?,
    val patternType: RecurrencePatternTypeTORTERO?
) {
    override fun toString(): String {
        // The label carries a TORTERO suffix and prints weekIndex as index and patternType as
        // type.
        return "RecurrencePatternTORTERO(dayOfMonth=$dayOfMonth, daysOfWeek=$daysOfWeek, firstDayOfWeek=$firstDayOfWeek," +
            " index=$weekIndex, interval=$interval, month=$month, type=$patternType)"
    }
}
