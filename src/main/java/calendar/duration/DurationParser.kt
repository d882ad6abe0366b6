package calendar.duration

import com.jalvidor.common.calendar.DateException

/**
 * Reads an iCalendar (RFC 5545) duration, the form of the DURATION column of calendar events and of
 * the DURATION property of invites: an optional sign, "P", then either weeks ("P2W") or days and a
 * time part ("P1DT2H30M", "PT45M", "-PT15M"). After [parse], [millis] holds its length in
 * milliseconds (negative for a negative duration).
 */
class DurationParser {

    var sign: Int = 1
        private set
    var weeks: Int = 0
        private set
    var days: Int = 0
        private set
    var hours: Int = 0
        private set
    var minutes: Int = 0
        private set
    var seconds: Int = 0
        private set

    /** The length of the last parsed duration, in milliseconds. */
    val millis: Long
        get() = sign * (weeks * WEEK_MILLIS + days * DAY_MILLIS + hours * HOUR_MILLIS +
                minutes * MINUTE_MILLIS + seconds * SECOND_MILLIS)

    /**
     * Parses [duration]; on an invalid duration throws [DateException] and leaves the value at
     * zero.
     */
    @Throws(DateException::class)
    fun parse(duration: String) {
        reset()
        val text = duration.trim()
        var index = 0
        if (text.startsWith("-") || text.startsWith("+")) {
            if (text[0] == '-') sign = -1
            index++
        }
        if (index >= text.length || text[index] != 'P') {
            fail(duration)
        }
        index++
        var inTime = false
        var number = -1
        var units = 0
        while (index < text.length) {
            val c = text[index]
            when {
                c.isDigit() -> number = (if (number < 0) 0 else number) * 10 + (c - '0')
                c == 'T' && !inTime && number < 0 -> inTime = true
                number >= 0 -> {
                    when {
                        c == 'W' && !inTime -> weeks = number
                        c == 'D' && !inTime -> days = number
                        c == 'H' && inTime -> hours = number
                        c == 'M' && inTime -> minutes = number
                        c == 'S' && inTime -> seconds = number
                        else -> fail(duration)
                    }
                    number = -1
                    units++
                }
                else -> fail(duration)
            }
            index++
        }
        // A number without its unit, or no unit at all ("P", "PT"), is not a duration.
        if (number >= 0 || units == 0) {
            fail(duration)
        }
    }

    private fun reset() {
        sign = 1
        weeks = 0
        days = 0
        hours = 0
        minutes = 0
        seconds = 0
    }

    private fun fail(duration: String): Nothing {
        reset()
        throw DateException("Invalid duration: $duration")
    }

    private companion object {
        const val SECOND_MILLIS = 1000L
        const val MINUTE_MILLIS = 60 * SECOND_MILLIS
        const val HOUR_MILLIS = 60 * MINUTE_MILLIS
        const val DAY_MILLIS = 24 * HOUR_MILLIS
        const val WEEK_MILLIS = 7 * DAY_MILLIS
    }
}
