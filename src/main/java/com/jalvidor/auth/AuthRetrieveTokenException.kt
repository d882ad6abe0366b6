package com.jalvidor.auth

/**
 * Exception to be thrown when the access token cannot be retrieved.
 *
 * @param cause the [Throwable] that caused the failure
 */
class AuthRetrieveTokenException(
    cause: Throwable? = null
) : AuthTokenHandleException("Could not retrieve access token", cause)
