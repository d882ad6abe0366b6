/*
 * Holds an error's code and message, plus an optional stack trace that defaults to null.
 */
package com.ws1.diagnostic.model

data class ErrorInfo(
    val code: String,
    val message: String,
    val stackTrace: String? = null,
)
