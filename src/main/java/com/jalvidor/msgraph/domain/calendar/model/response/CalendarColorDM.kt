package com.jalvidor.msgraph.domain.calendar.model.response

/** The colour of a calendar in the Graph domain model. */
enum class CalendarColorDM {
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
