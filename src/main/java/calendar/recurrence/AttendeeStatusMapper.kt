package calendar.recurrence

import android.provider.CalendarContract.Attendees
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO

/**
 * Maps a server response type to the Calendar Provider's attendee status.
 */
object AttendeeStatusMapper {

    /**
     * The organizer counts as attending; no response yet is an invitation still open; an unknown
     * or missing response has no status.
     */
    @JvmStatic
    fun toStatusCode(responseType: ResponseTypeTORTERO?): Int = when (responseType) {
        ResponseTypeTORTERO.Accept, ResponseTypeTORTERO.Organizer -> Attendees.ATTENDEE_STATUS_ACCEPTED
        ResponseTypeTORTERO.Decline -> Attendees.ATTENDEE_STATUS_DECLINED
        ResponseTypeTORTERO.TentativelyAccepted -> Attendees.ATTENDEE_STATUS_TENTATIVE
        ResponseTypeTORTERO.NoResponseReceived -> Attendees.ATTENDEE_STATUS_INVITED
        ResponseTypeTORTERO.Unknown, null -> Attendees.ATTENDEE_STATUS_NONE
    }
}
