package app.license

import com.google.gson.annotations.SerializedName

/**
 * Each field is filled from the response key named in its `SerializedName`.
 */
data class LicenseResponseEntity(
    @SerializedName("result") val result: Int,
    @SerializedName("resultMessage") val resultMessage: String,
    @SerializedName("baseCode") val baseCode: String,
    @SerializedName("licenseKey") val licenseKey: String
)
