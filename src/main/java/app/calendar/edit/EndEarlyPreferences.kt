package app.calendar.edit

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.email.R

/**
 * Owns preferences, duration checks, and end-time computation tied to the
 * "End Meetings Early" feature. Loads the shared preferences once at
 * construction and exposes the derived [longerEndEarlyMinutes],
 * [shorterEndEarlyMinutes], and [endMeetingsEarly] fields.
 */
class EndEarlyPreferences internal constructor(
    context: Context,
    preferences: SharedPreferences? = null
) {

    var endMeetingsEarly: Boolean = false
        private set
    var longerEndEarlyMinutes: Int = 0
        private set
    var shorterEndEarlyMinutes: Int = 0
        private set

    init {
        // An injected [preferences] takes precedence; otherwise the app-wide shared preferences
        // are read.
        val prefs = preferences ?: CalendarUtils.getSharedPreferences(context)
        endMeetingsEarly = prefs.getBoolean(
            "preferences_end_meetings_early",
            false
        )
        // Defaults come from string resources, so they must parse as integers or toInt throws
        // NumberFormatException.
        longerEndEarlyMinutes = prefs.getInt(
            "preferences_longer_end_early_meeting_time",
            context.resources.getString(R.string.preferences_longer_end_early_default).toInt()
        )
        shorterEndEarlyMinutes = prefs.getInt(
            "preferences_shorter_end_early_meeting_time",
            context.resources.getString(R.string.preferences_shorter_end_early_default).toInt()
        )
    }

    /**
     * Returns event duration in whole minutes, truncated towards zero.
     */
    fun minutesBetween(startTime: Long, endTime: Long): Int {
        // Integer division truncates, e.g. a 90 000 ms span gives 1 and -90 000 ms gives -1.
        return ((endTime - startTime) / DateUtils.MINUTE_IN_MILLIS).toInt()
    }

    /**
     * Computes the adjusted end time for an event. The end-early offset is subtracted from
     * [endTime] when [forExistingEvent] is true and added to it otherwise.
     */
    fun computeEndTime(forExistingEvent: Boolean, startTime: Long, endTime: Long): Long {
        val eventMinutes = minutesBetween(startTime, endTime)
        val shiftDirection = if (forExistingEvent) -1 else 1
        return endTime + shiftDirection * endEarlyOffsetMillis(forExistingEvent, eventMinutes)
    }

    /**
     * Whether end-early applies. For a new event ([eventId] of -1) this follows [endMeetingsEarly];
     * for an existing event it depends on the event's times and the configured offsets.
     */
    fun isEndEarlyApplicable(eventId: Long = -1, startTime: Long, endTime: Long): Boolean {
        val isNewEvent = eventId == -1L
        // The preference only affects new events; an existing event ignores it and depends solely
        // on the end-early window check.
        if (endMeetingsEarly && isNewEvent) {
            return true
        }
        return !isNewEvent &&
            CalendarUtils.isWithinEndEarlyWindow(
                startTime,
                endTime,
                longerEndEarlyMinutes,
                shorterEndEarlyMinutes
            )
    }

    /**
     * Returns the end-early offset in milliseconds: the longer offset when the event's minutes
     * (plus the longer offset unless [forExistingEvent]) reach 60, otherwise the shorter one.
     */
    private fun endEarlyOffsetMillis(forExistingEvent: Boolean, eventMinutes: Int): Long {
        val longOffset = longerEndEarlyMinutes
        val shortOffset = shorterEndEarlyMinutes
        // For a new event the longer offset counts towards the 60-minute test. E.g. longer 10,
        // shorter 5, a 55-minute span: new event gives 65, so 10 minutes are added; existing event
        // gives 55, so 5 minutes are subtracted.
        val totalMinutes = eventMinutes + (if (forExistingEvent) 0 else 1) * longOffset
        val offsetMinutes = if (totalMinutes >= 60) longOffset.toLong() else shortOffset.toLong()
        // offsetMinutes is already Long, so the millisecond product is computed in Long, not Int.
        return offsetMinutes * DateUtils.MINUTE_IN_MILLIS
    }
}
