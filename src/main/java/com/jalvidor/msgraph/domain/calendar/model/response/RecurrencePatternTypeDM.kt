package com.jalvidor.msgraph.domain.calendar.model.response

/** How an event recurs, in the Graph domain model. */
enum class RecurrencePatternTypeDM {
    Daily,
    Weekly,
    AbsoluteMonthly,
    RelativeMonthly,
    AbsoluteYearly,
    RelativeYearly
}
