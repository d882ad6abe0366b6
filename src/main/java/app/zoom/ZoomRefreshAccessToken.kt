/*
 * Gson-mapped refresh body with a non-null client id and nullable refresh token.
 */
package app.zoom

import com.google.gson.annotations.SerializedName

data class ZoomRefreshAccessToken(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("refreshToken") val refreshToken: String?,
)
