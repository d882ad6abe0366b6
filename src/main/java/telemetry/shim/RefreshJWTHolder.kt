/*
 * Serializable wrapper for one token, whose JSON key is the capitalized property name Token.
 */
package telemetry.shim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ws1.telemetrysdk.data.shim.RefreshJWTHolder")
data class RefreshJWTHolder(
    val Token: String
)
