package com.jalvidor.msgraph.repo.calendar.model.response

/** An attendee's answer to a meeting, as Graph answers it. */
enum class ResponseTypeRM {
    None,
    Organizer,
    TentativelyAccepted,
    Accepted,
    Declined,
    NotResponded
}
