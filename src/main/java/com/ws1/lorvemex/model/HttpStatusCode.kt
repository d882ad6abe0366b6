package com.ws1.lorvemex.model

/**
 * HTTP status of a response from the hub services; [Unknown] stands for a status not listed here
 * (or no response at all).
 */
enum class HttpStatusCode(val code: Int) {
    Unknown(-1),
    OK(200),
    Created(201),
    NotModified(304),
    BadRequest(400),
    Unauthorized(401),
    NotFound(404),
    TooManyRequests(429),
    ServiceUnavailable(503),
    InsufficientStorage(507);

    companion object {
        @JvmStatic
        fun fromValue(code: Int): HttpStatusCode = values().firstOrNull { it.code == code } ?: Unknown
    }
}
