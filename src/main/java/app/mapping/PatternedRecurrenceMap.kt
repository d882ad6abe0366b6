/*
 * Converts a meeting slot's recurrence into the app's patterned recurrence. The slot's start
 * supplies the pattern and its end supplies the range. Enum values are translated one to one
 * between the two models, and nullable fields stay null. The recurrence is null only when both the
 * pattern and the range are missing.
 */
package app.mapping

import app.availability.PatternedRecurrenceTORTERO
import app.availability.RecurrencePattern
import app.availability.RecurrenceRange
import app.calendar.model.DateTimeStart
import app.calendar.model.MeetingTimeSlotDM
import app.calendar.model.RecurrenceRangeDM
import com.jalvidor.msgraph.domain.calendar.model.response.DayOfWeekDM
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrencePatternTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrenceRangeTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.WeekIndexDM
import com.jalvidor.msprotocols.models.DayOfWeekTORTERO
import com.jalvidor.msprotocols.models.RecurrencePatternTypeTORTERO
import com.jalvidor.msprotocols.models.RecurrenceRangeTypeTORTERO
import com.jalvidor.msprotocols.models.WeekIndexTORTERO

fun MeetingTimeSlotDM.toPatternedRecurrence(): PatternedRecurrenceTORTERO? {
    val pattern = start?.toRecurrencePattern()
    val range = end?.toRecurrenceRange()
    return when {
        // A single missing part still yields a recurrence with that part null; for example, a
        // start with no end gives a pattern with a null range.
        pattern == null && range == null -> null
        else -> PatternedRecurrenceTORTERO(pattern, range)
    }
}

fun DateTimeStart.toRecurrencePattern(): RecurrencePattern {
    // The arguments are positional, so their order must match the RecurrencePattern constructor:
    // day of month, days of week, first day of week, week index, interval, month, then pattern
    // type.
    return RecurrencePattern(
            dayOfMonth,
            daysOfWeek?.map { it.toDayOfWeek() },
            firstDayOfWeek?.toDayOfWeek(),
            weekIndex?.toWeekIndex(),
            interval,
            month,
            patternType?.toRecurrencePatternType()
    )
}

fun RecurrenceRangeDM.toRecurrenceRange(): RecurrenceRange {
    // These are positional too: start date, end date, number of occurrences, time zone, then range
    // type.
    return RecurrenceRange(
            startDate,
            endDate,
            numberOfOccurrences,
            recurrenceTimeZone,
            type?.toRecurrenceRangeType()
    )
}

fun DayOfWeekDM.toDayOfWeek(): DayOfWeekTORTERO {
    // The when lists every day and has no else branch, so a new DayOfWeekDM value stops this from
    // compiling until it is mapped.
    return when (this) {
        DayOfWeekDM.Sunday -> DayOfWeekTORTERO.Sunday
        DayOfWeekDM.Monday -> DayOfWeekTORTERO.Monday
        DayOfWeekDM.Tuesday -> DayOfWeekTORTERO.Tuesday
        DayOfWeekDM.Wednesday -> DayOfWeekTORTERO.Wednesday
        DayOfWeekDM.Thursday -> DayOfWeekTORTERO.Thursday
        DayOfWeekDM.Friday -> DayOfWeekTORTERO.Friday
        DayOfWeekDM.Saturday -> DayOfWeekTORTERO.Saturday
    }
}

fun RecurrencePatternTypeDM.toRecurrencePatternType(): RecurrencePatternTypeTORTERO {
    // Like the day mapping, this is exhaustive without an else branch, and the same holds for the
    // range type and week index mappings below.
    return when (this) {
        RecurrencePatternTypeDM.Daily -> RecurrencePatternTypeTORTERO.Daily
        RecurrencePatternTypeDM.Weekly -> RecurrencePatternTypeTORTERO.Weekly
        RecurrencePatternTypeDM.AbsoluteMonthly -> RecurrencePatternTypeTORTERO.AbsoluteMonthly
        RecurrencePatternTypeDM.RelativeMonthly -> RecurrencePatternTypeTORTERO.RelativeMonthly
        RecurrencePatternTypeDM.AbsoluteYearly -> RecurrencePatternTypeTORTERO.AbsoluteYearly
        RecurrencePatternTypeDM.RelativeYearly -> RecurrencePatternTypeTORTERO.RelativeYearly
    }
}

fun RecurrenceRangeTypeDM.toRecurrenceRangeType(): RecurrenceRangeTypeTORTERO {
    return when (this) {
        RecurrenceRangeTypeDM.EndDate -> RecurrenceRangeTypeTORTERO.EndDate
        RecurrenceRangeTypeDM.NoEnd -> RecurrenceRangeTypeTORTERO.NoEnd
        RecurrenceRangeTypeDM.Numbered -> RecurrenceRangeTypeTORTERO.Numbered
    }
}

fun WeekIndexDM.toWeekIndex(): WeekIndexTORTERO {
    return when (this) {
        WeekIndexDM.First -> WeekIndexTORTERO.First
        WeekIndexDM.Second -> WeekIndexTORTERO.Second
        WeekIndexDM.Third -> WeekIndexTORTERO.Third
        WeekIndexDM.Fourth -> WeekIndexTORTERO.Fourth
        WeekIndexDM.Last -> WeekIndexTORTERO.Last
    }
}
