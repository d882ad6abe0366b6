package com.jalvidor.msgraph.domain.calendar.model.response

/** How an event shows the attendee's time, in the Graph domain model. */
enum class FreeBusyStatusDM {
    Unknown,
    Free,
    Tentative,
    Busy,
    Oof,
    WorkingElsewhere
}
