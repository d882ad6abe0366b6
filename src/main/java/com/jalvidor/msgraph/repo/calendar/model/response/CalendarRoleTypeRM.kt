package com.jalvidor.msgraph.repo.calendar.model.response

/** The access a user has to a shared calendar, as Graph answers it. */
enum class CalendarRoleTypeRM {
    None,
    FreeBusyRead,
    LimitedRead,
    Read,
    Write,
    DelegateWithoutPrivateEventAccess,
    DelegateWithPrivateEventAccess,
    Custom
}
