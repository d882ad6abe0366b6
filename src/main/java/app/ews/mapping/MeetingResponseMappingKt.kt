package app.ews.mapping

import app.tortero.request.ProposedNewTime
import com.jalvidor.emailcommon.service.MeetingResponse
import com.jalvidor.msprotocols.models.request.MeetingResponseTORTERO
import java.util.TimeZone
import annotation2.Keep2

/**
 * Returns a [ProposedNewTime] that represents a requested time from a meeting response definition. This
 * function will return null if the meeting response doesn't have valid requested times.
 *
 * NOTE: All requested time slots are marked as LocalTime currently.
 */
fun MeetingResponse.toRequestedTimeRange(): ProposedNewTime? {
    return if (this.hasRequestedTimes()) {
        // The requested times are paired with the device default time zone, so the result depends
        // on the zone at call time.
        ProposedNewTime(this.requestedStartTime, this.requestedEndTime, TimeZone.getDefault())
    } else {
        null
    }
}

/**
 * An extension function that is a used map from the response code
 * to the TORTERO version of the same [MeetingResponseTORTERO]
 */
@Keep2
fun Int.toMeetingResponseType(): MeetingResponseTORTERO? {
    // Code 2 is tentative and 3 is decline; any other value, 0 included, gives null, which callers
    // must handle.
    return when (this) {
        1 -> MeetingResponseTORTERO.ACCEPT
        3 -> MeetingResponseTORTERO.DECLINE
        2 -> MeetingResponseTORTERO.TENTATIVE
        else -> null
    }
}
