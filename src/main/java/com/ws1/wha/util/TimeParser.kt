/*
 * Turns clock strings such as "09:30" into HHMM integers and date strings into epoch milliseconds,
 * then tests the current clock against them in a named time zone. Schedule checks go through
 * parseAllTimeConstraints, which checks the date range, the time-of-day window and the weekday
 * separately and passes only if all three pass. A null bound makes its check pass. The object
 * keeps no state, and each check reads the current clock again, so results depend on when it is
 * called.
 */
package com.ws1.wha.util

import java.text.SimpleDateFormat
import java.util.Calendar

object TimeParser {
    /**
     * Removes every colon and parses what is left, so "09:30" becomes 930 and "7:05" becomes 705;
     * text that does not parse gives null. No range check is made here.
     */
    fun covert24HourTimeToInt(time: String): Int? =
            try {
                val clockTime = time.replace(":", "")

                clockTime.toInt()
            } catch (e: NumberFormatException) {
                null
            }

    /**
     * Any value outside 0 to 2399 becomes 0, so 2400 or -5 is treated as midnight.
     */
    private fun militaryTimeBoundsCheck(timeAsRawInt: Int): Int {

        return if (timeAsRawInt < 2400 && timeAsRawInt >= 0) {
            timeAsRawInt
        } else {
            0
        }
    }

    /**
     * Hours and minutes are added separately and then normalised. For example, start "22:30" and
     * duration "02:45" give (22+2)*60+30+45 = 1515 minutes, which is 2515 in HHMM; that is over
     * 2400, so 115 is returned.
     */
    fun getEndTimeFromDuration(startTime: String, durationTime: String): Int {
        val startTimeInt = covert24HourTimeToInt(startTime) ?: 0
        val durationTimeInt = covert24HourTimeToInt(durationTime) ?: 0

        // Both inputs zero or unparseable means no window was given, so the end defaults to 2359,
        // which covers the whole day.
        if (startTimeInt == 0 && durationTimeInt == 0) {
            return 2359
        } else {
            // Add hours and minutes separately so that minutes past 59 carry into the hour
            val totalMinutes = (startTimeInt / 100 + durationTimeInt / 100) * 60 + startTimeInt % 100 + durationTimeInt % 100
            val endTime = totalMinutes / 60 * 100 + totalMinutes % 60

            return if (endTime > 2400) {
                endTime - 2400
            } else {
                endTime
            }
        }
    }

    fun getEpochTimeMilliSecondsStartDate(date: String, timeZone: String, format: String): Long {
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat(format)
        sdf.timeZone = java.util.TimeZone.getTimeZone(timeZone)
        // SimpleDateFormat.parse throws ParseException when the text does not fit the pattern, and
        // it is not caught here.
        cal.timeInMillis = sdf.parse(date).time

        return cal.timeInMillis

    }

    fun getEpochTimeMilliSecondsEndDate(date: String, timeZone: String, format: String): Long {
        // The calendar uses the target zone so that adding a day follows that zone's calendar.
        val cal = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))
        val sdf = SimpleDateFormat(format)
        sdf.timeZone = java.util.TimeZone.getTimeZone(timeZone)
        cal.timeInMillis = sdf.parse(date).time
        // Moving one day forward makes the end date inclusive; for a date-only pattern, the end
        // becomes the start of the following day.
        cal.add(Calendar.DAY_OF_YEAR, 1)

        return cal.timeInMillis
    }

    fun getCurrentEpochTime(): Long {

        return System.currentTimeMillis()
    }

    /**
     * All three checks always run; the result is their logical AND.
     */
    fun parseAllTimeConstraints(startDate: Long? = null,
                                endDate: Long? = null,
                                startTime: Int? = null,
                                endTime: Int? = null,
                                daysOfTheWeekArray: Collection<Int>? = null,
                                timeZone: String): Boolean {
        val dateSuccessful = parseDateFrame(startDate, endDate, timeZone)
        val timeSuccessful = parseTimeFrame(startTime, endTime, timeZone)
        val dayOfTheWeekSuccessful = parseDayOfTheWeek(daysOfTheWeekArray, timeZone)

        return dateSuccessful && timeSuccessful && dayOfTheWeekSuccessful
    }

    /**
     * Both bounds are exclusive: now must be strictly after the start and strictly before the end.
     */
    fun parseDateFrame(startDate: Long?, endDate: Long?, timeZone: String): Boolean {
        val currentTime = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))

        when {
            startDate == null && endDate == null -> return true
            startDate == null -> {
                val endCalendar = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))
                endCalendar.timeInMillis = endDate!!

                return currentTime.before(endCalendar)
            }
            endDate == null -> {
                val startCalendar = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))
                startCalendar.timeInMillis = startDate

                return currentTime.after(startCalendar)
            }
            else -> {
                val endCalendar = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))
                endCalendar.timeInMillis = endDate
                val startCalendar = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))
                startCalendar.timeInMillis = startDate

                return currentTime.before(endCalendar) && currentTime.after(startCalendar)
            }

        }
    }

    fun parseDayOfTheWeek(daysOfTheWeekArray: Collection<Int>?, timeZone: String): Boolean {
        val currentTime = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))

        // Calendar numbers Sunday as 1, so Sunday gives (1+5)%7+1 = 7 and Monday (2) gives 1. A
        // null collection passes; an empty one never matches.
        return if (daysOfTheWeekArray != null) {
            // Maps Calendar's Sunday-first numbering to Monday = 1 ... Sunday = 7
            daysOfTheWeekArray.contains((currentTime.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)
        } else {
            true
        }

    }

    fun parseTimeFrame(startTime: Int?, endTime: Int?, timeZone: String): Boolean {

        val currentTime = Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone))
        // Encodes the current clock as HHMM, e.g. 14:05 becomes 1405, so it can be compared with
        // the schedule integers.
        val currentTimeInt = currentTime.get(Calendar.HOUR_OF_DAY) * 100 + currentTime.get(Calendar.MINUTE)

        when {
            startTime == null && endTime == null -> return true
            startTime == null -> return currentTimeInt < militaryTimeBoundsCheck(endTime!!)
            // With only a start, the start is exclusive; with both bounds, the start is inclusive.
            endTime == null -> return currentTimeInt > militaryTimeBoundsCheck(startTime)
            else -> {
                val startClockTime = militaryTimeBoundsCheck(startTime)
                val endClockTime = militaryTimeBoundsCheck(endTime!!)

                // A start later than the end means the window crosses midnight. With 2200 to 130,
                // 2330 and 100 match but 1200 does not.
                return if (startClockTime > endClockTime) {
                    currentTimeInt >= startClockTime || currentTimeInt < endClockTime
                } else {
                    currentTimeInt < endClockTime && currentTimeInt >= startClockTime
                }

            }

        }
    }

    /**
     * DEVICE and UNKNOWN both resolve to the JVM's default zone id.
     */
    fun translateTimeZone(timeZone: com.ws1.wha.model.TimeZone): String {
        return when (timeZone) {
            com.ws1.wha.model.TimeZone.DEVICE, com.ws1.wha.model.TimeZone.UNKNOWN -> java.util.TimeZone.getDefault().id
            com.ws1.wha.model.TimeZone.UTC -> "UTC"
        }
    }
}
