/*
 * Decides whether the current moment fits a schedule made of an optional date range, daily time
 * window and weekday set. Each check reads the clock on its own, and a null bound or set lets that
 * check pass.
 */
package app.schedule

import java.util.Calendar
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.HOUR_OF_DAY
import java.util.TimeZone

object ScheduleRule {
    fun matches(
        start: Long? = null,
        end: Long? = null,
        startTime: Int? = null,
        endTime: Int? = null,
        weekdays: Collection<Int>? = null
    ): Boolean {
        // All three checks run before they are combined, and each must hold; with every argument
        // null the result is true.
        val inDateRange = isWithinDateRange(start, end)
        val inTimeOfDay = isWithinTimeOfDay(startTime, endTime)
        val onAllowedWeekday = isAllowedWeekday(weekdays)
        return inDateRange && inTimeOfDay && onAllowedWeekday
    }

    fun isWithinDateRange(start: Long?, end: Long?): Boolean {
        val now = System.currentTimeMillis()
        // Bounds are strict: when now equals start or end, the range does not match.
        return when {
            start == null && end == null -> true
            start == null -> now < end!!
            end == null -> start < now
            else -> now < end && start < now
        }
    }

    fun isAllowedWeekday(weekdays: Collection<Int>?): Boolean {
        // Sunday, which Calendar numbers 1, becomes (1 + 5) % 7 + 1 = 7, and Monday, 2, becomes 1.
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        // Maps Calendar's Sunday-first numbering to Monday = 1 ... Sunday = 7
        return weekdays == null || calendar[DAY_OF_WEEK].let { (it + 5) % 7 + 1 } in weekdays
    }

    /**
     * Times are hhmm integers compared against hour * 100 + minute, so 14:30 is 1430, and both
     * ends are excluded.
     */
    fun isWithinTimeOfDay(start: Int?, end: Int?): Boolean {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        return when {
            start == null && end == null -> true
            start == null -> sanitizeTime(end!!).let {
                calendar[HOUR_OF_DAY] * 100 + calendar[Calendar.MINUTE] < it
            }
            end == null -> sanitizeTime(start).let {
                calendar[HOUR_OF_DAY] * 100 + calendar[Calendar.MINUTE] > it
            }
            else -> {
                val startTime= sanitizeTime(start)
                val endTime = sanitizeTime(end)
                // With start 2200 and end 600, at 2330 the inner test is false, so the result is
                // true; at 1200 it is true, so the result is false.
                if (startTime > endTime) {
                    // 时间呈跨日状态
                    val c = (calendar[HOUR_OF_DAY] * 100 + calendar[Calendar.MINUTE]).let {
                        it < startTime && it > endTime
                    }
                    !c
                } else {
                    val c = (calendar[HOUR_OF_DAY] * 100 + calendar[Calendar.MINUTE]).let {
                        it < endTime && it > startTime
                    }
                    c.and(c)
                }
            }
        }
    }

    fun sanitizeTime(time: Int): Int {
        // Values outside 0 to 2399 become 0, so 2500 is treated as 0.
        return if (time < 2400 && time >= 0) time else 0
    }
}
