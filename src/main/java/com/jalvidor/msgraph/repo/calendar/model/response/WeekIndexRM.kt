package com.jalvidor.msgraph.repo.calendar.model.response

/** The week of the month a relative recurrence falls on, as Graph answers it. */
enum class WeekIndexRM {
    First,
    Second,
    Third,
    Fourth,
    Last
}
