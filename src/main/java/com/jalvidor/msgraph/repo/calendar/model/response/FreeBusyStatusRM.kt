package com.jalvidor.msgraph.repo.calendar.model.response

/** The free/busy state an event shows, as Graph answers it. */
enum class FreeBusyStatusRM {
    Unknown,
    Free,
    Tentative,
    Busy,
    Oof,
    WorkingElsewhere
}
