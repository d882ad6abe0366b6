package com.jalvidor.auth

/**
 * Outcome of an auth check: success or one of two failures.
 */
enum class AuthStatus {
    SUCCESS,
    INVALID_ACCESS_TOKEN,
    AUTH_TYPE_NOT_SUPPORTED
}
