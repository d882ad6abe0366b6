/*
 * Serializable payload holding one speed value under a fixed serial type name.
 */
package telemetry.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ws1.telemetrysdk.data.providers.network.NetworkSpeedPayload")
internal data class NetworkSpeedPayload(val speed: Double)
