package com.jalvidor.msgraph.domain.mail.model.response

/** The kind of a meeting request in the Graph domain model. */
enum class MeetingRequestTypeDM {
    None,
    NewMeetingRequest,
    FullUpdate,
    InformationalUpdate,
    SilentUpdate,
    Outdated,
    PrincipalWantsCopy
}
