package com.vmware.ws1.wha.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import com.ws1.wha.model.TimeZone as WhaTimeZone

/**
 * Evaluates work-hour schedules against the current clock in a given zone. Clock times are HHMM
 * integers, e.g. 14:05 is 1405.
 */
object TimeParser {

    /*
    * Return time in milliseconds from epoch
    * */
    fun getCurrentEpochTime(): Long {
        return System.currentTimeMillis()
    }


    /**
     * Parse all sets of times and return if the supplied info meets the default rules
     * */
    fun parseAllTimeConstraints(
        fromDate: Long? = null,
        toDate: Long? = null,
        fromTime: Int? = null,
        toTime: Int? = null,
        weekDays: Collection<Int>? = null,
        timeZone: String,
    ): Boolean {
        // All three checks always run. The result is true only when the date, the time of day and
        // the weekday all pass.
        val dateStatus = parseDateFrame(fromDate, toDate, timeZone)
        val timeStatus = parseTimeFrame(fromTime, toTime, timeZone)
        val dayStatus = parseDayOfTheWeek(weekDays, timeZone)
        return dateStatus && timeStatus && dayStatus
    }


    /**
     * fromDate and toDate are epoch times in milliseconds
     * If the date ranges aren't supplied all dates are allowed
     * */
    fun parseDateFrame(fromDate: Long?, toDate: Long?, timeZone: String): Boolean {
        val currentDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        // Both date bounds are strict, so a current time equal to fromDate or toDate fails.
        return if (fromDate == null && toDate == null) {
            true
        } else if (fromDate == null) {
            val endDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply {
                timeInMillis = toDate!!
            }
            currentDate.before(endDate)
        } else if (toDate == null) {
            val startDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply {
                timeInMillis = fromDate
            }
            currentDate.after(startDate)
        } else {
            val endDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply {
                timeInMillis = toDate
            }
            val startDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply {
                timeInMillis = fromDate
            }
            currentDate.before(endDate) && currentDate.after(startDate)
        }
    }

    /**
     * Check and see if the current day of the week is included in the list given
     * */
    fun parseDayOfTheWeek(weekDays: Collection<Int>?, timeZone: String): Boolean {
        val currentTime = Calendar.getInstance(TimeZone.getTimeZone(timeZone))

        return if (weekDays == null) {
            true;
        } else {
            /*
            * The java Week begins on Sunday, the scheduler is starts with Monday
            * The offset does the math necessary to convert to Monday as the first day of the week
            * */
            val weekCycleOffset =
                (currentTime.get(Calendar.DAY_OF_WEEK) + 5) % 7
            weekCycleOffset + 1 in weekDays
        }
    }

    /**
     * fromTime and toTime must be in 24-hour military time, using 4 digit numbers, containing both hours and minutes, is supported
     * If the time ranges aren't supplied all times are allowed
     * */
    fun parseTimeFrame(fromTime: Int?, toTime: Int?, timeZone: String): Boolean {
        val currentTime = Calendar.getInstance(TimeZone.getTimeZone(timeZone))

        // Combines hours and minutes into HHMM, e.g. 9:30 becomes 930.
        val currentHour =
            currentTime.get(Calendar.HOUR_OF_DAY) * 100 + currentTime.get(Calendar.MINUTE)

        return if (fromTime == null && toTime == null) {
            true
        } else if (fromTime == null) {
            // Single bounds are strict on both sides, but a full range includes fromTime and
            // excludes toTime.
            currentHour < militaryTimeBoundsCheck(toTime!!)
        } else if (toTime == null) {
            currentHour > militaryTimeBoundsCheck(fromTime)
        } else {
            val bottomHour = militaryTimeBoundsCheck(fromTime)
            val topHour = militaryTimeBoundsCheck(toTime)
            /*
            * Handle ranges that wrap past midnight, where the bottom range number is higher than the top range number
            * */
            if (bottomHour > topHour) {
                if (currentHour < bottomHour) {
                    currentHour < topHour
                } else {
                    true
                }
            } else {
                currentHour in bottomHour until topHour
            }
        }

    }

    /**
     * Any value outside 0..2399 is treated as 0 (midnight).
     */
    private fun militaryTimeBoundsCheck(time: Int): Int {
        return if (time >= 2400 || time < 0) {
            0
        } else {
            time
        }
    }


    // Function to convert 24-hour time to Int without ":" and return null if invalid
    fun covert24HourTimeToInt(time: String): Int? {
        val parsedTime: Int?
        try {
            // Strips colons only, so "09:30" becomes 930. Anything not numeric afterwards gives
            // null.
            parsedTime = time.replace(":", "").toInt()
            // Return the time as an integer
        } catch (e: NumberFormatException) {
            return null
        }
        return parsedTime
    }

    /**
     * Method to get end time from start time and duration
     */
    fun getEndTimeFromDuration(startTime: String, durationTime: String): Int {
        // Adds start and duration as HHMM numbers, e.g. 0900 + 0830 = 1730. Unparseable input
        // counts as 0.
        val startTimeInt = covert24HourTimeToInt(startTime) ?: 0
        val durationTimeInt = covert24HourTimeToInt(durationTime) ?: 0

        // A zero start with a zero duration stands for the whole day, ending at 2359.
        return if ((startTimeInt == 0) && (durationTimeInt == 0)) {
            2359
        } else {
            (startTimeInt + durationTimeInt).let {
                // Wraps past midnight, e.g. 2200 + 0300 = 2500 becomes 100.
                if (it > 2400) {
                    it - 2400
                } else {
                    it
                }
            }
        }
    }


    /**
     * Method to convert the date to epoch time in milliseconds
     */
    fun getEpochTimeMilliSecondsStartDate(date: String, timeZone: String, dateFormat: String): Long {
        val cal = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat(dateFormat)
        // The parser's zone fixes the instant, so the default-zone Calendar does not shift the
        // result.
        simpleDateFormat.timeZone = TimeZone.getTimeZone(timeZone)
        cal.time = simpleDateFormat.parse(date)
        return cal.timeInMillis
    }

    /**
     * Method to convert the date to epoch time in milliseconds
     */
    fun getEpochTimeMilliSecondsEndDate(date: String, timeZone: String, dateFormat: String): Long {
        val cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        val simpleDateFormat = SimpleDateFormat(dateFormat)
        simpleDateFormat.timeZone = TimeZone.getTimeZone(timeZone)
        cal.time = simpleDateFormat.parse(date)
        // Moves the end to the start of the next day, so the whole end date is included.
        cal.add(Calendar.DAY_OF_YEAR, 1)
        return cal.timeInMillis
    }

    /**
     * Helper function to convert time zone from model to java TimeZone string
     */
    fun translateTimeZone(timeZone: WhaTimeZone): String = when (timeZone) {
        // DEVICE and UNKNOWN both fall back to the JVM default zone id.
        WhaTimeZone.DEVICE, WhaTimeZone.UNKNOWN -> java.util.TimeZone.getDefault().id
        WhaTimeZone.UTC -> "UTC"
    }
}
