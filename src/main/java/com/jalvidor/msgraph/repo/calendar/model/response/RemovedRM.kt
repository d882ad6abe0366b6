package com.jalvidor.msgraph.repo.calendar.model.response

/** Why an event left a Graph calendar delta. */
enum class RemovedRM {
    Changed,
    Deleted
}
