package com.jalvidor.msgraph.repo.mail.model.request

/** The importance of a message in a Graph request. */
enum class ImportanceRM {
    Low,
    Normal,
    High
}
