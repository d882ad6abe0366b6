package com.jalvidor.msprotocols.models

/** The access a user has to a shared calendar. */
enum class CalendarRoleTypeTORTERO {
    None,
    FreeBusyRead,
    LimitedRead,
    Read,
    Write,
    DelegateWithoutPrivateEventAccess,
    DelegateWithPrivateEventAccess,
    Custom
}
