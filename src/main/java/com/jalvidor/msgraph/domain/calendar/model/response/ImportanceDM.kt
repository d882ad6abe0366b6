package com.jalvidor.msgraph.domain.calendar.model.response

/** The importance of an event in the Graph domain model. */
enum class ImportanceDM {
    Low,
    Normal,
    High
}
