package app.zoom

import bj0.c_2

/**
 * Only clientId is required; refreshToken may be null.
 */
data class ZoomRefreshAccessToken(
    @c_2("clientId") val clientId: String,
    @c_2("refreshToken") val refreshToken: String?,
)
