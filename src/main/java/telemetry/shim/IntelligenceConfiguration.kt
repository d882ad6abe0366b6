/*
 * Serializable bundle of a JWT, an event proxy host and an unauth-mode flag, with a serial name
 * set apart from its Kotlin package.
 */
package telemetry.shim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ws1.telemetrysdk.data.shim.IntelligenceConfiguration")
data class IntelligenceConfiguration(
    val jwtToken: String,
    val eventProxyHost: String,
    val isInUnauthMode: Boolean
)
