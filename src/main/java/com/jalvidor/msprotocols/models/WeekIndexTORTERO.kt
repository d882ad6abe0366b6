package com.jalvidor.msprotocols.models

/** The week of the month a relative recurrence falls on. */
enum class WeekIndexTORTERO {
    First,
    Second,
    Third,
    Fourth,
    Last
}
