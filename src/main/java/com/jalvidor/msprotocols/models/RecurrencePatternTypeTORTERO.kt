package com.jalvidor.msprotocols.models

/** How an event recurs. */
enum class RecurrencePatternTypeTORTERO {
    Daily,
    Weekly,
    AbsoluteMonthly,
    RelativeMonthly,
    AbsoluteYearly,
    RelativeYearly
}
