package com.jalvidor.msgraph.domain.calendar.model.response

/** How a recurrence ends, in the Graph domain model. */
enum class RecurrenceRangeTypeDM {
    EndDate,
    NoEnd,
    Numbered
}
