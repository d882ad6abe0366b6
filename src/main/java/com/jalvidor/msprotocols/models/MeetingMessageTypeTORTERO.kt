package com.jalvidor.msprotocols.models

/** The kind of a meeting message (request, answer, cancellation). */
enum class MeetingMessageTypeTORTERO {
    None,
    MeetingRequest,
    MeetingCancelled,
    MeetingAccepted,
    MeetingTentativelyAccepted,
    MeetingDeclined
}
