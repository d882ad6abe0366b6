package com.jalvidor.msprotocols.models.request

/** The answer the user gives to a meeting request. */
enum class MeetingResponseTORTERO {
    ACCEPT,
    TENTATIVE,
    DECLINE
}
