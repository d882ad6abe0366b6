/*
 * Serializable URL plus a list of string-to-string maps, each written as a JSON object.
 */
package telemetry.shim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ws1.telemetrysdk.data.shim.RulePayloadEnvConfig")
data class RulePayloadEnvConfig(
    val url: String,
    val features: List<HashMap<String, String>>
)
