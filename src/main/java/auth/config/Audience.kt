package auth.config

import serialization.ConfigKey

/**
 * Only tenantId has an explicit key, "tenant_id". The type field carries no ConfigKey annotation.
 */
data class Audience (
    @ConfigKey("tenant_id") val tenantId: String,
    val type: String
)
