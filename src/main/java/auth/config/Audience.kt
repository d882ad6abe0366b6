package auth.config

import com.google.gson.annotations.SerializedName

/**
 * Only tenantId has an explicit key, "tenant_id". The type field carries no SerializedName annotation.
 */
data class Audience (
    @SerializedName("tenant_id") val tenantId: String,
    val type: String
)
