package com.jalvidor.msgraph.domain.calendar.model.response

/** The week of the month a relative recurrence falls on, in the Graph domain model. */
enum class WeekIndexDM {
    First,
    Second,
    Third,
    Fourth,
    Last
}
