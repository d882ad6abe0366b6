/*
 * Extension helpers that read and rebuild Calendar and Date values by field, such as day equality
 * by year and day-of-year, minutes since midnight, midnight plus an offset, and moving a local
 * date to UTC midnight.
 */
package app.calendar

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * False when other is null; otherwise compares each calendar's year and day-of-year, read in that
 * calendar's own time zone.
 */
fun Calendar.isSameDay(other: Calendar?): Boolean {
    return if (other != null) {
        other.getYearDayPair() == getYearDayPair()
    } else {
        false
    }
}

fun getMinutesOfDay(timeInMillis: Long?, timeZone: TimeZone): Int {
    return timeInMillis?.let {
        val calendar = Calendar.getInstance(timeZone)
        calendar.timeInMillis = it
        // For 14:30 this gives 14 * 60 + 30 = 870; a null input gives 0.
        calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    } ?: 0

}

fun Date.startOfDayPlusMinutes(extraMinutes: Int, timeZone: TimeZone): Date {
    val calendar = Calendar.getInstance(timeZone)
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    // The minutes are added after truncating to midnight, so 1500 minutes lands at 01:00 on the
    // next day.
    calendar.add(Calendar.MINUTE, extraMinutes)
    return calendar.time
}

fun Calendar.toUtcMidnight(): Calendar {
    val year = get(Calendar.YEAR)
    val month = get(Calendar.MONTH)
    val day = get(Calendar.DAY_OF_MONTH)

    return Calendar.getInstance(timeZone).apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month)
        set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)

        // At offset +2h, local midnight is 22:00 UTC the day before; adding the 2h makes the
        // fields read 00:00 of the same date once the zone is switched to UTC below.
        timeInMillis = timeInMillis + timeZone.getOffset(timeInMillis)

        timeZone = TimeZone.getTimeZone("UTC")
    }
}

fun Calendar?.getYearDayPair(): Pair<Int?, Int?> {
    return this?.let {
        val year = get(Calendar.YEAR)
        val day = get(Calendar.DAY_OF_YEAR)
        year to day
    } ?: Pair(null, null)
}
