/*
 * Describes one synthetic URL monitoring test, decoded with kotlinx.serialization from snake_case
 * JSON keys.
 */
package com.ws1.telemetrysdk.providers.urlmonitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only method has a default, so it may be absent from the input; every other key must be present
 * to decode.
 */
@Serializable
data class SyntheticURLMonitoringTestConfig(
    @SerialName("target_name")
    val targetName: String,
    @SerialName("id")
    val id: String,
    @SerialName("type")
    val type: SyntheticURLMonitoringTestTypes,
    @SerialName("ip_version")
    val ipVersion: IPVersion,
    @SerialName("timeout_seconds")
    val timeoutInSeconds: Int,
    @SerialName("method")
    val method: SyntheticURLMonitoringHttpHttpsTestMethod? = null,
)
