package app.compliance

import android.content.SharedPreferences

/**
 * What [ComplianceReporter] needs from the app to keep and send compliance reports: the
 * preferences that hold the last policy states, encryption of what it stores, the transport to
 * the console and whether reporting is allowed at all.
 */
interface ComplianceReporter2 {
    /** The preferences that hold one encrypted policy status per policy name. */
    fun prefs(): SharedPreferences

    /** Encrypts [value] for storage; null when it cannot be encrypted. */
    fun encrypt(value: String): String?

    /** Decrypts a value written by [encrypt]; null when it cannot be decrypted. */
    fun decrypt(value: String): String?

    /** Sends the report [payload] to the console; true when it was delivered. */
    fun send(payload: String): Boolean

    /** Whether compliance reports may be sent. */
    fun isReportingAllowed(): Boolean
}
