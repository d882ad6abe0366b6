package app.routing

import android.content.Context
import app.ui2.sharedPreferences
import com.jalvidor.email.prefs.SecurePrefs
import com.jalvidor.msprotocols.EwsAvailabilityState
import java.security.MessageDigest
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import v.k1_2

/**
 * Preferences storage for the EWS availability state.
 *
 * Keys are suffixed with a SHA-256 hash of the lowercased mailbox email so
 * multiple Exchange accounts track independently.
 */
@Singleton
class EwsAvailabilityPreferences @Inject constructor(context: Context) : SecurePrefs(context) {
    companion object {
        const val PREFS_FILE_NAME = "ews_availability.prefs"
        const val KEY_STATE = "KeyEwsAvailabilityState"
        const val KEY_LAST_SUCCESS_TIME = "KeyEwsAvailabilityLastSuccessTime"
        const val KEY_CONSECUTIVE_HARD_FAILURE_COUNT = "KeyEwsAvailabilityConsecutiveHardFailureCount"
        const val KEY_LAST_CROSS_VALIDATION_ATTEMPT_TIME = "KeyEwsAvailabilityLastCrossValidationAttemptTime"
        const val UNSET_TIME = -1L
    }

    override fun openPreferences() {
        // The file is opened in MODE_PRIVATE. Every per-mailbox value lives in this one file under
        // hashed keys.
        prefs = context3.sharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        editor = prefs.edit()
    }

    /** Drops every per-mailbox value for [email] (lowercased internally). */
    @Synchronized
    fun clearAvailability(email: String) {
        // These are four separate apply() calls, not one commit. A reader between them can see
        // some keys removed and others still present.
        clearHardFailureCount(email)
        editor.remove(buildPrefKey(KEY_LAST_SUCCESS_TIME, email)).apply()
        editor.remove(buildPrefKey(KEY_STATE, email)).apply()
        editor.remove(buildPrefKey(KEY_LAST_CROSS_VALIDATION_ATTEMPT_TIME, email)).apply()
    }

    /** Resets the consecutive-hard-failure counter for [email] (lowercased internally). */
    @Synchronized
    fun clearHardFailureCount(email: String) {
        editor.remove(buildPrefKey(KEY_CONSECUTIVE_HARD_FAILURE_COUNT, email)).apply()
    }

    /** Stamps the wall-clock of the most recent cross-validation probe attempt for [email]. */
    @Synchronized
    fun setLastCrossValidationAttemptTime(email: String, time: Long) {
        editor.putLong(buildPrefKey(KEY_LAST_CROSS_VALIDATION_ATTEMPT_TIME, email), time).apply()
    }

    /** Stamps the last-success time explicitly. */
    @Synchronized
    fun setLastSuccessTime(email: String, time: Long) {
        editor.putLong(buildPrefKey(KEY_LAST_SUCCESS_TIME, email), time).apply()
    }

    /** Persists the state for [email]. */
    @Synchronized
    fun setState(email: String, state: EwsAvailabilityState) {
        editor.putString(buildPrefKey(KEY_STATE, email), state.name).apply()
    }

    @Synchronized
    fun getConsecutiveHardFailureCount(email: String): Int =
        prefs.getInt(buildPrefKey(KEY_CONSECUTIVE_HARD_FAILURE_COUNT, email), 0)

    @Synchronized
    fun getLastCrossValidationAttemptTime(email: String): Long =
        prefs.getLong(buildPrefKey(KEY_LAST_CROSS_VALIDATION_ATTEMPT_TIME, email), 0)

    /** If not set yet, stores and returns the current time. */
    @Synchronized
    fun getLastSuccessTime(email: String): Long {
        val key = buildPrefKey(KEY_LAST_SUCCESS_TIME, email)
        val lastSuccessTime = prefs.getLong(key, UNSET_TIME)
        if (lastSuccessTime != UNSET_TIME) {
            return lastSuccessTime
        }
        // The first read stores the current time, so elapsed-since-success counts from the first
        // query rather than from zero.
        val now = System.currentTimeMillis()
        editor.putLong(key, now).apply()
        return now
    }

    @Synchronized
    fun getState(email: String): EwsAvailabilityState {
        val stateName = prefs.getString(buildPrefKey(KEY_STATE, email), null)
            ?: return EwsAvailabilityState.AVAILABLE
        return runCatching { EwsAvailabilityState.valueOf(stateName) }
            .getOrDefault(EwsAvailabilityState.AVAILABLE)
    }

    @Synchronized
    fun incrementHardFailureCount(email: String) {
        val key = buildPrefKey(KEY_CONSECUTIVE_HARD_FAILURE_COUNT, email)
        // This read-modify-write is serialised by @Synchronized. apply() updates the in-memory map
        // at once, so the next read sees the new count.
        val current = prefs.getInt(key, 0)
        editor.putInt(key, current + 1).apply()
    }

    @k1_2
    fun buildPrefKey(key: String, email: String): String {
        val emailHash = MessageDigest.getInstance("SHA-256")
            .digest(email.lowercase(Locale.US).toByteArray()) // intentional email hash for pref key
            .joinToString("") { "%02x".format(it) }
        // Gives key + "_" + 64 hex chars, e.g. "KeyEwsAvailabilityState_" followed by 32 bytes,
        // each written as two hex digits.
        return String.format(Locale.US, "%s_%s", key, emailHash)
    }

}
