package com.jalvidor.msprotocols.models

/** How a recurrence ends. */
enum class RecurrenceRangeTypeTORTERO {
    EndDate,
    NoEnd,
    Numbered
}
