package diagnostic.keys

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Keys of the device-security records in com.ws1.diagnostic.storage.DiagnosticDataStore, which the
 * DeviceSecurityStatus task reads back: the compromised-device checks and the Play Integrity check.
 */
object SecurityStatusKeys {

    /** The reason code of the current compromised-device result. */
    @JvmStatic
    fun reasonCode(): Preferences.Key<String> = stringPreferencesKey("security_status_reason_code")

    /** The reason code of the result before it. */
    @JvmStatic
    fun lastReasonCode(): Preferences.Key<String> = stringPreferencesKey("security_status_last_reason_code")

    /** When the device was last found compromised (ms since the epoch). */
    @JvmStatic
    fun lastCompromisedStateTimestamp(): Preferences.Key<Long> =
        longPreferencesKey("security_status_last_compromised_timestamp")

    /** When the compromised status was last set (ms since the epoch). */
    @JvmStatic
    fun compromisedStatusTimestamp(): Preferences.Key<Long> =
        longPreferencesKey("security_status_compromised_timestamp")

    /** The compromised code of the last Play Integrity check. */
    @JvmStatic
    fun playIntegrityCompromisedCode(): Preferences.Key<Int> =
        intPreferencesKey("security_status_play_integrity_compromised_code")

    /** The result code of the last Play Integrity check. */
    @JvmStatic
    fun playIntegrityResultCode(): Preferences.Key<Int> =
        intPreferencesKey("security_status_play_integrity_result_code")

    /** When the last Play Integrity check ran (ms since the epoch). */
    @JvmStatic
    fun playIntegrityTimestamp(): Preferences.Key<Long> =
        longPreferencesKey("security_status_play_integrity_timestamp")
}
