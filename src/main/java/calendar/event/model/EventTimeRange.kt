package calendar.event.model

import android.text.format.Time
import java.util.Calendar
import java.util.TimeZone

internal data class EventTimeRange(val start: Calendar = Calendar.getInstance(),
                                   val end: Calendar = Calendar.getInstance()) {

    constructor(startTime: Time, endTime: Time) : this(Calendar.getInstance().apply {
        timeZone = TimeZone.getTimeZone(startTime.timezone)
        // Each Calendar takes its Time's zone, so the day fields are read in that zone.
        timeInMillis = startTime.toMillis(false)
    }, Calendar.getInstance().apply {
        timeZone = TimeZone.getTimeZone(endTime.timezone)
        timeInMillis = endTime.toMillis(false)
    })

    constructor(startTimeMillis: Long, endTimeMillis: Long) : this(Calendar.getInstance().apply {
        timeInMillis = startTimeMillis
    }, Calendar.getInstance().apply {
        timeInMillis = endTimeMillis
    })

    /**
     * Calendar equality also compares the time zone, so the same instants in different zones do
     * not match.
     */
    fun matches(timerange: EventTimeRange): Boolean = start == timerange.start && end == timerange.end

    fun isSameDay(): Boolean = (start.get(Calendar.YEAR) to start.get(Calendar.DAY_OF_YEAR)) ==
            (end.get(Calendar.YEAR) to end.get(Calendar.DAY_OF_YEAR))

    fun setTimeZone(timeZone: TimeZone) {
        start.timeZone = timeZone
        end.timeZone = timeZone
    }

    val durationMillis: Long get() = end.timeInMillis - start.timeInMillis

    /**
     * The number of calendar days from the start's day to the end's day, each read in its own
     * zone: 0 when both fall on one day (the editor's single-day range), 1 for 23:00 to 01:00 the
     * next day; negative when the end's day is before the start's.
     */
    fun getDayCount(): Int {
        val startDay = java.time.LocalDate.of(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH))
        val endDay = java.time.LocalDate.of(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1,
                end.get(Calendar.DAY_OF_MONTH))
        return java.time.temporal.ChronoUnit.DAYS.between(startDay, endDay).toInt()
    }

    val rangeType: Int
        get() = when {
            // Any non-negative duration gives 0. An end before the start gives 5 on the same day,
            // for example 10:00 to 09:00, and 6 otherwise.
            durationMillis >= 0 -> 0
            isSameDay() -> 5
            else -> 6
        }

}
