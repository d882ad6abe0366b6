package com.jalvidor.msgraph.domain.calendar.model.response

/** The sensitivity of an event in the Graph domain model. */
enum class SensitivityDM {
    Normal,
    Personal,
    Private,
    Confidential
}
