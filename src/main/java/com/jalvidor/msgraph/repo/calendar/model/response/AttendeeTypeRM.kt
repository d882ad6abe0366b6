package com.jalvidor.msgraph.repo.calendar.model.response

/** The kind of an attendee, as Graph answers it. */
enum class AttendeeTypeRM {
    Required,
    Optional,
    Resource
}
