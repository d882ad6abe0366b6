package com.jalvidor.msgraph.domain.mail.model.response

/** The kind of a meeting message in the Graph domain model. */
enum class MeetingMessageTypeDM {
    None,
    MeetingRequest,
    MeetingCancelled,
    MeetingAccepted,
    MeetingTentativelyAccepted,
    MeetingDeclined
}
