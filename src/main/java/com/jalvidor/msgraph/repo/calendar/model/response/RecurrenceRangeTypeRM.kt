package com.jalvidor.msgraph.repo.calendar.model.response

/** How a recurrence ends, as Graph answers it. */
enum class RecurrenceRangeTypeRM {
    EndDate,
    NoEnd,
    Numbered
}
