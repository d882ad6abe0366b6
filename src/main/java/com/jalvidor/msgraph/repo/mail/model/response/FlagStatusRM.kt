package com.jalvidor.msgraph.repo.mail.model.response

/** The follow-up flag of a message, as Graph answers it. */
enum class FlagStatusRM {
    NotFlagged,
    Complete,
    Flagged
}
