package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.DayOfWeekDM
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrencePatternTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.WeekIndexDM

/**
 * The recurrence pattern of an event in the calendar domain (the domain form of
 * app.availability.RecurrencePattern): how often it repeats (patternType, interval) and on which
 * days (dayOfMonth, daysOfWeek, weekIndex, month). All fields are nullable, as the server leaves
 * out what a pattern type does not use.
 */
data class DateTimeStart(
    val dayOfMonth: Int?,
    val daysOfWeek: List<DayOfWeekDM>?,
    val firstDayOfWeek: DayOfWeekDM?,
    val weekIndex: WeekIndexDM?,
    val interval: Int?,
    val month: Int?,
    val patternType: RecurrencePatternTypeDM?
)
