package com.jalvidor.msgraph.domain.mail.model.request

/** Which part of the messages a search looks in, in the Graph domain model. */
enum class SearchMessagesModeDM {
    ALL,
    FROM,
    TO,
    SUBJECT,
    BODY
}
