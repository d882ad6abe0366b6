/*
 * Converts a meeting response into RespondToMeetingRequestRM and translates the response type into
 * a NewTimeResponse on the way. The other five values pass through positionally.
 */
package msgraph.calendar.mapping

import app.calendar.request.RespondToMeetingRequestDM
import app.calendar.request.ResponseType2
import calendar.response.NewTimeResponse
import app.calendar.request2.RespondToMeetingRequestRM

fun RespondToMeetingRequestDM.toResponseRM() : RespondToMeetingRequestRM {
    val loginA = this.loginAccountEmail
    val cE = this.calendarOwnerEmail
    val eI = this.eventId
    val sR = this.responseType.toResponseStatusRM()
    val c = this.comment
    val iSR = this.sendResponse

    return RespondToMeetingRequestRM(loginA, cE, eI, sR, c, iSR)
}

/**
 * Accept carries no proposal. Decline and Tentative carry the proposed time mapped with mapFile,
 * or null if none was given.
 */
fun ResponseType2.toResponseStatusRM(): NewTimeResponse{
    return when(this) {
        is ResponseType2.Accept -> NewTimeResponse.Accepted
        is ResponseType2.Decline -> NewTimeResponse.Decline(proposedNewTime?.mapFile())
        is ResponseType2.Tentative -> NewTimeResponse.Tentative(proposedNewTime?.mapFile())
    }
}
