package app.zoom

import bj0.c_2

/**
 * httpStatusCode is always present, but responseBody may be null even when a status is set.
 */
data class ENSZoomResponse(
    @c_2("httpStatusCode") val httpStatusCode: Int,
    @c_2("responseBody") val responseBody: String?
)
