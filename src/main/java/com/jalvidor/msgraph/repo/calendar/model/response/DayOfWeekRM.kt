package com.jalvidor.msgraph.repo.calendar.model.response

/** A day of the week, as Graph answers it. */
enum class DayOfWeekRM {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday
}
