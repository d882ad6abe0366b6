package com.jalvidor.msprotocols.models

/** An attendee's answer to a meeting. */
enum class ResponseTypeTORTERO {
    Unknown,
    Organizer,
    TentativelyAccepted,
    Accept,
    Decline,
    NoResponseReceived
}
