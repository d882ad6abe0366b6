package com.jalvidor.auth

/**
 * Outcome of an auth check: success or one of the failures (the ENS ones are set from the ENS
 * server's answers, PkceZoomAuthProvider).
 */
enum class AuthStatus {
    SUCCESS,
    INVALID_ACCESS_TOKEN,
    AUTH_TYPE_NOT_SUPPORTED,
    ENS_URL_IS_NOT_CONFIGURED,
    SERVER_ERROR,
    ENS_SERVER_ERROR,
    ENS_INVALID_REQUEST
}
