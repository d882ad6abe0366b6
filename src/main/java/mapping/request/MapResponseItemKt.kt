package mapping.request

import annotations.NonNull2
import app.calendar.request.RespondToMeetingRequestDM
import app.tortero.request.RespondToMeetingRequest

/**
 * The acting account comes from accountTorteRo, not calendarOwnerEmail. proposedNewTime reaches the
 * result only through the mapped response.
 */
@NonNull2
fun RespondToMeetingRequest.mapResponseItem() = RespondToMeetingRequestDM(
        account.email,
        calendarOwnerEmail,
        eventId,
        response.mapMeetingResponseToDM(proposedNewTime),
        comment,
        sendResponse)
