package diagnostics

/**
 * Keys of the records that the SDK keeps in com.ws1.diagnostic.storage.DiagnosticDataStore.
 */
enum class DiagnosticKey(val key: String) {

    /** When the SDK was last launched, in milliseconds since the epoch. */
    SDK_LAST_LAUNCH("sdk_last_launch")
}
