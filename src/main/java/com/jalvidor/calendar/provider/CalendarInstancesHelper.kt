package com.jalvidor.calendar.provider

import android.content.ContentValues
import android.provider.CalendarContract
import android.text.format.Time

/**
 * Fills the day and minute columns of an instance row (CalendarContract.Instances START_DAY,
 * END_DAY, START_MINUTE, END_MINUTE) from its begin and end times, as seen in the time zone of the
 * given [Time].
 */
@Suppress("DEPRECATION")
object CalendarInstancesHelper {

    /**
     * Puts the Julian day and the minute of the day of [begin] and [end] into [values]. [local]
     * supplies the time zone and is overwritten (it ends up holding [end]).
     */
    @JvmStatic
    fun computeTimezoneDependentFields(begin: Long, end: Long, local: Time, values: ContentValues) {
        local.set(begin)
        val startDay = Time.getJulianDay(begin, local.gmtoff)
        val startMinute = local.hour * 60 + local.minute

        local.set(end)
        val endDay = Time.getJulianDay(end, local.gmtoff)
        val endMinute = local.hour * 60 + local.minute

        values.put(CalendarContract.Instances.START_DAY, startDay)
        values.put(CalendarContract.Instances.END_DAY, endDay)
        values.put(CalendarContract.Instances.START_MINUTE, startMinute)
        values.put(CalendarContract.Instances.END_MINUTE, endMinute)
    }
}
