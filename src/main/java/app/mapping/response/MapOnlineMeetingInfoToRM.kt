package app.mapping.response

import app.calendar.availability.OnlineMeetingInfoRM
import com.microsoft.graph.models.OnlineMeeting as OnlineMeetingInfoNtw

/**
 * Only the join URL and phone number are kept. A missing conferencePhone gives null.
 * The created online meeting's join URL is its joinWebUrl; its conference phone is the
 * audio-conferencing toll number.
 */
internal fun OnlineMeetingInfoNtw.mapOnlineMeetingInfo(): OnlineMeetingInfoRM = OnlineMeetingInfoRM(
    conferenceId = null,
    joinUrl = joinWebUrl,
    phones = null,
    quickDial = null,
    tollFreeNumbers = null,
    tollNumber = audioConferencing?.tollNumber,
)
