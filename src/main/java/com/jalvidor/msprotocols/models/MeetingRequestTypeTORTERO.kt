package com.jalvidor.msprotocols.models

/** The kind of a meeting request. */
enum class MeetingRequestTypeTORTERO {
    None,
    NewMeetingRequest,
    FullUpdate,
    InformationalUpdate,
    SilentUpdate,
    Outdated,
    PrincipalWantsCopy
}
