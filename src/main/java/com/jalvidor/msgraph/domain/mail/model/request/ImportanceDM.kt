package com.jalvidor.msgraph.domain.mail.model.request

/** The importance of a message in the Graph domain model. */
enum class ImportanceDM {
    Low,
    Normal,
    High
}
