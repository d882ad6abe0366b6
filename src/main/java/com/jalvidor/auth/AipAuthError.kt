/*
 * Lists auth failure kinds, ending with a catch-all for unknown errors.
 */
package com.jalvidor.auth

enum class AipAuthError {
    INVALID_ACCOUNT,
    INVALID_O365,
    USER_CONSENT_REQUIRED,
    NO_ACCESS_TOKEN,
    DISCOVERY_FAILED,
    UNKNOWN_AUTH_ERROR
}
