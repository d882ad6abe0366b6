package com.jalvidor.msgraph.domain.mail.model.response

/** The follow-up flag of a message in the Graph domain model. */
enum class FlagStatusDM {
    NotFlagged,
    Flagged,
    Complete
}
