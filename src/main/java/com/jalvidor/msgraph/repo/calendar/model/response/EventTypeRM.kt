package com.jalvidor.msgraph.repo.calendar.model.response

/** The kind of an event within its series, as Graph answers it. */
enum class EventTypeRM {
    SingleInstance,
    Occurrence,
    Exception,
    SeriesMaster
}
