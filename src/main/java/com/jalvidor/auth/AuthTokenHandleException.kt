/*
 * Open exception that requires a message and takes an optional cause; because of @JvmOverloads,
 * Java callers also get a constructor that takes only the message.
 */
package com.jalvidor.auth

open class AuthTokenHandleException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
