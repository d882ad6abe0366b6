package com.jalvidor.msgraph.repo.mail.model.request

/** Which part of a message a Graph search matches. */
enum class SearchMessagesModeRM {
    ALL,
    FROM,
    TO,
    SUBJECT,
    BODY
}
