package com.jalvidor.msprotocols.consent

/** How far the admin or the user consented to the app's Graph permissions. */
enum class GraphConsentState {
    UNKNOWN,
    USER_CONSENT_POSSIBLE,
    GRANTED_PARTIAL,
    GRANTED_FULL
}
