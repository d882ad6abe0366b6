package app.util4

import app.logging11.Logger2
import com.lanrilor.storage.PreferenceErrorListener
import workspace.intelligence.CrashLogger
import x6c.k0_2

fun logPreferenceError(
    callerName: String,
    code: PreferenceErrorListener.PreferenceErrorCode,
    modifiedKeys: Array<String>?,
    logTag: String,
    crashLogger: CrashLogger,
) {
    // A null array logs nothing. Each key gets its own breadcrumb, exception report and log line.
    modifiedKeys?.forEach { key ->
        val modifiedKey = when (code) {
            // The text passed with the key depends on the code. Codes other than these two use the
            // timestamp text.
            PreferenceErrorListener.PreferenceErrorCode.AW_DEVICEID_USES_MODEL -> k0_2.X5(key, " deviceUid", null, 2, null)
            PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT -> k0_2.X5(key, " mangedBy", null, 2, null)
            else -> k0_2.X5(key, " timestamp", null, 2, null)
        }

        crashLogger.leaveBreadcrumb(key)
        crashLogger.recordException(Exception("SDK %s with code %s: %s".format(callerName, code.name, modifiedKey)))
        // Only caller and code go to the log. The key goes to the crash logger.
        Logger2.error(logTag,"SDK %s with code %s", callerName, code.name)
    }
}
