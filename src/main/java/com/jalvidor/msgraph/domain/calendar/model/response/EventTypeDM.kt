package com.jalvidor.msgraph.domain.calendar.model.response

/** The kind of a calendar event in the Graph domain model. */
enum class EventTypeDM {
    SingleInstance,
    Occurrence,
    Exception,
    SeriesMaster
}
