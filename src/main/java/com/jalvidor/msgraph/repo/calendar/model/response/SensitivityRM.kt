package com.jalvidor.msgraph.repo.calendar.model.response

/** The sensitivity of an event, as Graph answers it. */
enum class SensitivityRM {
    Normal,
    Personal,
    Private,
    Confidential
}
