package com.jalvidor.msprotocols.models

/** How an event shows the attendee's time. */
enum class FreeBusyStatusTORTERO {
    Free,
    Tentative,
    Busy,
    OOF,
    WorkingElsewhere,
    NoData
}
