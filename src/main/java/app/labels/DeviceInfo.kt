/*
 * Immutable value pairing a device identifier with a user identifier.
 */
package app.labels

import app.auth4.DepTypeA

@DepTypeA
data class DeviceInfo(
    val deviceId: String,
    val userId: String
)
