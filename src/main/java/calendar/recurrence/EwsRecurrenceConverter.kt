/*
 * Converts recurrence patterns between Exchange Web Services `Recurrence` objects and iCalendar
 * RRULE strings, in both directions. Going out, `toRecurrenceRule` picks FREQ from the pattern's
 * class, then adds INTERVAL, then COUNT or UNTIL, then the BY parts; UNTIL comes from a lambda
 * that reads appointment or meeting-request properties. Coming in, `toRecurrence` parses the rule
 * with `EventRecurrence`, then picks one of six pattern factories from the frequency and from
 * whether BYDAY is present, and copies COUNT or UNTIL onto the result. Every failure on the
 * incoming path leaves as `EwsRecurrenceParsingException`. There is no shared mutable state; only
 * constants are shared.
 */
package calendar.recurrence

import android.text.format.Time
import com.jalvidor.common.calendar.EventRecurrence
import com.jalvidor.common.logging.LogTags
import com.jalvidor.exchange.ews.convert.EwsRecurrenceParsingException
import ews.calendar.getOrNull
import ews.mail.getMeetingRequestProperty
import logging.Logger
import biweekly.util.ICalDateFormat
import microsoft.exchange.webservices.data.core.enumeration.property.time.DayOfTheWeek
import microsoft.exchange.webservices.data.core.enumeration.property.time.DayOfTheWeekIndex
import microsoft.exchange.webservices.data.core.enumeration.property.time.Month
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.item.MeetingRequest
import microsoft.exchange.webservices.data.property.complex.recurrence.pattern.Recurrence
import microsoft.exchange.webservices.data.property.complex.time.TimeZoneDefinition
import ews.convert.toJavaTimeZone
import calendar.rrule.RecurrenceRules
import app.calendar3.CalendarTimeZones
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.max

/**
 * Written as INTERVAL whenever the pattern is not an `IntervalPattern`, so every generated rule
 * carries an INTERVAL part.
 */
private const val DEFAULT_INTERVAL = 1

private const val DAILY = "DAILY"

private const val WEEKLY = "WEEKLY"

private const val MONTHLY = "MONTHLY"

private const val YEARLY = "YEARLY"

private const val SUNDAY_CODE = "SU"

private const val MONDAY_CODE = "MO"

private const val TUESDAY_CODE = "TU"

private const val WEDNESDAY_CODE = "WE"

private const val THURSDAY_CODE = "TH"

private const val FRIDAY_CODE = "FR"

private const val SATURDAY_CODE = "SA"

/**
 * Composite codes contain commas, so `appendByDayWithPos` must recognise them by exact string
 * equality against these same constants to switch to the BYSETPOS form.
 */
private const val WEEKDAYS_CODE = "$MONDAY_CODE,$TUESDAY_CODE,$WEDNESDAY_CODE,$THURSDAY_CODE,$FRIDAY_CODE"

private const val WEEKEND_CODE = "$SATURDAY_CODE,$SUNDAY_CODE"

private const val ALL_DAYS_CODE = "$SUNDAY_CODE,$MONDAY_CODE,$TUESDAY_CODE,$WEDNESDAY_CODE,$THURSDAY_CODE,$FRIDAY_CODE,$SATURDAY_CODE"

/**
 * RRULE position -1 selects the last matching day in the period.
 */
private const val LAST_WEEK_INDEX = -1

private val LOG_TAG = LogTags.prefixTag("EwsRecurPattern")

/**
 * Only the first BYMONTH value is used, shifted from 1-based to a 0-based index into
 * `Month.values()`; for example BYMONTH=3 gives index 2, the third constant. Without BYMONTH it
 * falls back to the start date's month, which `Time` already stores 0-based. A value outside 1–12
 * throws an index exception, which `toRecurrence` wraps.
 */
internal fun toRecurrenceMonth(eventRecurrence: EventRecurrence): Month {
    val bySetPosMonth = eventRecurrence.bymonth

    return Month.values()[if (bySetPosMonth?.isNotEmpty() == true) bySetPosMonth[0] - 1 else eventRecurrence.startDate.month]
}

/**
 * Only the first BYMONTHDAY value is used, unchanged, so a negative value such as -1 passes
 * straight through. Without BYMONTHDAY it falls back to the start date's day of month.
 */
internal fun getMonthDay(eventRecurrence: EventRecurrence): Int {
    val bySetPosMonthDay = eventRecurrence.bymonthday

    return if (bySetPosMonthDay?.isNotEmpty() == true) bySetPosMonthDay[0] else eventRecurrence.startDate.monthDay
}

/**
 * Zero or negative counts become null, so `appendIntervalAndEnd` falls back to UNTIL.
 */
private fun Recurrence.positiveOccurrenceCount(): Int? {
    val count = numberOfOccurrences
    return if (count != null && count > 0) count else null
}

/**
 * Each fragment starts with its own ';', so the builder can be appended directly after COUNT or
 * UNTIL. Daily patterns leave it empty. For example, a weekly pattern on Monday and Wednesday
 * yields ";BYDAY=MO,WE". A weekly Weekday entry expands to ";BYDAY=MO,TU,WE,TH,FR" because its
 * code already holds the comma list.
 */
private fun Recurrence.buildByPart(): StringBuilder? {
    val recurrence = StringBuilder()

    when (this) {
        is Recurrence.WeeklyPattern -> {
            daysOfTheWeek.forEachIndexed { index, dayOfTheWeek ->
                recurrence.append(if (index == 0) ";BYDAY=" else ",")
                        .append(dayOfTheWeek.toRuleCode())
            }
        }
        is Recurrence.MonthlyPattern -> {
            RecurrenceRules.appendMonthDay(recurrence, dayOfMonth)
        }
        is Recurrence.RelativeMonthlyPattern -> {
            val day = dayOfTheWeek.toRuleCode()
            // Second Tuesday becomes ";BYDAY=2TU". Last Weekday becomes
            // ";BYDAY=MO,TU,WE,TH,FR;BYSETPOS=-1".
            val pos = dayOfTheWeekIndex.toWeekOrdinal()

            recurrence.appendByDayWithPos(day, pos)
        }
        is Recurrence.YearlyPattern -> {
            RecurrenceRules.appendMonthDay(recurrence, dayOfMonth)
            // The enum ordinal is 0-based, so +1 gives RRULE's 1–12 range; this is the inverse of
            // the -1 in `toRecurrenceMonth`.
            recurrence.append(";BYMONTH=" + (month.ordinal + 1))
        }
        is Recurrence.RelativeYearlyPattern -> {
            val day = dayOfTheWeek.toRuleCode()
            val pos = dayOfTheWeekIndex.toWeekOrdinal()

            recurrence.appendByDayWithPos(day, pos)
            recurrence.append(";BYMONTH=" + (month.ordinal + 1))
        }
    }

    return recurrence
}

/**
 * Relative and absolute variants share a FREQ; they differ only in the BY part. For any other
 * subclass the function logs and returns null, which makes `toRecurrenceRule` return null.
 */
private fun Recurrence.getFrequency(): String? {
    return when (this) {
        is Recurrence.DailyPattern -> DAILY
        is Recurrence.WeeklyPattern -> WEEKLY
        is Recurrence.MonthlyPattern,
        is Recurrence.RelativeMonthlyPattern -> MONTHLY
        is Recurrence.YearlyPattern,
        is Recurrence.RelativeYearlyPattern -> YEARLY
        else -> {
            Logger.wtf(LOG_TAG, "Unable to handle recurrence $this.")
            null
        }
    }
}

/**
 * Reads year, month and day from `date` in UTC, and hour, minute and second from `time` in the
 * resolved zone. It then builds that wall-clock moment in the resolved zone. `clear()` zeroes
 * milliseconds and any leftover fields first. For example, a date whose UTC day is the 10th
 * combined with a time reading 14:30 locally gives the 10th at 14:30 in that zone. A null zone
 * means the device default.
 */
private fun combineDateAndTime(date: Date, time: Date, timeZone: TimeZone?): Long {
    val resolvedTimeZone = timeZone ?: TimeZone.getDefault()

    val dateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { setTime(date) }
    val timeCalendar = Calendar.getInstance(resolvedTimeZone).apply { setTime(time) }

    val combinedCalendar = Calendar.getInstance(resolvedTimeZone).apply {
        clear()
        set(
                dateCalendar.get(Calendar.YEAR),
                dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH),
                timeCalendar.get(Calendar.HOUR_OF_DAY),
                timeCalendar.get(Calendar.MINUTE),
                timeCalendar.get(Calendar.SECOND)
        )
    }

    return combinedCalendar.timeInMillis
}

internal fun Long.toZonedMillis(
        isAllDay: Boolean,
        timeZone: TimeZone?
): Long {
    // Only all-day events are shifted, through `CalendarTimeZones.toUtcTime` with the given zone
    // or the device default; timed values are returned unchanged.
    return if (isAllDay) {
        CalendarTimeZones.toUtcTime(this, timeZone ?: TimeZone.getDefault())
    } else {
        this
    }
}

/**
 * Prefers the start of the last occurrence when the caller supplies it. Otherwise it joins the
 * recurrence's own end date with the event's end time. It returns null when neither is available,
 * and the rule then gets no UNTIL.
 */
private fun Recurrence.computeUntilMillis(
        timeZoneDefinition: TimeZoneDefinition?,
        isAllDayEvent: Boolean?,
        startDateTime: Date?,
        endTime: Date?
): Long? {
    // A null definition leaves the zone null, and the helpers below then substitute the device
    // default.
    val resolvedTimeZone = timeZoneDefinition?.toJavaTimeZone()

    val fullUntilDate = startDateTime?.time ?: endDate?.let { endDateFromRecurrence ->
        endTime?.let { combineDateAndTime(endDateFromRecurrence, it, resolvedTimeZone) }
    }

    return fullUntilDate?.toZonedMillis(
            isAllDay = isAllDayEvent == true,
            timeZone = resolvedTimeZone
    )
}

/**
 * The three composite EWS values expand to comma-separated lists rather than a single code.
 */
internal fun DayOfTheWeek.toRuleCode(): String {
    return when (this) {
        DayOfTheWeek.Sunday -> SUNDAY_CODE
        DayOfTheWeek.Monday -> MONDAY_CODE
        DayOfTheWeek.Tuesday -> TUESDAY_CODE
        DayOfTheWeek.Wednesday -> WEDNESDAY_CODE
        DayOfTheWeek.Thursday -> THURSDAY_CODE
        DayOfTheWeek.Friday -> FRIDAY_CODE
        DayOfTheWeek.Saturday -> SATURDAY_CODE
        DayOfTheWeek.Weekday -> WEEKDAYS_CODE
        DayOfTheWeek.WeekendDay -> WEEKEND_CODE
        DayOfTheWeek.Day -> ALL_DAYS_CODE
    }
}

/**
 * The result becomes either a numeric BYDAY prefix or a BYSETPOS value, depending on the day code.
 */
internal fun DayOfTheWeekIndex.toWeekOrdinal(): Int {
    return when (this) {
        DayOfTheWeekIndex.First -> 1
        DayOfTheWeekIndex.Second -> 2
        DayOfTheWeekIndex.Third -> 3
        DayOfTheWeekIndex.Fourth -> 4
        DayOfTheWeekIndex.Last -> LAST_WEEK_INDEX
    }
}

fun Recurrence.toRecurrenceRule(appointment: Appointment): String? {
    // The lambda defers all four property lookups, so they run only when the pattern has no
    // positive occurrence count.
    return toRecurrenceRule { computeUntilMillis(appointment.getOrNull { apt -> apt.startTimeZone }, appointment.getOrNull { apt -> apt.isAllDayEvent }, appointment.getOrNull { apt -> apt.lastOccurrence }?.start, appointment.getOrNull { apt -> apt.end }) }
}

fun Recurrence.toRecurrenceRule(meeting: MeetingRequest): String? {
    // Same as the appointment overload, but each value is read through
    // `getMeetingRequestProperty`.
    return toRecurrenceRule { computeUntilMillis(meeting.getMeetingRequestProperty { mt -> mt.startTimeZone }, meeting.getMeetingRequestProperty { mt -> mt.isAllDayEvent }, meeting.getMeetingRequestProperty { mt -> mt.lastOccurrence }?.start, meeting.getMeetingRequestProperty { mt -> mt.end }) }
}

/**
 * Part order is FREQ, INTERVAL, COUNT or UNTIL, then BY parts. For example, a relative monthly
 * pattern with interval 1, count 10 and second Tuesday gives
 * "FREQ=MONTHLY;INTERVAL=1;COUNT=10;BYDAY=2TU".
 */
private fun Recurrence.toRecurrenceRule(untilWhenProvider: () -> Long?): String? {
    return getFrequency()?.let {
        StringBuilder("FREQ=$it")
                .apply {
                    appendIntervalAndEnd(this@toRecurrenceRule, untilWhenProvider)
                }
                .toString()
    }
}

private fun StringBuilder.appendIntervalAndEnd(recurrence: Recurrence, untilWhenProvider: () -> Long?) {
    // COUNT wins over UNTIL. UNTIL is formatted in iCalendar basic UTC date-time form. With
    // neither, the rule is unbounded.
    append(";INTERVAL=" + ((recurrence as? Recurrence.IntervalPattern)?.interval ?: DEFAULT_INTERVAL))

    val count = recurrence.positiveOccurrenceCount()
    if (count != null) {
        append(";COUNT=" + count)
    } else {
        untilWhenProvider()?.let { append(";UNTIL=" + ICalDateFormat.UTC_TIME_BASIC.format(Date(it))) }
    }

    recurrence.buildByPart()?.let { append(it) }
}

private fun StringBuilder.appendByDayWithPos(day: String, pos: Int) {
    // A list of days cannot take a numeric prefix, so composite codes use BYSETPOS to pick the nth
    // day of the set. For example, Last WeekendDay gives ";BYDAY=SA,SU;BYSETPOS=-1".
    if (day == WEEKEND_CODE || day == WEEKDAYS_CODE || day == ALL_DAYS_CODE) {
        append(";BYDAY=$day")
        append(";BYSETPOS=$pos")
    } else {
        append(";BYDAY=$pos$day")
    }
}

/**
 * True when every listed value is present, regardless of order or extra entries; with no values
 * given it is true.
 */
private fun IntArray.containsAllDays(vararg days: Int): Boolean {
    return days.all { contains(it) }
}

// Weekday flags as stored in EventRecurrence.byday, Sunday through Saturday
private fun Int.toDayOfTheWeek(): DayOfTheWeek {
    // Any value other than the seven flags throws, and `toRecurrence` rethrows that exception
    // unwrapped.
    return when (this) {
        65536 -> DayOfTheWeek.Sunday
        131072 -> DayOfTheWeek.Monday
        262144 -> DayOfTheWeek.Tuesday
        524288 -> DayOfTheWeek.Wednesday
        1048576 -> DayOfTheWeek.Thursday
        2097152 -> DayOfTheWeek.Friday
        4194304 -> DayOfTheWeek.Saturday
        else -> throw EwsRecurrenceParsingException("Unknown weekDay: $this.")
    }
}

internal fun toDayOfTheWeekIndex(eventRecurrence: EventRecurrence): DayOfTheWeekIndex {
    // BYSETPOS is checked before the numeric BYDAY prefix, and only the first value of either is
    // used. "BYDAY=MO,TU,WE,TH,FR;BYSETPOS=-1" maps to Last. Anything outside 1–4 and -1,
    // including no value at all, throws.
    val weekOfMonth = eventRecurrence.bysetpos?.takeIf { it.isNotEmpty() }?.get(0)
            ?: eventRecurrence.bydayNum?.takeIf { it.isNotEmpty() }?.get(0)

    return when (weekOfMonth) {
        1 -> DayOfTheWeekIndex.First
        2 -> DayOfTheWeekIndex.Second
        3 -> DayOfTheWeekIndex.Third
        4 -> DayOfTheWeekIndex.Fourth
        -1 -> DayOfTheWeekIndex.Last
        else -> throw EwsRecurrenceParsingException("Unknown weekOfMonth: $weekOfMonth.")
    }
}

internal fun toDaysOfTheWeek(weekDays: IntArray): Array<DayOfTheWeek> {
    // Exact weekend and weekday sets collapse to the composite values that `toRuleCode` expands,
    // so a round trip preserves them. Any array of size 7 maps to Day without its entries being
    // checked. Other sets map day by day, and an empty array yields an empty result.
    return when {
        // Saturday and Sunday
        weekDays.size == 2 && weekDays.containsAllDays(4194304, 65536) -> {
            arrayOf(DayOfTheWeek.WeekendDay)
        }
        // Monday through Friday
        weekDays.size == 5 && weekDays.containsAllDays(
                131072,
                262144,
                524288,
                1048576,
                2097152
        ) -> {
            arrayOf(DayOfTheWeek.Weekday)
        }
        weekDays.size == 7 -> {
            arrayOf(DayOfTheWeek.Day)
        }
        else -> Array(weekDays.size) { index ->
            weekDays[index].toDayOfTheWeek()
        }
    }
}

private fun createDailyRecurrence(startTime: Date, interval: Int): Recurrence.DailyPattern {
    Logger.debug(LOG_TAG, "Create DailyPattern.")
    return Recurrence.DailyPattern(startTime, interval)
}

private fun createMonthlyRecurrence(
        startTime: Date,
        interval: Int,
        recurrence: EventRecurrence
): Recurrence.MonthlyPattern {
    val monthDay = getMonthDay(recurrence)
    Logger.debug(LOG_TAG, "Create MonthlyPattern with monthDay: $monthDay.")
    return Recurrence.MonthlyPattern(startTime, interval, monthDay)
}

private fun createRelativeMonthlyRecurrence(
        startTime: Date,
        interval: Int,
        recurrence: EventRecurrence
): Recurrence.RelativeMonthlyPattern {
    // Only the first entry is used. Relative rules normally hold one day or one composite set, so
    // "BYDAY=MO,TU,WE,TH,FR;BYSETPOS=1" gives Weekday and First. An empty BYDAY throws here, and
    // `toRecurrence` wraps the error.
    val dayOfTheWeek = toDaysOfTheWeek(recurrence.byday)[0]
    val dayOfTheWeekIndex = toDayOfTheWeekIndex(recurrence)

    Logger.debug(
            LOG_TAG,
            "Create RelativeMonthlyPattern with dayOfTheWeek: $dayOfTheWeek and dayOfTheWeekIndex: $dayOfTheWeekIndex."
    )
    return Recurrence.RelativeMonthlyPattern(startTime, interval, dayOfTheWeek, dayOfTheWeekIndex)
}

private fun createRelativeYearlyRecurrence(
        startTime: Date,
        recurrence: EventRecurrence
): Recurrence.RelativeYearlyPattern {
    val month = toRecurrenceMonth(recurrence)
    val dayOfTheWeek = toDaysOfTheWeek(recurrence.byday)[0]
    val dayOfTheWeekIndex = toDayOfTheWeekIndex(recurrence)

    Logger.debug(
            LOG_TAG,
            "Create RelativeYearlyPattern with month: $month,  dayOfTheWeek: $dayOfTheWeek and dayOfTheWeekIndex: $dayOfTheWeekIndex."
    )
    // Yearly patterns are built without an interval, so any INTERVAL in the rule is dropped.
    return Recurrence.RelativeYearlyPattern(startTime, month, dayOfTheWeek, dayOfTheWeekIndex)
}

private fun createWeeklyRecurrence(
        startTime: Date,
        interval: Int,
        recurrence: EventRecurrence
): Recurrence.WeeklyPattern {
    val daysOfTheWeek = toDaysOfTheWeek(recurrence.byday)

    Logger.debug(LOG_TAG, "Create WeeklyPattern with daysOfTheWeek: $daysOfTheWeek.")
    // The array is spread into the constructor's vararg days parameter.
    return Recurrence.WeeklyPattern(startTime, interval, *daysOfTheWeek)
}

private fun createYearlyRecurrence(startTime: Date, recurrence: EventRecurrence): Recurrence.YearlyPattern {
    val month = toRecurrenceMonth(recurrence)
    val monthDay = getMonthDay(recurrence)

    Logger.debug(LOG_TAG, "Create YearlyPattern with month: $month and monthDay: $monthDay.")
    return Recurrence.YearlyPattern(startTime, month, monthDay)
}

@Throws(EwsRecurrenceParsingException::class)
fun toRecurrence(recurrenceRule: String, startDate: Date): Recurrence {
    // Any failure is wrapped once; an exception that is already `EwsRecurrenceParsingException` is
    // rethrown as-is, not nested.
    return try {
        fromRecurrenceRule(recurrenceRule, startDate)
    } catch (e: Exception) {
        throw if (e is EwsRecurrenceParsingException) e else EwsRecurrenceParsingException(cause = e)
    }
}

private fun fromRecurrenceRule(recurrenceRule: String, startDate: Date): Recurrence {
    Logger.debug(LOG_TAG, "fromRecurrenceRule with recurrenceRule: $recurrenceRule" + "and startDate: $startDate.")

    val eventRecurrence = EventRecurrence()
    eventRecurrence.parse(recurrenceRule)
    val startTime = Time()
    startTime.set(startDate.time)
    // The start date gives `getMonthDay` and `toRecurrenceMonth` their fallback month and day.
    eventRecurrence.setStartDate(startTime)

    // A missing, zero or negative interval becomes 1.
    val interval = max(1, eventRecurrence.interval)

    // EventRecurrence frequencies: 4 daily, 5 weekly, 6 monthly, 7 yearly
    val recurrence = when (eventRecurrence.freq) {
        4 -> createDailyRecurrence(startDate, interval)
        5 -> createWeeklyRecurrence(startDate, interval, eventRecurrence)
        // BYDAY separates the two monthly forms: "FREQ=MONTHLY;BYMONTHDAY=15" gives
        // `MonthlyPattern`, and "FREQ=MONTHLY;BYDAY=2TU" gives `RelativeMonthlyPattern`. The same
        // test splits yearly rules below.
        6 -> if (eventRecurrence.byday == null) {
            createMonthlyRecurrence(startDate, interval, eventRecurrence)
        } else {
            createRelativeMonthlyRecurrence(startDate, interval, eventRecurrence)
        }
        7 -> if (eventRecurrence.byday == null) {
            createYearlyRecurrence(startDate, eventRecurrence)
        } else {
            createRelativeYearlyRecurrence(startDate, eventRecurrence)
        }
        else -> throw EwsRecurrenceParsingException("Unknown freq for CalendarContract.Events.RRULE: $recurrenceRule.")
    }

    val count = eventRecurrence.count
    // COUNT takes precedence over UNTIL, matching the outgoing order in `appendIntervalAndEnd`.
    if (count > 0) {
        recurrence.numberOfOccurrences = count
    } else if (eventRecurrence.until?.isNotEmpty() == true) {
        // The UNTIL string is parsed as a UTC `Time`. Inside the nested `apply`, `time` resolves
        // to the enclosing Date's setter, because `Time` has no such property.
        recurrence.endDate = Date().apply {
            Time("UTC").apply {
                parse(eventRecurrence.until)
                time = toMillis(false)
            }
        }
    }

    Logger.debug(LOG_TAG, "fromRecurrenceRule parsed interval: $interval, count: ${eventRecurrence.count}, until: ${eventRecurrence.until}.")

    return recurrence
}
