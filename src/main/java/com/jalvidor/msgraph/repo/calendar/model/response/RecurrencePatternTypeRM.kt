package com.jalvidor.msgraph.repo.calendar.model.response

/** How an event recurs, as Graph answers it. */
enum class RecurrencePatternTypeRM {
    Daily,
    Weekly,
    AbsoluteMonthly,
    RelativeMonthly,
    AbsoluteYearly,
    RelativeYearly
}
