package com.jalvidor.msprotocols.models

/** The kind of a calendar item that the protocol layer passes on. */
enum class CalendarItemTypeTORTERO {
    Single,
    Occurrence,
    Exception,
    RecurringMaster
}
