package app.license

import serialization.ConfigKey

/**
 * Each field is filled from the response key named in its `ConfigKey`.
 */
data class LicenseResponseEntity(
    @ConfigKey("result") val result: Int,
    @ConfigKey("resultMessage") val resultMessage: String,
    @ConfigKey("baseCode") val baseCode: String,
    @ConfigKey("licenseKey") val licenseKey: String
)
