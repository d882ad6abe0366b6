package app.telemetry.data

import kotlinx.serialization.Serializable

/**
 * Class to hold the data structure for device storage encrypted.
 *
 * @property isStorageEncrypted whether the storage is encrypted
 * @property encryptionStatus the encryption status
 */
@Serializable
data class StorageEncryptedData(
    val isStorageEncrypted: Boolean,
    val encryptionStatus: String?,
)
