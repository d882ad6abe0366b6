/*
 * Turns a meeting response choice into the domain response type, attaching any proposed new time
 * to declines and tentative replies.
 */
package mapping.request

import app.calendar.request.ResponseType2
import app.tortero.request.ProposedNewTime
import com.jalvidor.msprotocols.models.request.MeetingResponseTORTERO

fun MeetingResponseTORTERO.mapMeetingResponseToDM(proposedNewTime: ProposedNewTime? = null): ResponseType2 {
    return when (this) {
        // Accept carries no proposed time, so any value passed in is dropped.
        MeetingResponseTORTERO.ACCEPT -> ResponseType2.Accept
        MeetingResponseTORTERO.DECLINE -> ResponseType2.Decline(proposedNewTime?.toTask())
        MeetingResponseTORTERO.TENTATIVE -> ResponseType2.Tentative(proposedNewTime?.toTask())
    }
}
