/*
 * Gson-mapped pair of an HTTP status code and a nullable body string.
 */
package app.zoom

import com.google.gson.annotations.SerializedName

data class ENSZoomResponse(
    @SerializedName("httpStatusCode") val httpStatusCode: Int,
    @SerializedName("responseBody") val responseBody: String?
)
