package calendar.recurrence

import app.availability.PatternedRecurrenceTORTERO
import app.availability.RecurrencePattern
import app.availability.RecurrenceRange
import app.logging11.Logger2
import com.jalvidor.common.calendar.EventRecurrence
import com.jalvidor.common.logging.LogTags
import com.jalvidor.msprotocols.models.DayOfWeekTORTERO
import com.jalvidor.msprotocols.models.RecurrencePatternTypeTORTERO
import com.jalvidor.msprotocols.models.RecurrenceRangeTypeTORTERO
import com.jalvidor.msprotocols.models.WeekIndexTORTERO
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle
import java.util.Date
import java.util.TimeZone
import kotlin.math.max

/**
 * Converts an iCalendar RRULE string into a [PatternedRecurrenceTORTERO] instance.
 *
 * @param rule the RRULE string.
 * @param baseDate the start date of the recurrence.
 * @param timeZone the time zone used for the dates; UTC when null.
 * @param service whether the UNTIL date is adjusted with the midnight checks.
 *
 * @return the [PatternedRecurrenceTORTERO] instance, or null if the rule can't be converted.
 */
@Suppress("UNUSED_PARAMETER", "MemberVisibilityCanBePrivate", "unused")
fun convertRule(
        rule: String?,
        baseDate: Date?,
        timeZone: TimeZone? = null,
        service: Boolean = false): PatternedRecurrenceTORTERO?
{
    // A blank or missing rule returns the clear-recurrence instance rather than null, so callers
    // can tell "remove the recurrence" apart from "rule could not be converted".
    if (rule.isNullOrBlank())
    {
        return PatternedRecurrenceTORTERO.CLEAR_RECURRENCE
    }

    if (baseDate == null)
    {
        return null
    }

    return try
    {
        buildRule(rule = rule, baseDate = baseDate, timeZone = timeZone, service = service)
    }
    catch (ex: Exception)
    {
        // Any parse or conversion exception ends here as null, the same result as an unsupported
        // frequency.
        Logger2.warn(LOG_TAG, "Failed to parse RRULE '$rule': ${ex.message}")
        null
    }
}

/**
 * Parses an iCalendar RRULE string into an [EventRecurrence] and converts it into a
 * [PatternedRecurrenceTORTERO] instance.
 *
 * @param rule The recurrence rule.
 * @return a [PatternedRecurrenceTORTERO] instance, or null if the frequency is not supported.
 */
@Suppress("MemberVisibilityCanBePrivate")
fun buildRule(
        rule: String,
        baseDate: Date,
        timeZone: TimeZone?,
        @Suppress("UNUSED_PARAMETER") service: Boolean): PatternedRecurrenceTORTERO?
{
    val eventRule = EventRecurrence()
            .also { it.parse(rule) }

    // Interval is floored at DEFAULT_INTERVAL, so an absent, zero or negative INTERVAL becomes 1,
    // while 3 stays 3.
    val interval = max(DEFAULT_INTERVAL, eventRule.interval)
    // The UTC fallback matches the one in parseUntil and toAdjustedLocalDate, so the start and end
    // dates are read in the same zone. buildRange still receives the nullable timeZone as given.
    val zoneId = (timeZone ?: TimeZone.getTimeZone("UTC")).toZoneId()
    // The start is the calendar day of baseDate in that zone. For example, 23:30 UTC falls on the
    // following day at UTC+2.
    val baseDateLocal = toLocalDate(baseDate, zoneId)

    val pattern = buildPattern(
            eventRule, interval, baseDateLocal)

    return pattern?.let {
        // The range is built only when a pattern exists, so an unsupported frequency yields null
        // overall.
        val range = buildRange(eventRule, baseDateLocal, timeZone, service)
        PatternedRecurrenceTORTERO(it, range)
    }
}

//--------------------------------------------------------------------------------------
// RecurrencePattern.
//--------------------------------------------------------------------------------------

@Suppress("MemberVisibilityCanBePrivate")
fun buildPattern(
        eventRule: EventRecurrence,
        interval: Int,
        baseDate: LocalDate): RecurrencePattern?
{
    return when (eventRule.freq)
    {
        4 -> buildDaily(interval)
        5 -> buildWeekly(eventRule, interval)
        // Any non-null BYDAY, even an empty array, selects the relative form. toDaysOfWeek then
        // returns null for an empty array.
        6 -> if (eventRule.byday == null)
        {
            buildAbsoluteMonthly(eventRule, interval, baseDate)
        }
        else
        {
            buildRelativeMonthly(eventRule, interval)
        }
        7 -> if (eventRule.byday == null)
        {
            buildAbsoluteYearly(eventRule, interval, baseDate)
        }
        else
        {
            buildRelativeYearly(eventRule, interval, baseDate)
        }
        else ->
        {
            Logger2.warn(LOG_TAG, "Unsupported FREQ in RRULE; freq=${eventRule.freq}")
            null
        }
    }
}

//--------------------------------------------------------------------------------------
// RecurrenceRange.
//--------------------------------------------------------------------------------------

@Suppress("MemberVisibilityCanBePrivate")
fun buildRange(
        eventRule: EventRecurrence,
        baseDate: LocalDate,
        timeZone: TimeZone?,
        service: Boolean): RecurrenceRange
{
    // Determine the range end date...
    val (rangeType, endDate, maxOccurrences) =
            if (eventRule.count > 0)
            {
                // COUNT is checked first, so a rule carrying both COUNT and UNTIL becomes
                // Numbered, and its UNTIL is not read.
                val type = RecurrenceRangeTypeTORTERO.Numbered
                val endDate: LocalDate? = null
                val max: Int? = eventRule.count
                Triple(type, endDate, max)
            }
            else if (eventRule.until == null || eventRule.until.isEmpty())
            {
                // No end date.
                val type = RecurrenceRangeTypeTORTERO.NoEnd
                val endDate: LocalDate? = null
                val max: Int? = null
                Triple(type, endDate, max)
            }
            else
            {
                // The type stays EndDate even when parseUntil returns null for the value.
                val type = RecurrenceRangeTypeTORTERO.EndDate
                val end = parseUntil(eventRule.until, timeZone, service)
                val max: Int? = null
                Triple(type, end, max)
            }

    return RecurrenceRange(
            baseDate,
            endDate,
            maxOccurrences,
            timeZone,
            rangeType)
}

@Suppress("MemberVisibilityCanBePrivate")
fun parseUntil(
        until: String,
        timeZone: TimeZone?,
        service: Boolean): LocalDate?
{
    // Try to parse the 'until' date/time value.
    val dateTime = try
    {
        // Try to see if we have a date-time value...
        OffsetDateTime.parse(until, DATE_TIME_FORMAT)
    }
    catch (ex: DateTimeParseException)
    {
        // Try to see if we have a date value...
        return parseBasicDate(until)
    }

    return if (service)
    {
        // Adjust the date with the midnight checks...
        toAdjustedLocalDate(dateTime, timeZone)
    }
    else
    {
        // Just take the date in the given time zone.
        dateTime.atZoneSameInstant((timeZone ?: TimeZone.getTimeZone("UTC")).toZoneId()).toLocalDate()
    }
}

/**
 * There are three rules, applied in order. If the instant is midnight in the target zone, its date
 * there is used. If it is midnight in its own offset, that date is used. Otherwise the date is
 * taken after adding twelve hours. For example, 23:00Z gives the next day, and 05:00Z gives the
 * same day.
 */
fun toAdjustedLocalDate(value: OffsetDateTime, timeZone: TimeZone?): LocalDate
{
    // Get value in the given time zone...
    val zone = (timeZone ?: TimeZone.getTimeZone("UTC")).toZoneId()
    val zoneDateTime = value.atZoneSameInstant(zone)

    // Check for midnight in the given time zone; if so, take its date as is.
    if (zoneDateTime.toLocalTime() == LocalTime.MIDNIGHT)
    {
        return zoneDateTime.toLocalDate()
    }

    // The time is not midnight. Now see if the original value is midnight, in which case
    // its date is taken as is.
    if (value.toLocalTime() == LocalTime.MIDNIGHT)
    {
        return value.toLocalDate()
    }

    // Otherwise, take the date of the original value shifted by the noon offset...
    val noon = value.plusHours(NOON_OFFSET_HOURS)
    return noon.toLocalDate()
}

fun parseBasicDate(value: String): LocalDate?
{
    return try
    {
        // Try to see if we have a date value...
        LocalDate.parse(value.take(DATE_PREFIX_LENGTH), BASIC_DATE_FORMAT)
    }
    catch (ex: DateTimeParseException)
    {
        null
    }
}

//--------------------------------------------------------------------------------------
// RecurrencePatternTypeTORTERO.AbsoluteYearly.
//--------------------------------------------------------------------------------------

fun buildAbsoluteYearly(eventRule: EventRecurrence, interval: Int, baseDate: LocalDate) =
        RecurrencePattern(
                getByMonthDay(eventRule) ?: baseDate.dayOfMonth,
                null,
                null,
                null,
                interval,
                getByMonth(eventRule) ?: baseDate.monthValue,
                RecurrencePatternTypeTORTERO.AbsoluteYearly)

//--------------------------------------------------------------------------------------
// RecurrencePatternTypeTORTERO.RelativeYearly.
//--------------------------------------------------------------------------------------

fun buildRelativeYearly(eventRule: EventRecurrence, interval: Int, baseDate: LocalDate) =
        RecurrencePattern(
                null,
                toDaysOfWeek(eventRule.byday),
                null,
                getWeekIndex(eventRule),
                interval,
                getByMonth(eventRule) ?: baseDate.monthValue,
                RecurrencePatternTypeTORTERO.RelativeYearly)

//--------------------------------------------------------------------------------------
// RecurrencePatternTypeTORTERO.RelativeMonthly.
//--------------------------------------------------------------------------------------

fun buildRelativeMonthly(eventRule: EventRecurrence, interval: Int): RecurrencePattern
{
    return RecurrencePattern(
            null,
            toDaysOfWeek(eventRule.byday),
            null,
            getWeekIndex(eventRule),
            interval,
            null,
            RecurrencePatternTypeTORTERO.RelativeMonthly)
}

//--------------------------------------------------------------------------------------
// RecurrencePatternTypeTORTERO.AbsoluteMonthly.
//--------------------------------------------------------------------------------------

fun buildAbsoluteMonthly(eventRule: EventRecurrence, interval: Int, baseDate: LocalDate) =
        RecurrencePattern(
                getByMonthDay(eventRule) ?: baseDate.dayOfMonth,
                null,
                null,
                null,
                interval,
                null,
                RecurrencePatternTypeTORTERO.AbsoluteMonthly)

//--------------------------------------------------------------------------------------
// RecurrencePatternTypeTORTERO.Weekly.
//--------------------------------------------------------------------------------------

fun buildWeekly(eventRule: EventRecurrence, interval: Int) = RecurrencePattern(
        null,
        toDaysOfWeek(eventRule.byday),
        toDayOfWeek(eventRule.wkst),
        null,
        interval,
        null,
        RecurrencePatternTypeTORTERO.Weekly)

//--------------------------------------------------------------------------------------
// RecurrencePatternTypeTORTERO.Daily.
//--------------------------------------------------------------------------------------

fun buildDaily(interval: Int) = RecurrencePattern(
        null,
        null,
        null,
        null,
        interval,
        null,
        RecurrencePatternTypeTORTERO.Daily)

//--------------------------------------------------------------------------------------
// Helpers.
//--------------------------------------------------------------------------------------

@Suppress("MemberVisibilityCanBePrivate")
fun getByMonthDay(eventRule: EventRecurrence): Int?
{
    // The count guards the array, which may hold more slots than values. Only the first value is
    // used, and any further BYMONTHDAY entries are dropped.
    val days = eventRule.bymonthday
        .takeIf { eventRule.bymonthdayCount > 0 }
    return days?.getOrNull(0)
}

@Suppress("MemberVisibilityCanBePrivate")
fun getByMonth(eventRule: EventRecurrence): Int?
{
    val months = eventRule.bymonth
            .takeIf { eventRule.bymonthCount > 0 }
    return months?.getOrNull(0)
}

@Suppress("MemberVisibilityCanBePrivate")
fun getWeekIndex(eventRule: EventRecurrence): WeekIndexTORTERO?
{
    // BYSETPOS wins over the ordinal prefix of BYDAY. A BYDAY ordinal of 0 means no position, so
    // it gives no index.
    val index =
            if (eventRule.bysetposCount > 0)
            {
                eventRule.bysetpos.getOrNull(0)
            }
            else if (eventRule.bydayCount > 0)
            {
                eventRule.bydayNum.getOrNull(0)
                        .takeIf { it != 0 }
            }
            else
            {
                null
            }

    return index?.let {
        when (it)
        {
            1 -> WeekIndexTORTERO.First
            2 -> WeekIndexTORTERO.Second
            3 -> WeekIndexTORTERO.Third
            4 -> WeekIndexTORTERO.Fourth
            -1 -> WeekIndexTORTERO.Last
            else ->
            {
                // Positions other than 1 to 4 and -1 (such as 5 or -2) give a null index, but the
                // pattern is still built.
                Logger2.warn(LOG_TAG, "Unsupported BYDAY/BYSETPOS position: $it")
                null
            }
        }
    }
}

fun toDaysOfWeek(days: IntArray?): List<DayOfWeekTORTERO>?
{
    if (days == null || days.isEmpty())
    {
        return null
    }

    val daysOfWeek = ArrayList<DayOfWeekTORTERO>()
    // Flags that toDayOfWeek cannot map are skipped, and an all-unmapped array yields null rather
    // than an empty list.
    for (day in days.asIterable())
    {
        toDayOfWeek(day)
                ?.let { daysOfWeek += it }
    }

    return daysOfWeek
            .takeIf { it.isNotEmpty() }
}

// Maps the day flags of EventRecurrence to the days of the week.
fun toDayOfWeek(day: Int) = when (day)
{
    // Only these exact single-flag values map. An int carrying several flags at once yields null.
    65536 -> DayOfWeekTORTERO.Sunday
    131072 -> DayOfWeekTORTERO.Monday
    262144 -> DayOfWeekTORTERO.Tuesday
    524288 -> DayOfWeekTORTERO.Wednesday
    1048576 -> DayOfWeekTORTERO.Thursday
    2097152 -> DayOfWeekTORTERO.Friday
    4194304 -> DayOfWeekTORTERO.Saturday
    else -> null
}

/**
 * A Date is an instant, so its calendar day depends on the zone given.
 */
fun toLocalDate(date: Date, zoneId: ZoneId) =
        date.toInstant().atZone(zoneId).toLocalDate()

//--------------------------------------------------------------------------------------
// Constants.
//--------------------------------------------------------------------------------------

private val LOG_TAG: String = LogTags.prefixTag("RRuleToTORTERO")

/**
 * With STRICT resolution, 'uuuu' is needed, because 'yyyy' would also require an era. STRICT also
 * rejects impossible dates such as day 31 of a 30-day month instead of adjusting them.
 */
val DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("uuuuMMdd'T'HHmmssX")
        .withResolverStyle(ResolverStyle.STRICT)

val BASIC_DATE_FORMAT = DateTimeFormatter.BASIC_ISO_DATE

// The default interval for Event Recurrence rules.
private const val DEFAULT_INTERVAL = 1

// The noon offset in hours - used to time zone adjust dates.
const val NOON_OFFSET_HOURS = 12L

// For 'LocalDate' parsing within date/time values.
const val DATE_PREFIX_LENGTH = 8
