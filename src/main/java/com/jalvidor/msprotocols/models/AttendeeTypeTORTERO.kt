package com.jalvidor.msprotocols.models

/** The kind of an attendee. */
enum class AttendeeTypeTORTERO {
    Required,
    Optional,
    Resource
}
