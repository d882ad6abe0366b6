package com.jalvidor.msgraph.repo.calendar.model.response

/** The colour of a calendar, as Graph answers it. */
enum class CalendarColorRM {
    Auto,
    LightBlue,
    LightGreen,
    LightOrange,
    LightGray,
    LightYellow,
    LightTeal,
    LightPink,
    LightBrown,
    LightRed,
    MaxColor
}
