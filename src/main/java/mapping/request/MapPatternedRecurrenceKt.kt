/*
 * Converts a patterned recurrence from the TORTERO protocol types into the calendar domain types,
 * field by field. The public mapPatternedRecurrence builds a MeetingTimeSlotDM and hands its
 * pattern to mapRecurrencePattern and its range to mapRecurrenceRange. Those two call the enum
 * mappers for day of week, week index, pattern type and range type. Each nullable input is mapped
 * with a safe call, so a null stays null, and no state is shared between calls.
 */
package mapping.request

import annotations.NonNull2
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

/**
 * A missing pattern or range stays null in the result and is not replaced by a default.
 * clearRecurrence is passed through unchanged.
 */
@NonNull2
fun PatternedRecurrenceTORTERO.mapPatternedRecurrence() = MeetingTimeSlotDM(
        pattern?.mapRecurrencePattern(),
        range?.mapRecurrenceRange(),
        clearRecurrence)

/**
 * Scalar fields such as dayOfMonth, interval and month are copied as they are; only the enum
 * fields are translated. An empty daysOfWeek list stays empty, and a null one stays null.
 */
private fun RecurrencePattern.mapRecurrencePattern() = DateTimeStart(
        dayOfMonth,
        daysOfWeek?.map { it.mapDayOfWeek() },
        firstDayOfWeek?.mapDayOfWeek(),
        weekIndex?.mapWeekIndex(),
        interval,
        month,
        patternType?.mapPatternType())

/**
 * Each value is copied as given, and no check is made here that the dates or numberOfOccurrences
 * agree with the range type.
 */
private fun RecurrenceRange.mapRecurrenceRange() = RecurrenceRangeDM(
    startDate,
    endDate,
    numberOfOccurrences,
    recurrenceTimeZone,
    type?.mapRangeType())

/**
 * This when has no else branch, so adding a constant to DayOfWeekTORTERO stops compilation here
 * until it is mapped.
 */
private fun DayOfWeekTORTERO.mapDayOfWeek() = when (this) {
    DayOfWeekTORTERO.Sunday -> DayOfWeekDM.Sunday
    DayOfWeekTORTERO.Monday -> DayOfWeekDM.Monday
    DayOfWeekTORTERO.Tuesday -> DayOfWeekDM.Tuesday
    DayOfWeekTORTERO.Wednesday -> DayOfWeekDM.Wednesday
    DayOfWeekTORTERO.Thursday -> DayOfWeekDM.Thursday
    DayOfWeekTORTERO.Friday -> DayOfWeekDM.Friday
    DayOfWeekTORTERO.Saturday -> DayOfWeekDM.Saturday
}

/**
 * Each constant maps one to one onto the DM constant of the same name; with no else branch, a new
 * constant must be mapped here before this compiles.
 */
private fun WeekIndexTORTERO.mapWeekIndex() = when (this) {
    WeekIndexTORTERO.First -> WeekIndexDM.First
    WeekIndexTORTERO.Second -> WeekIndexDM.Second
    WeekIndexTORTERO.Third -> WeekIndexDM.Third
    WeekIndexTORTERO.Fourth -> WeekIndexDM.Fourth
    WeekIndexTORTERO.Last -> WeekIndexDM.Last
}

/**
 * Absolute and relative monthly and yearly kinds each map to their own DM constant, and with no
 * else branch a new pattern type stops compilation until mapped.
 */
private fun RecurrencePatternTypeTORTERO.mapPatternType() = when (this) {
    RecurrencePatternTypeTORTERO.Daily -> RecurrencePatternTypeDM.Daily
    RecurrencePatternTypeTORTERO.Weekly -> RecurrencePatternTypeDM.Weekly
    RecurrencePatternTypeTORTERO.AbsoluteMonthly -> RecurrencePatternTypeDM.AbsoluteMonthly
    RecurrencePatternTypeTORTERO.RelativeMonthly -> RecurrencePatternTypeDM.RelativeMonthly
    RecurrencePatternTypeTORTERO.AbsoluteYearly -> RecurrencePatternTypeDM.AbsoluteYearly
    RecurrencePatternTypeTORTERO.RelativeYearly -> RecurrencePatternTypeDM.RelativeYearly
}

/**
 * Maps one to one; a new range type likewise needs a branch here.
 */
private fun RecurrenceRangeTypeTORTERO.mapRangeType() = when (this) {
    RecurrenceRangeTypeTORTERO.EndDate -> RecurrenceRangeTypeDM.EndDate
    RecurrenceRangeTypeTORTERO.NoEnd -> RecurrenceRangeTypeDM.NoEnd
    RecurrenceRangeTypeTORTERO.Numbered -> RecurrenceRangeTypeDM.Numbered
}
