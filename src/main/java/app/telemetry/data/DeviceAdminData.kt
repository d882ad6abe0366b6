package app.telemetry.data

import kotlinx.serialization.Serializable

/**
 * Class to hold the data structure for device admin data.
 *
 * @property deviceAdminApps list of device admin apps
 */
@Serializable
data class DeviceAdminData(
    val deviceAdminApps: List<String>,
    val managed: Boolean,
    val managementMode: String,
)
