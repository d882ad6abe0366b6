package com.jalvidor.msgraph.domain.calendar.model.response

/** A day of the week, in the Graph domain model. */
enum class DayOfWeekDM {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday
}
