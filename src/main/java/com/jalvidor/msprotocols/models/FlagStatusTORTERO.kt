package com.jalvidor.msprotocols.models

/** The follow-up flag of a message. */
enum class FlagStatusTORTERO {
    NotFlagged,
    Flagged,
    Complete
}
