package com.jalvidor.msgraph.repo.calendar.model.response

/** The importance of an event, as Graph answers it. */
enum class ImportanceRM {
    Low,
    Normal,
    High
}
