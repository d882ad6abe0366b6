package com.jalvidor.msgraph.domain.calendar.model.response

/** An attendee's answer to a meeting, in the Graph domain model. */
enum class ResponseTypeDM {
    None,
    Organizer,
    TentativelyAccepted,
    Accepted,
    Declined,
    NotResponded
}
