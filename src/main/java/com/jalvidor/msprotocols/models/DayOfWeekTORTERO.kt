package com.jalvidor.msprotocols.models

/** A day of the week. */
enum class DayOfWeekTORTERO {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday
}
