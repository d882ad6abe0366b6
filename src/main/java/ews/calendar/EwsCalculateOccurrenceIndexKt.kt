/*
 * Computes the 1-based position of the occurrence that falls on a given time within an EWS
 * recurrence, counted from the recurrence's start date. The count is chosen by pattern type: whole
 * days, weeks, months or years between the two dates, divided by the interval where the pattern
 * has one. The weekly path expands the pattern's day collection into an ordered day array and
 * counts how many listed days pass. Relative patterns add one when the target day of month falls
 * earlier than the origin's. Any other pattern, or an unmapped weekday, throws
 * EwsCalculateOccurrenceIndexException.
 */
package ews.calendar

import com.jalvidor.exchange.ews.calendar.EwsCalculateOccurrenceIndexException
import microsoft.exchange.webservices.data.core.enumeration.property.time.DayOfTheWeek
import microsoft.exchange.webservices.data.property.complex.recurrence.DayOfTheWeekCollection
import microsoft.exchange.webservices.data.property.complex.recurrence.pattern.Recurrence
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants.FRIDAY
import org.joda.time.DateTimeConstants.MONDAY
import org.joda.time.DateTimeConstants.SATURDAY
import org.joda.time.DateTimeConstants.SUNDAY
import org.joda.time.DateTimeConstants.THURSDAY
import org.joda.time.DateTimeConstants.TUESDAY
import org.joda.time.DateTimeConstants.WEDNESDAY
import org.joda.time.Days
import org.joda.time.Months
import org.joda.time.Weeks
import org.joda.time.Years

/**
 * @return The occurrence index of the recurring event which occurs on a certain date,
 *         using the origin date of this recurrence as the start point.
 */
fun Recurrence.calculateOccurrenceIndex(timeMs: Long): Int {
    val originDate = DateTime(startDate.time)
    val indexDate = DateTime(timeMs)

    // Daily example: interval 2, origin Jan 1, target Jan 5 gives 4 / 2 = 2, so the result is 3.
    // Yearly patterns ignore the interval.
    val occurrenceIndex = when (this) {
        is Recurrence.DailyPattern ->
            Days.daysBetween(originDate, indexDate).days / interval
        is Recurrence.WeeklyPattern ->
            weeklyIndex(this, originDate, indexDate)
        is Recurrence.MonthlyPattern ->
            Months.monthsBetween(originDate, indexDate).months / interval
        is Recurrence.RelativeMonthlyPattern ->
            relativeMonthlyIndex(originDate, indexDate, interval)
        is Recurrence.YearlyPattern ->
            Years.yearsBetween(originDate, indexDate).years
        is Recurrence.RelativeYearlyPattern ->
            relativeYearlyIndex(originDate, indexDate)
        else -> throw EwsCalculateOccurrenceIndexException("Unable to handle the recurrence: $this")
    }
    // Occurrence indexes start at 1
    return occurrenceIndex + 1
}

private fun relativeYearlyIndex(originDate: DateTime, indexDate: DateTime): Int {
    var occurrenceIndex = Years.yearsBetween(originDate, indexDate).years
    // A target day before the origin's day counts as one more year unless the target is the last
    // day of its month.
    if (!indexDate.isLastDayOfMonth() && originDate.dayOfMonth > indexDate.dayOfMonth) {
        occurrenceIndex += 1
    }
    return occurrenceIndex
}

private fun relativeMonthlyIndex(originDate: DateTime, indexDate: DateTime, interval: Int): Int {
    var monthsBetween = Months.monthsBetween(originDate, indexDate).months
    // Example: origin Jan 20, target Apr 15 gives 2 whole months, plus 1 because 20 > 15, so 3
    // before dividing by the interval.
    if (!indexDate.isLastDayOfMonth() && originDate.dayOfMonth > indexDate.dayOfMonth) {
        monthsBetween += 1
    }
    return monthsBetween / interval
}

private fun weeklyIndex(weeklyPattern: Recurrence.WeeklyPattern, originDate: DateTime, indexDate: DateTime): Int {
    val daysOfWeek = weeklyPattern.daysOfTheWeek.toDayArray()
    val originIndex = daysOfWeek.weekdayPosition(originDate)
    val indexIndex = daysOfWeek.weekdayPosition(indexDate)
    val weeksBetween = Weeks.weeksBetween(originDate, indexDate).weeks
    // An earlier weekday slot in the target's week means one more week has been entered.
    val fullWeeksBetween = if (originIndex > indexIndex) { weeksBetween + 1 } else { weeksBetween }
    val weeksWeight = daysOfWeek.size * (fullWeeksBetween / weeklyPattern.interval)
    // Example: days Mon, Wed, Fri at interval 1, origin Wed, target the next Mon: 0 weeks + 1,
    // weight 3, then 3 - 1 + 0 = 2, and the caller returns 3.
    return weeksWeight - originIndex + indexIndex
}

private fun DateTime.isLastDayOfMonth() =
        plusDays(1).monthOfYear != monthOfYear

private fun Array<DayOfTheWeek>.weekdayPosition(dateTime: DateTime): Int {
    val dayOfTheWeek = dateTime.dayOfTheWeek()
    for ((i, day) in withIndex()) {
        if (day == dayOfTheWeek) {
            return i
        }
    }
    // A day missing from the pattern is treated as its first slot.
    return 0
}

private fun DateTime.dayOfTheWeek() =
        when (dayOfWeek) {
            MONDAY -> DayOfTheWeek.Monday
            TUESDAY -> DayOfTheWeek.Tuesday
            WEDNESDAY -> DayOfTheWeek.Wednesday
            THURSDAY -> DayOfTheWeek.Thursday
            FRIDAY -> DayOfTheWeek.Friday
            SATURDAY -> DayOfTheWeek.Saturday
            SUNDAY -> DayOfTheWeek.Sunday
            else -> throw EwsCalculateOccurrenceIndexException("dayOfWeek is " + dayOfWeek)
        }

private fun DayOfTheWeekCollection.toDayArray(): Array<DayOfTheWeek> {
    // A single grouped entry (weekend, weekday or any day) is expanded into its fixed array;
    // otherwise the days are copied in the collection's order.
    if (count == 1) {
        when (getWeekCollectionAtIndex(0)) {
            DayOfTheWeek.WeekendDay -> return WEEKEND_DAYS
            DayOfTheWeek.Weekday -> return WEEKDAYS
            DayOfTheWeek.Day -> return ALL_DAYS
            else -> {}
        }
    }
    val days = mutableListOf<DayOfTheWeek>()
    for (day in this) {
        days += day
    }
    return days.toTypedArray()
}

private const val DEFAULT_INTERVAL = 1
private val WEEKEND_DAYS = arrayOf(DayOfTheWeek.Saturday, DayOfTheWeek.Sunday)   // Saturday & Sunday
private val WEEKDAYS = arrayOf(DayOfTheWeek.Monday, DayOfTheWeek.Tuesday, DayOfTheWeek.Wednesday, DayOfTheWeek.Thursday, DayOfTheWeek.Friday)   // Monday, Tuesday, ...
/**
 * Starts on Sunday, so Sunday is position 0 when a pattern uses the any-day entry.
 */
private val ALL_DAYS = arrayOf(DayOfTheWeek.Sunday, DayOfTheWeek.Monday, DayOfTheWeek.Tuesday, DayOfTheWeek.Wednesday, DayOfTheWeek.Thursday, DayOfTheWeek.Friday, DayOfTheWeek.Saturday)   // every day
