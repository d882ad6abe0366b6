package com.jalvidor.msprotocols

/** Whether an EWS failure may pass if the call is made again (transient) or not (hard). */
enum class EwsFailureClassification {
    TRANSIENT,
    HARD
}
