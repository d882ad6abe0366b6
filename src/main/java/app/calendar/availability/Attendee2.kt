package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.DayOfWeekRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrencePatternTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.WeekIndexRM

/**
 * An event's recurrence pattern (the first half of [FlaggedPair]): the fields of Graph's
 * RecurrencePattern that MapEventToRMKt / EventMapKt copy in and EventMappingKt writes back.
 */
data class Attendee2(
    val interval: Int? = null,
    val daysOfWeek: List<DayOfWeekRM>? = null,
    val firstDayOfWeek: DayOfWeekRM? = null,
    val index: WeekIndexRM? = null,
    val month: Int? = null,
    val dayOfMonth: Int? = null,
    val type: RecurrencePatternTypeRM? = null
)
