package com.jalvidor.msgraph.domain.calendar.model.response

/** Why an event left a delta result, in the Graph domain model. */
enum class RemovedDM {
    Changed,
    Deleted
}
