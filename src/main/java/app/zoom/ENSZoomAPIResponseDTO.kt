package app.zoom

import bj0.c_2

/**
 * Only responseCode is required; zoomResponse and ensResponseCode may be absent and default to
 * null.
 */
data class ENSZoomAPIResponseDTO(
    @c_2("responseCode") val responseCode: Int,
    @c_2("zoomResponse") val zoomResponse: ENSZoomResponse? = null,
    @c_2("ensResponseCode") val ensResponseCode: Int? = null
)
