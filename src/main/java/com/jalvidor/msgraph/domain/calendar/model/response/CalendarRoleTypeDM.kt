package com.jalvidor.msgraph.domain.calendar.model.response

/** What a user may do in a shared calendar, in the Graph domain model. */
enum class CalendarRoleTypeDM {
    None,
    FreeBusyRead,
    LimitedRead,
    Read,
    Write,
    DelegateWithoutPrivateEventAccess,
    DelegateWithPrivateEventAccess,
    Custom
}
