package com.jalvidor.msgraph.repo.mail.model.response

/** The kind of a meeting request, as Graph answers it. */
enum class MeetingRequestTypeRM {
    None,
    NewMeetingRequest,
    FullUpdate,
    InformationalUpdate,
    SilentUpdate,
    Outdated,
    PrincipalWantsCopy
}
