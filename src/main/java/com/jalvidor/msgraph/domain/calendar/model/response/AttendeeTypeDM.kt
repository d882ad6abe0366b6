package com.jalvidor.msgraph.domain.calendar.model.response

/** The kind of an attendee in the Graph domain model. */
enum class AttendeeTypeDM {
    Required,
    Optional,
    Resource
}
