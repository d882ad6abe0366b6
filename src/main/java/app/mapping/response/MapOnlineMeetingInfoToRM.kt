package app.mapping.response

import app.meeting.OnlineMeetingInfoRM
import app.model.OnlineMeetingInfoNtw

/**
 * Only the join URL and phone number are kept. A missing conferencePhone gives null.
 */
internal fun mapOnlineMeetingInfo(info: OnlineMeetingInfoNtw): OnlineMeetingInfoRM = OnlineMeetingInfoRM(
    joinUrl = info.joinUrl,
    conferencePhone = info.conferencePhone?.phoneNumber,
)
