package com.jalvidor.msgraph.repo.mail.model.response

/** The kind of a meeting message, as Graph answers it. */
enum class MeetingMessageTypeRM {
    None,
    MeetingRequest,
    MeetingCancelled,
    MeetingAccepted,
    MeetingTentativelyAccepted,
    MeetingDeclined
}
