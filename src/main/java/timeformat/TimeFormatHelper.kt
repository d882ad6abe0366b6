package timeformat

import android.content.Context
import android.text.format.DateFormat
import com.google.android.material.timepicker.TimeFormat

/** The device's 12/24-hour choice as the event editor's time picker and time labels take it. */
object TimeFormatHelper {

    /** The material time picker's clock for the device setting. */
    @JvmStatic
    fun getPickerTimeFormat(context: Context?): Int =
            if (context != null && DateFormat.is24HourFormat(context)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H

    /** The hour-and-minute skeleton (for DateFormat.getBestDateTimePattern) of the device setting. */
    @JvmStatic
    fun getTimeSkeleton(context: Context?): String =
            if (context != null && DateFormat.is24HourFormat(context)) "Hm" else "hm"
}
