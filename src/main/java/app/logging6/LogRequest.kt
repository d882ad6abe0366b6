/*
 * Keeps a log request's settings in the app's default SharedPreferences. The constructor loads
 * them, callers change the public fields, and savePreferences writes back only the values that
 * differ from what is stored. isExpired uses level, startLoggingTime and logDuration to decide
 * whether the logging window is over. Completion is tracked by a separate flag: setCompleted
 * writes it, isCompleted reads it, and clearPreferences leaves it in place.
 */
package app.logging6

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.util2.Logger2

/**
 * Convenience class to handle log requests.
 */
class LogRequest(
    context: Context,
) : BaseLogRequest() {
    companion object {
        private const val KEY_START_LOGGING_TIME = "start_logging_time"
        private const val KEY_COMPATIBILITY_MODE = "log_compatibility_mode"
        private const val KEY_LOG_LEVEL = "log_level"
        private const val KEY_LOG_DURATION = "log_duration"
        private const val KEY_LOG_ACTION = "log_action"
        private const val KEY_LOG_TYPE = "log_type"

        /**
         * Flag to detect whether the current submission has completed.
         */
        private const val KEY_REQUEST_COMPLETED = "::log_request_completed"

        /**
         * Flag to determine whether the logs are uploaded to the console
         */
        private const val KEY_UPLOAD_TO_CONSOLE = "::log_request_upload_to_console"

        /**
         * In seconds; used both as the load default and in savePreferences' comparison, so the two
         * must stay equal.
         */
        const val DEFAULT_LOG_DURATION = 240
    }

    private val preferences: SharedPreferences
    /**
     * Epoch milliseconds; a stored 0 makes the elapsed time equal the current clock, so isExpired
     * reports true.
     */
    var startLoggingTime: Long
    /**
     * 60000; this value is neither loaded from nor saved to preferences.
     */
    var flushInterval: Int = 1 * 60 * 1000

    /**
     * Time interval, in seconds, for the duration of logging.
     * Defaults to 240 seconds (4 minutes).
     */
    var logDuration: Int = 0
    var uploadToConsole: Boolean = false

    /**
     * preferences must be assigned first because every following read uses it.
     */
    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        startLoggingTime = preferences.getLong(KEY_START_LOGGING_TIME, 0)
        // level is stored under KEY_LOG_ACTION and retries under KEY_LOG_LEVEL; init,
        // savePreferences and clearPreferences all use this pairing, so change them together.
        level = preferences.getInt(KEY_LOG_ACTION, 1)
        retries = preferences.getInt(KEY_LOG_LEVEL, 3)
        logDuration = preferences.getInt(KEY_LOG_DURATION, DEFAULT_LOG_DURATION)
        uploadToConsole = preferences.getBoolean(KEY_UPLOAD_TO_CONSOLE, false)
    }

    /**
     * Requires the exact class plus equal superclass state, retries and logDuration;
     * startLoggingTime and uploadToConsole don't affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (LogRequest::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as LogRequest

        if (retries != other.retries) return false
        return logDuration == other.logDuration
    }

    /**
     * Mixes the same fields as equals, so equal requests hash equally.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + retries
        result = 31 * result + logDuration
        return result
    }

    /**
     * Applies asynchronously and keeps KEY_REQUEST_COMPLETED; a new instance then reads the
     * defaults of level 1, retries 3 and 240 seconds.
     */
    fun clearPreferences() {
        preferences
            .edit()
            .remove(KEY_START_LOGGING_TIME)
            .remove(KEY_LOG_ACTION)
            .remove(KEY_LOG_LEVEL)
            .remove(KEY_LOG_DURATION)
            .remove(KEY_UPLOAD_TO_CONSOLE)
            .apply()
    }

    /**
     * Defaults to true when the flag is absent, which setCompleted(true) relies on.
     */
    val isCompleted: Boolean
        get() = preferences.getBoolean(KEY_REQUEST_COMPLETED, true)

    val isExpired: Boolean
        get() {
            // Any level other than 2 counts as expired, so a request at the default level 1 is
            // always expired.
            if (level != 2) {
                return true
            }
            val currentTimestamp = System.currentTimeMillis()
            val elapsedTime = currentTimestamp - startLoggingTime
            Logger2.debug(
                "LogRequest",
                "LogRequest expired check: " +
                    "startLoggingTime=$startLoggingTime elapsedTime=$elapsedTime logDuration=$logDuration",
            )
            // Example with logDuration 240 and start 1,000,000: at 1,200,000 elapsed is 200,000 <
            // 240,000, so not expired; at 1,250,000 it is expired; a clock behind the start also
            // counts as expired.
            return (logDuration == 0 || elapsedTime <= 0 || elapsedTime >= logDuration * 1000)
        }

    /**
     * Compares against stored values read with the same defaults as init, then commits
     * synchronously, unlike the apply calls elsewhere.
     */
    fun savePreferences() {
        val editor = preferences.edit()
        if (startLoggingTime != preferences.getLong(KEY_START_LOGGING_TIME, 0)) {
            editor.putLong(KEY_START_LOGGING_TIME, startLoggingTime)
        }
        if (level != preferences.getInt(KEY_LOG_ACTION, 1)) {
            editor.putInt(KEY_LOG_ACTION, level)
        }
        if (retries != preferences.getInt(KEY_LOG_LEVEL, 3)) {
            editor.putInt(KEY_LOG_LEVEL, retries)
        }
        if (logDuration != preferences.getInt(KEY_LOG_DURATION, DEFAULT_LOG_DURATION)) {
            editor.putInt(KEY_LOG_DURATION, logDuration)
        }
        if (uploadToConsole != preferences.getBoolean(KEY_UPLOAD_TO_CONSOLE, false)) {
            editor.putBoolean(KEY_UPLOAD_TO_CONSOLE, uploadToConsole)
        }
        editor.commit()
    }

    fun setCompleted(completed: Boolean) {
        val editor = preferences.edit()
        // Only false is stored; true removes the key and relies on isCompleted's default.
        if (!completed) {
            editor.putBoolean(KEY_REQUEST_COMPLETED, completed)
        } else {
            editor.remove(KEY_REQUEST_COMPLETED)
        }
        editor.apply()
    }
}
