/*
 * Turns a patterned recurrence into one RRULE string. toRule picks FREQ from the pattern type and
 * settles one time zone. It then has appendEnd and appendByParts add their parts to the same
 * StringBuilder. Sharing that zone means UNTIL's time of day and any day or month taken from the
 * start are read in the same zone. Day and week-position values become RRULE codes through two
 * private enum extensions, and the object keeps no state besides the UNTIL formatter.
 */
package calendar.rrule

import app.availability.PatternedRecurrenceTORTERO
import app.availability.RecurrencePattern
import app.availability.RecurrenceRange
import com.jalvidor.msprotocols.models.DayOfWeekTORTERO
import com.jalvidor.msprotocols.models.RecurrencePatternTypeTORTERO
import com.jalvidor.msprotocols.models.RecurrenceRangeTypeTORTERO
import com.jalvidor.msprotocols.models.WeekIndexTORTERO
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

/**
 * Writes a [PatternedRecurrenceTORTERO] as an iCalendar RRULE, the reverse of
 * calendar.recurrence.convertRule, in the order the EWS converter writes its rules:
 * FREQ, INTERVAL, COUNT or UNTIL, then the BY parts.
 */
object RecurrenceRules {

    /**
     * Gives values such as 20240315T083000Z; it is only handed times already moved to UTC, so the
     * literal Z holds. DateTimeFormatter is immutable, so one instance serves every call.
     */
    private val UNTIL_DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuuMMdd'T'HHmmss'Z'")

    /**
     * The RRULE of [recurrence], or null when it has no pattern (or asks to clear the recurrence).
     * An end date becomes UNTIL: the date alone for all-day events, else that date at the start's
     * time of day in the recurrence's (or the start's) zone, in UTC.
     */
    @JvmStatic
    fun toRule(recurrence: PatternedRecurrenceTORTERO, start: Date?, startTimeZone: TimeZone?, isAllDay: Boolean): String? {
        val pattern = recurrence.pattern ?: return null
        // Either a missing pattern or a clear request gives null, before any text is built.
        if (recurrence.clearRecurrence) return null
        val freq = when (pattern.patternType) {
            RecurrencePatternTypeTORTERO.Daily -> "DAILY"
            RecurrencePatternTypeTORTERO.Weekly -> "WEEKLY"
            RecurrencePatternTypeTORTERO.AbsoluteMonthly, RecurrencePatternTypeTORTERO.RelativeMonthly -> "MONTHLY"
            RecurrencePatternTypeTORTERO.AbsoluteYearly, RecurrencePatternTypeTORTERO.RelativeYearly -> "YEARLY"
            // A pattern with no type gives no rule at all rather than a rule without FREQ.
            null -> return null
        }
        // Zone order is the range's zone, then the start's zone, then UTC.
        val zone = recurrence.range?.recurrenceTimeZone ?: startTimeZone ?: TimeZone.getTimeZone("UTC")
        val rule = StringBuilder("FREQ=$freq")
        // A missing, zero or negative interval is written as 1, so an interval of 0 gives
        // INTERVAL=1.
        rule.append(";INTERVAL=").append(pattern.interval?.takeIf { it > 0 } ?: 1)
        recurrence.range?.let { appendEnd(rule, it, start, zone, isAllDay) }
        appendByParts(rule, pattern, start, zone)
        return rule.toString()
    }

    /** Appends the BYMONTHDAY part of [dayOfMonth]. */
    @JvmStatic
    fun appendMonthDay(rule: StringBuilder, dayOfMonth: Int) {
        rule.append(";BYMONTHDAY=").append(dayOfMonth)
    }

    private fun appendEnd(rule: StringBuilder, range: RecurrenceRange, start: Date?, zone: TimeZone, isAllDay: Boolean) {
        // A Numbered range writes COUNT and an EndDate range writes UNTIL; any other range type
        // writes no end, leaving the rule without a limit.
        when (range.type) {
            RecurrenceRangeTypeTORTERO.Numbered ->
                range.numberOfOccurrences?.takeIf { it > 0 }?.let { rule.append(";COUNT=").append(it) }
            RecurrenceRangeTypeTORTERO.EndDate ->
                range.endDate?.let { rule.append(";UNTIL=").append(formatUntil(it, start, zone, isAllDay)) }
            else -> Unit
        }
    }

    private fun formatUntil(endDate: LocalDate, start: Date?, zone: TimeZone, isAllDay: Boolean): String {
        if (isAllDay || start == null) {
            // With no start there is no time of day to use, so 2024-03-15 becomes 20240315.
            return DateTimeFormatter.BASIC_ISO_DATE.format(endDate)
        }
        val startTime = start.toInstant().atZone(zone.toZoneId()).toLocalTime()
        // The end date at the start's local time, moved to UTC. Example: end 2024-03-15 with a
        // start at 09:30 in a zone at UTC+1 gives 20240315T083000Z.
        return UNTIL_DATE_TIME.format(endDate.atTime(startTime).atZone(zone.toZoneId()).withZoneSameInstant(ZoneOffset.UTC))
    }

    private fun appendByParts(rule: StringBuilder, pattern: RecurrencePattern, start: Date?, zone: TimeZone) {
        // Null when start is null; the day-of-month and month fallbacks below then write nothing
        // if the pattern lacks them.
        val startDate = start?.toInstant()?.atZone(zone.toZoneId())?.toLocalDate()
        when (pattern.patternType) {
            RecurrencePatternTypeTORTERO.Weekly -> {
                pattern.daysOfWeek?.takeIf { it.isNotEmpty() }?.let { days ->
                    rule.append(";BYDAY=").append(days.joinToString(",") { it.toRuleCode() })
                }
                pattern.firstDayOfWeek?.let { rule.append(";WKST=").append(it.toRuleCode()) }
            }
            RecurrencePatternTypeTORTERO.AbsoluteMonthly ->
                (pattern.dayOfMonth ?: startDate?.dayOfMonth)?.let { appendMonthDay(rule, it) }
            RecurrencePatternTypeTORTERO.RelativeMonthly -> appendRelativeDays(rule, pattern)
            RecurrencePatternTypeTORTERO.AbsoluteYearly -> {
                (pattern.dayOfMonth ?: startDate?.dayOfMonth)?.let { appendMonthDay(rule, it) }
                (pattern.month ?: startDate?.monthValue)?.let { rule.append(";BYMONTH=").append(it) }
            }
            RecurrencePatternTypeTORTERO.RelativeYearly -> {
                appendRelativeDays(rule, pattern)
                (pattern.month ?: startDate?.monthValue)?.let { rule.append(";BYMONTH=").append(it) }
            }
            else -> Unit
        }
    }

    /**
     * One day takes its week position as a prefix (";BYDAY=2TU"); several days take it as
     * BYSETPOS (";BYDAY=MO,TU,WE,TH,FR;BYSETPOS=-1"), as the EWS converter writes them.
     */
    private fun appendRelativeDays(rule: StringBuilder, pattern: RecurrencePattern) {
        val days = pattern.daysOfWeek?.takeIf { it.isNotEmpty() } ?: return
        val pos = pattern.weekIndex?.toWeekOrdinal()
        if (days.size == 1) {
            // With no week index the single day is written bare, e.g. BYDAY=TU.
            rule.append(";BYDAY=").append(pos ?: "").append(days[0].toRuleCode())
        } else {
            rule.append(";BYDAY=").append(days.joinToString(",") { it.toRuleCode() })
            pos?.let { rule.append(";BYSETPOS=").append(it) }
        }
    }

    private fun DayOfWeekTORTERO.toRuleCode(): String = when (this) {
        DayOfWeekTORTERO.Sunday -> "SU"
        DayOfWeekTORTERO.Monday -> "MO"
        DayOfWeekTORTERO.Tuesday -> "TU"
        DayOfWeekTORTERO.Wednesday -> "WE"
        DayOfWeekTORTERO.Thursday -> "TH"
        DayOfWeekTORTERO.Friday -> "FR"
        DayOfWeekTORTERO.Saturday -> "SA"
    }

    private fun WeekIndexTORTERO.toWeekOrdinal(): Int = when (this) {
        WeekIndexTORTERO.First -> 1
        WeekIndexTORTERO.Second -> 2
        WeekIndexTORTERO.Third -> 3
        WeekIndexTORTERO.Fourth -> 4
        // Last becomes -1, which RRULE counts from the end of the month, e.g. BYDAY=-1FR.
        WeekIndexTORTERO.Last -> -1
    }
}
