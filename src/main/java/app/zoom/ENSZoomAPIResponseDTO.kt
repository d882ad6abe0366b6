/*
 * Gson-mapped response wrapper: an integer code, plus an optional nested result and an optional
 * second code, both defaulting to null.
 */
package app.zoom

import com.google.gson.annotations.SerializedName

data class ENSZoomAPIResponseDTO(
    @SerializedName("responseCode") val responseCode: Int,
    @SerializedName("zoomResponse") val zoomResponse: ENSZoomResponse? = null,
    @SerializedName("ensResponseCode") val ensResponseCode: Int? = null
)
