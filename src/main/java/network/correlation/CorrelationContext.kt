package network.correlation

import app.util2.Logger2
import device.DeviceUuidProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * Connection metadata and correlation id used by network correlation.
 *
 * Example:
 * ```kotlin
 * CorrelationContext()
 * ```
 *
 * @param metaData metadata logged with the correlation id.
 * @param randomOnly when true, a random UUID is always used.
 */
class CorrelationContext(
    val metaData: MetaData = MetaData(),
    private val randomOnly: Boolean = false
) {
    /**
     * Generated once, when the object is built. Each new instance gets its own id.
     */
    val correlationId = generateId()

    /**
     * Generates a correlation ID for network requests.
     *
     * Builds the id from the device id and a timestamp.
     * Falls back to a random UUID when no device id is available or random ids are requested.
     *
     * @return Correlation ID string
     */
    private fun generateId(): String {
        val deviceUuid = if (randomOnly.not()) {
            DeviceUuidProvider().getUuid()
        } else {
            null
        }
        // A null or empty device id falls back to a random UUID.
        if (!deviceUuid.isNullOrEmpty()) {
            // Concatenate deviceId and formatted date
            // Expected format: deviceId(18 chars)-time(4 chars)-time(12 chars)
            val deviceId = deviceUuid
            // The pattern itself gives 13 characters, for example "0512143005123" for 5 Dec
            // 14:30:05.123. The substrings below need at least 16.
            val timeStamp = SimpleDateFormat("ddMMHHmmssSSS").format(Date(System.currentTimeMillis())).padEnd(16, '0')
            // 18 + 1 + 4 + 1 + 12 = 36 characters, the same length as a UUID string. The device id
            // must have at least 18 characters, or substring throws.
            val id = deviceId.substring(0, 18) + "-" + timeStamp.substring(0, 4) + "-" + timeStamp.substring(4, 16)
            Logger2.debug("CorrelationLog", "correlation id $id")
            return id
        }
        return UUID.randomUUID().toString()
    }
}
