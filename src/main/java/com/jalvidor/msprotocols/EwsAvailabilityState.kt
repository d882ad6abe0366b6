package com.jalvidor.msprotocols

/** Whether the EWS server of an account can be reached for availability (free/busy) look-ups. */
enum class EwsAvailabilityState {
    AVAILABLE,
    UNAVAILABLE
}
